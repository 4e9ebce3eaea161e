package com.valmetro.framework.monitor.error;

import java.io.Serializable;
import java.util.Date;

/**
 * <Strong>ErrorArtifact </Strong> encapsulates the details like applicationId,
 * timestamp, sourceId, exception ),stacktrace of a error to be logged.
 * 
 * 
 */
public class ErrorArtifact implements Serializable {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1956683477737337918L;

    /** The Id. */
    private Integer m_id;

    /** The SourceId. */
    private Integer m_sourceId;

    /** The Caused By */
    private String m_causedBy;

    /** The Method Name */
    private String m_methodName;

    /** The current Application Id. */
    private String m_currentAppId;

    /** The Server Id. */
    private String m_serverId;

    /** The host Name. */
    private String m_hostName;

    /** The line Number. */
    private String m_lineNumber;

    /** The exceptionTimeStamp. */
    private Date m_exceptionTimeStamp;

    /** The exceptionId. */
    private String m_exceptionId;

    /** The exceptionType. */
    private String m_exceptionType;

    /** The fullStacktrace of exception. */
    private String m_fullStacktrace;

    /** The userId. */
    private String m_userId;

    /** The create timestamp. */
    private Date m_createTimeStamp;

    /**
     * Gets the causedBy
     * @return String
     */
    public String getCausedBy() {
        return m_causedBy;
    }

    /**
     * Sets the causedBy.
     * @param causedBy The caused by to set
     */
    public void setCausedBy(String causedBy) {
        this.m_causedBy = causedBy;
    }

    /**
     * Gets the lineNumber
     * @return String
     */
    public String getLineNumber() {
        return m_lineNumber;
    }

    /**
     * Sets the lineNumber.
     * @param lineNumber The line Number to set
     */
    public void setLineNumber(String lineNumber) {
        this.m_lineNumber = lineNumber;
    }

    /**
     * Gets the createTimeStamp
     * @return Date
     */
    public Date getCreateTimeStamp() {
        return m_createTimeStamp;
    }

    /**
     * Sets the createTimeStamp.
     * @param createTimeStamp The create Time Stamp to set
     */
    public void setCreateTimeStamp(Date createTimeStamp) {
        this.m_createTimeStamp = createTimeStamp;
    }

    /**
     * Gets the Current Application Id
     * @return String
     */
    public String getCurrentAppId() {
        return m_currentAppId;
    }

    /**
     * Sets the Current Application Id.
     * @param currentAppId The Current Application Id to set
     */
    public void setCurrentAppId(String currentAppId) {
        this.m_currentAppId = currentAppId;
    }

    /**
     * Gets the exceptionId.
     * @return String
     */
    public String getExceptionId() {
        // ErrorArtifactFactory fills this with the id of the ErrorLoggingException it attaches to
        // the root cause. The same id links this artifact to the exception the caller sees.
        return m_exceptionId;
    }

    /**
     * Sets the m_exceptionId.
     * @param exceptionId The exception id to set
     */
    public void setExceptionId(String exceptionId) {
        this.m_exceptionId = exceptionId;
    }

    /**
     * Gets the m_exceptionTimestamp.
     * @return Date
     */
    public Date getExceptionTimeStamp() {
        // Returns the stored Date itself, so a caller who changes it also changes this artifact.
        return m_exceptionTimeStamp;
    }

    /**
     * Sets the m_exceptionTimeStamp.
     * @param exceptionTimeStamp The exception timestamp to set
     */
    public void setExceptionTimeStamp(Date exceptionTimeStamp) {
        this.m_exceptionTimeStamp = exceptionTimeStamp;
    }

    /**
     * Gets the m_exceptionType.
     * @return String
     */
    public String getExceptionType() {
        // ErrorArtifactFactory stores the fully qualified class name of the thrown exception here.
        return m_exceptionType;
    }

    /**
     * Sets the m_exceptionType.
     * @param exceptionType The exception type to set
     */
    public void setExceptionType(String exceptionType) {
        this.m_exceptionType = exceptionType;
    }

    /**
     * Gets the full stack trace.
     * @return String
     */
    public String getFullStacktrace() {
        // Holds the whole trace of the exception and its causes, so it can be long;
        // ErrorArtifactFactory logs its length at debug level.
        return m_fullStacktrace;
    }

    /**
     * Sets the m_fullStacktrace.
     * @param fullStacktrace The full stack trace to set
     */
    public void setFullStacktrace(String fullStacktrace) {
        this.m_fullStacktrace = fullStacktrace;
    }

    /**
     * Gets the m_id.
     * @return Integer
     */
    public Integer getId() {
        // ErrorArtifactFactory never sets this, so it is null on a new artifact; toString prints
        // it as "null".
        return m_id;
    }

    /**
     * Sets the m_id.
     * @param id The id to set
     */
    public void setId(Integer id) {
        this.m_id = id;
    }

    /**
     * Gets the m_sourceId.
     * @return Integer
     */
    public Integer getSourceId() {
        // ErrorArtifactFactory copies SecurityContext.getSystemSourceId() here unchanged, so this
        // can be null. The audit factory maps null to -1 instead.
        return m_sourceId;
    }

    /**
     * Sets the m_sourceId.
     * @param sourceId The source id to set
     */
    public void setSourceId(Integer sourceId) {
        this.m_sourceId = sourceId;
    }

    /**
     * Gets the m_userId.
     * @return String
     */
    public String getUserId() {
        // Set to "anonymous" when there is no principal or the principal lookup throws.
        return m_userId;
    }

    /**
     * Sets the m_userId.
     * @param userId The user id to set
     */
    public void setUserId(String userId) {
        this.m_userId = userId;
    }

    /**
     * Gets the m_hostName.
     * @return String
     */
    public String getHostName() {
        // Taken from ErrorLoggingException, so it is null if the local host name lookup failed.
        return m_hostName;
    }

    /**
     * Sets the m_hostName.
     * @param hostName The host name to set.
     */
    public void setHostName(String hostName) {
        this.m_hostName = hostName;
    }

    /**
     * Gets the m_serverId
     * @return String The server id.
     */
    public String getServerId() {
        // The value of the fwServerId system property; null when that property is not set.
        return m_serverId;
    }

    /**
     * Sets the m_serverId
     * @param serverId The serverId to set
     */
    public void setServerId(String serverId) {
        this.m_serverId = serverId;
    }

    /**
     * Converts the errorArtifact to string
     * @return String
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // The two leading newlines start the dump on its own line when it is appended to a log
        // message.
        buf.append("\n\nErrorArtifact:");
        buf.append("\n\t ErrorId=");
        buf.append((this.m_id == null ? "null" : String.valueOf(this.m_id)));
        buf.append("\n\t sourceId="
                + (this.m_sourceId == null ? "null" : String.valueOf(this.m_sourceId)));
        buf.append("\n\t root causedBy=" + this.m_causedBy);
        buf.append("\n\t currentAppId=" + this.m_currentAppId);
        buf.append("\n\t methodName=" + this.m_methodName);
        buf.append("\n\t exceptionId=" + this.m_exceptionId);
        buf.append("\n\t exceptionType=" + this.m_exceptionType);
        buf.append("\n\t exceptionTimeStamp=" + this.m_exceptionTimeStamp);
        // The full stack trace is printed inline, so this output can run to many lines.
        buf.append("\n\t fullStacktrace=" + this.m_fullStacktrace);
        buf.append("\n\t serverId=" + this.m_serverId);
        buf.append("\n\t lineNumber=" + this.m_lineNumber);
        buf.append("\n\t createTimeStamp=" + this.m_createTimeStamp);
        buf.append("\n\t userId=" + this.m_userId);
        return buf.toString();
    }

    /**
     * Gets the methodName
     * @return String
     */
    public String getMethodName() {
        // Built as declaring class name, ".", then method name.
        return m_methodName;
    }

    /**
     * Sets the methodname.
     * @param methodName The method name to set
     */
    public void setMethodName(String methodName) {
        this.m_methodName = methodName;
    }

}
