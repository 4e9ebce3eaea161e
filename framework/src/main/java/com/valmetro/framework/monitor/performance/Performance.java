package com.valmetro.framework.monitor.performance;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the data that is captured for each Performance artifact
 */
public class Performance implements Serializable{

	/** Implements Serializable */
	private static final long serialVersionUID = 4571850636351451193L;
	
	/** unique performance ID */
    private Integer m_id;

	/** When the method was entered into  */
	private Date m_startTime;
	
    /** When the method was exited from (or exception thrown). */
    private Date m_endTime;

	/** Time spent in the method */
	private Long m_duration;

	/** method in the chain that we are currently measuring */
	private String m_methodName;
	
	/** the exception string, if an error occurred */
	private String m_exception;
	
	/** the source ID as per the Security Context */
	private Integer m_sourceId;
	
	/** The Userid as per the Security Context */
	private String m_userId;

	/** unique application ID as defined in the ApplicationConfig */
	private String m_currentAppId;

	/** A unique id for this call chain. All calls from the same client share this Id. */
	private String m_invocationId;
	
	/** Allows a developer to add custom info to the bottom of this artifact */
	private String m_customInfo;

	/* used to store this artifacts creation time */
	private Date m_createTimeStamp;

    /** contextual name of the artifact is (e.g., account.getAccountSummary) */
    private String m_eventName;

	/** indicates whether the event name was generated or was given by the caller */
	private boolean m_eventNameGenerated;
	/**
	 * Set when this artifact created the thread's invocation id. The factory then clears that id
	 * when it builds the matching after artifact.
	 */
	private boolean m_txIdGenerated;
	
	/** ID of the server where this artifact came from */
	private String m_serverId;
	/** name of the host insance where this artifact came from */
	private String m_hostName;

	public String getHostName() {
		return m_hostName;
	}
	public void setHostName(String hostName) {
		this.m_hostName = hostName;
	}
	public String getServerId() {
		return m_serverId;
	}
	public void setServerId(String serverId) {
		this.m_serverId = serverId;
	}
	
	/** CONSTRUCTOR 
	 *  Sets the start time
	 *  
	 *  */
	public Performance() {
		// The factory overwrites this with the caller's start time. This default only stands for
		// instances built some other way.
		setStartTime(new Date());
	}
    
    /** Get the date when the method is was exited. */
    public Date getEndTime() {
        return m_endTime;
    }
    
    /** Set the date when the method is was exited. */
    public void setEndTime(Date endTime) {
        m_endTime = endTime;
    }

	/** method we are currently measuring */
	public String getMethodName() {
		return m_methodName;
	}
	public void setMethodName(String methodName) {
		this.m_methodName = methodName;
	}

	/** the source ID as per the Security Context */
	public Integer getSourceId() {
		return m_sourceId;
	}
	public void setSourceId(Integer sourceId) {
		this.m_sourceId = sourceId;
	}

	/** When the method was entered into */
	public Date getStartTime() {
		return m_startTime;
	}
	public void setStartTime(Date startTime) {
		this.m_startTime = startTime;
	}

	/** The Userid as per the Security Context */
	public String getUserId() {
		return m_userId;
	}
	public void setUserId(String userId) {
		this.m_userId = userId;
	}

	/** Time spent in the method */
	public Long getDuration() {
		return m_duration;
	}
	public void setDuration(Long duration) {
		this.m_duration = duration;
	}
	
	public String getCustomInfo() {
		return m_customInfo;
	}
	/** text field where the developer can add custom info
	 * @param customInfo info to be added
	 */
	public void setCustomInfo(String customInfo) {
		// Keeps at most 255 characters. A 300-character string is cut to its first 255; shorter
		// strings and null are stored unchanged.
		if (customInfo != null && customInfo.length() >= 255) {
			this.m_customInfo = customInfo.substring(0,255);
		} else {		
			this.m_customInfo = customInfo;
		}
	}
	/** unique application ID as defined in the ApplicationConfig */
	public String getCurrentAppId() {
		return m_currentAppId;
	}
	public void setCurrentAppId(String currentAppId) {
		this.m_currentAppId = currentAppId;
	}

	/** the exception string, if an error occurred */
	public String getException() {
		return m_exception;
	}
	public void setException(String exception) {
		// Same 255-character limit as customInfo, so a long exception text is cut rather than
		// rejected.
		if (exception != null && exception.length() >= 255) {
			this.m_exception = exception.substring(0,255);
		} else {		
			this.m_exception = exception;
		}
	}
	
	/**
	 * Unique id for the whole call-chain, shared by the performance artifacts of that chain.
	 */
	public String getInvocationId() {
		return m_invocationId;
	}
	
	/** Unique id for the whole call-chain. 
	 * @param invocationId the invocation id for this call
	 */
	public void setInvocationId(String invocationId) {
		this.m_invocationId = invocationId;
	}

	/**
	 * toString returns a string containing all attributes in this entity
	 * @return String containing the attribute values which makes up this Performance record.
	 */
	public String toString() {
		// Host name, server id and the two generated flags are not included in this text.
		StringBuffer buf = new StringBuffer();
        
		buf.append("\n\n" + "PERFORMANCE" + ":"); 
			buf.append("\n " + "performanceId" + "="); buf.append( m_id==null? "null" : String.valueOf(m_id) );
			buf.append("\n " + "startTime" + "=" + m_startTime);
			buf.append("\n " + "endTime" + "=" + m_endTime);
			buf.append("\n " + "duration" + "=" + m_duration);
			buf.append("\n " + "methodName" + "=" + m_methodName);
			buf.append("\n " + "currentAppId" + "="); buf.append( m_currentAppId==null? "null" : m_currentAppId );
			buf.append("\n " + "customInfo" + "="); buf.append( m_customInfo==null? "null" : m_customInfo );
			buf.append("\n " + "exception" + "="); buf.append( m_exception==null? "null" : m_exception );
			buf.append("\n " + "invocationId" + "="); buf.append( m_invocationId==null? "null" : m_invocationId );
			buf.append("\n " + "sourceId" + "=" + m_sourceId);
			buf.append("\n " + "userId" + "=" + m_userId);
			// createUserId repeats userId, so the same user appears twice in the output.
			buf.append("\n " + "createUserId" + "="); buf.append( m_userId==null? "null" : m_userId );
			buf.append("\n " + "lastUpdtUserId" + "=");
			buf.append("\n " + "createTimeStamp" + "=" + m_createTimeStamp);
        	buf.append("\n " + "eventName" + "=" + m_eventName);
		buf.append("\n");

		return buf.toString();
	}

	/**
	 * Getter for readonly property createTimeStamp
	 *
	 * @return java.util.Date
	 */
	public Date getCreateTimeStamp() {
		// There is no setter in this class, so this stays null unless it is restored by
		// deserialization.
		return m_createTimeStamp;
	}
	
	public Integer getId() {
		return m_id;
	}
	public void setId(Integer id) {
		this.m_id = id;
	}

	public String getEventName() {
		return m_eventName;
	}

	public void setEventName(String eventName) {
		this.m_eventName = eventName;
	}

	public boolean isEventNameGenerated() {
		return m_eventNameGenerated;
	}

	/**
	 * True when the event name was taken from the method name and published to the
	 * SecurityContext. The factory clears that request name once the call ends.
	 */
	public void setEventNameGenerated(boolean eventNameGenerated) {
		this.m_eventNameGenerated = eventNameGenerated;
	}

	/**
	 * @return the txIdGenerated
	 */
	public boolean isTxIdGenerated() {
		return m_txIdGenerated;
	}

	/**
	 * @param txIdGenerated the txIdGenerated to set
	 */
	public void setTxIdGenerated(boolean txIdGenerated) {
		this.m_txIdGenerated = txIdGenerated;
	}

}
