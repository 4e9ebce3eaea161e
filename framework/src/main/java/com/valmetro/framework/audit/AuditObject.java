/*
 * Holds one audited call as a plain serializable record: AuditInterceptor fills it from the
 * invocation and SecurityContext, and AuditLogRequest copies its scalar fields. Setters store the
 * references they are given, so the parameter array, output and exception are shared with the
 * caller. Exception message and type are worked out on demand from the stored Throwable rather
 * than kept as separate fields.
 */
package com.valmetro.framework.audit;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * AuditObject encapsulates information carried by the AuditInterceptor
 */
public class AuditObject implements Serializable {
	static final long serialVersionUID = -7256194638568368526L;
	
	private String m_userId;
    /**
     * Boxed so it can be null; AuditInterceptor stores -1 here when SecurityContext has no source
     * id.
     */
    private Integer m_sourceId;
    private String m_actionName;
    private Date m_timestamp;
    private String m_methodName;
    private Object[] m_parameters;
    private Object m_output;
    private Throwable m_exception;
    /**
     * AuditInterceptor never sets this, so it stays null unless another caller sets it.
     */
    private String m_sensitivity;
    private String m_clientIP;
    private String m_clientTN;
    
    @Override
    public String toString(){

    	// Arrays.toString prints each parameter rather than the array identity, and gives "null"
    	// when no parameters were set.
    	return "AuditObject [userId="+m_userId+",sourceId="+m_sourceId+",actionName="+m_actionName
    					+",timestamp="+m_timestamp+",methodName="+m_methodName+",parameters="+Arrays.toString(m_parameters)
    					+",output="+m_output+",exception="+m_exception+",sensitivity="+m_sensitivity
    					+",clientIP="+m_clientIP+",clientTN="+m_clientTN+"]";
    }
    
	public String getActionName() {
		return m_actionName;
	}

	public void setActionName(String actionName) {
		m_actionName = actionName;
	}

	public Throwable getException() {
		return m_exception;
	}

	public void setException(Throwable exception) {
		m_exception = exception;
	}
	
	/**
	 * Returns null both when no exception was recorded and when the recorded exception has no
	 * message.
	 */
	public String getExceptionMessage() {
		if (m_exception == null) {
			return null;
		} else {
			return m_exception.getMessage();
		}
	}
    
    /**
     * Gives the fully qualified runtime class name, for example java.lang.IllegalStateException,
     * or null when the call completed normally.
     */
    public String getExceptionType() {
    	if (m_exception == null) {
    		return null;
    	} else {
    		return m_exception.getClass().getName();
    	}
    }

	public String getMethodName() {
		return m_methodName;
	}

	public void setMethodName(String methodName) {
		m_methodName = methodName;
	}

	public Object[] getParameters() {
		return m_parameters;
	}

	public void setParameters(Object[] parameters) {
		m_parameters = parameters;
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

	public Object getOutput() {
		return m_output;
	}

	public void setOutput(Object result) {
		m_output = result;
	}

	public String getSensitivity() {
		return m_sensitivity;
	}

	public void setSensitivity(String sensitivity) {
		m_sensitivity = sensitivity;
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
}
