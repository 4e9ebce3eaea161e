/*
 * Flattens an AuditObject into the serializable form that AuditLogger implementations receive. The
 * copying constructor takes over the user, source, action, timestamp, method and client fields,
 * while the marshalled text is put into the xml field separately. Parameters, output and exception
 * are not copied from the AuditObject, so they appear here only if they are written into the xml
 * text.
 */
package com.valmetro.framework.audit.logger;

import com.valmetro.framework.audit.AuditObject;

import java.io.Serializable;
import java.util.Date;

public class AuditLogRequest implements Serializable {
	static final long serialVersionUID = 1106606187785719652L;
	
	/**
	 * Left null by both constructors; only setId assigns it.
	 */
	private Integer m_id;
	private String m_userId;
    private Integer m_sourceId;
    private String m_actionName;
    private Date m_timestamp;
    private String m_methodName;
    /**
     * Set only through setXml; FileAuditLogger writes this value and nothing else.
     */
    private String m_xml;
    private String m_clientIP;
    private String m_clientTN;
    
    public AuditLogRequest(){
    	
    }
    
    /**
     * Copies references, not values, so the Date is shared with the AuditObject; a null auditObj
     * throws NullPointerException at the first getter.
     */
    public AuditLogRequest(AuditObject auditObj){
		setUserId(auditObj.getUserId());
		setActionName(auditObj.getActionName());
		setTimestamp(auditObj.getTimestamp());
		setMethodName(auditObj.getMethodName());
		setSourceId(auditObj.getSourceId());
		setClientIP(auditObj.getClientIP());
		setClientTN(auditObj.getClientTN());
    }
    
	public Integer getId() {
		return m_id;
	}

	public void setId(Integer id) {
		m_id = id;
	}

	public String getActionName() {
		return m_actionName;
	}

	public void setActionName(String actionName) {
		m_actionName = actionName;
	}

	public String getMethodName() {
		return m_methodName;
	}

	public void setMethodName(String methodName) {
		m_methodName = methodName;
	}

	public Date getTimestamp() {
		return m_timestamp;
	}

	public void setTimestamp(Date timestamp) {
		m_timestamp = timestamp;
	}

	public String getUserId() {
		return m_userId;
	}

	public void setUserId(String userId) {
		m_userId = userId;
	}

	public Integer getSourceId() {
		return m_sourceId;
	}

	public void setSourceId(Integer sourceId) {
		m_sourceId = sourceId;
	}

	public String getXml() {
		return m_xml;
	}

	public void setXml(String xml) {
		m_xml = xml;
	}

	public String getClientIP() {
		return m_clientIP;
	}

	public void setClientIP(String clientIP) {
		m_clientIP = clientIP;
	}

	public String getClientTN() {
		return m_clientTN;
	}

	public void setClientTN(String clientTN) {
		m_clientTN = clientTN;
	}

	@Override
	public String toString(){
		// Includes the full xml text, so the output grows with the size of the marshalled
		// document.
		return "AuditLogRequest [id="+m_id+", userId="+m_userId+", sourceId="+m_sourceId+", actionName="+m_actionName+", timestamp="+m_timestamp+", methodName="+m_methodName
				+", xml="+m_xml+", clientIP="+m_clientIP+", clientTN="+m_clientTN+"]";
	}
}
