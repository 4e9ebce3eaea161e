package com.valmetro.framework.exception;

import java.util.Date;

/**
 * Base class for Runtime Exceptions
 */

public class BaseRuntimeException extends RuntimeException {
    /**
     * <code>serialVersionUID</code> - required for Serializable object
     */
    private static final long serialVersionUID = -9220256743808475421L;
    /**
     * Error code and error arguments are held here and never passed to RuntimeException; only
     * getMessage and the getters expose them.
     */
    private String m_errorCode;
    private Object[] m_errorArgs;
    private String m_exceptionId;
    /**
     * Transient, so after deserialization getCause returns null. The cause is never handed to the
     * superclass, so this field is the only place it is kept.
     */
    private transient Throwable m_cause;

    /**
     * <p>
     * Constructor of <code>BaseRuntimeException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param errorCode
     *            the error code for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public BaseRuntimeException(final String message, final String errorCode, final Throwable cause) {
        // With no message but a cause, the cause's message becomes this exception's own message.
        // getMessage then sees the two strings are equal and prints it once.
        super(message == null && cause != null ? cause.getMessage() : message);
        this.m_errorCode = errorCode;
        setCause(cause);
        // getId is overridable and runs here from the constructor, before any subclass fields are
        // set, so an override must not read subclass fields.
        setExceptionId();
    }

    /**
     * <p>
     * Constructor of <code>BaseRuntimeException</code>
     * </p>
     * 
     */
    public BaseRuntimeException() {
        this(null, null, null);
    }

    /**
     * <p>
     * Constructor of <code>BaseRuntimeException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     */
    public BaseRuntimeException(final String message) {
        this(message, null, null);
    }

    /**
     * <p>
     * Constructor of <code>BaseRuntimeException</code>
     * </p>
     * 
     * @param cause
     *            the original exception that caused this exception
     */
    public BaseRuntimeException(final Throwable cause) {
        this(null, null, cause);
    }

    /**
     * <p>
     * Constructor of <code>BaseRuntimeException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param errorCode
     *            the error code for this exception
     */
    public BaseRuntimeException(final String message, final String errorCode) {
        this(message, errorCode, null);
    }

    /**
     * <p>
     * Constructor of <code>BaseRuntimeException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public BaseRuntimeException(final String message, final Throwable cause) {
        this(message, null, cause);
    }

    /**
     * <p>
     * Set the exception that caused this exception.
     * </p>
     * 
     * @param cause
     *            - Exception that caused this exception.
     */
    private void setCause(final Throwable cause) {
        m_cause = cause;
        if (m_cause != null){
            // The stack trace is replaced by the cause's, so the printed trace shows where the
            // cause was thrown, not where this wrapper was created.
            setStackTrace(m_cause.getStackTrace());
        }
    }

    /**
     * <p>
     * Get the original exception that caused this exception.
     * </p>
     * 
     * @return The Throwable that was the cause of this exception
     */
    public Throwable getCause() {
        return m_cause;
    }

    /**
     * <p>
     * Returns the error code of this exception
     * </p>
     * 
     * @return the error code of this exception
     */
    public String getErrorCode() {
        return m_errorCode;
    }

    /**
     * <p>
     * Set error code.
     * </p>
     * 
     * @param errorCode - Error code as string.
     */
    public void setErrorCode(String errorCode) {
        m_errorCode = errorCode;
    }

    /**
     * <p>
     * Returns the error message arguments of this exception
     * </p>
     * 
     * @return the error message arguments of this exception
     */
    public Object[] getErrorArgs() {
        return m_errorArgs;
    }

    /**
     * <p>
     * Set error arguments
     * </p>
     * 
     * @param errorArgs
     *            - Object array of arguments for the error.
     */
    public void setErrorArgs(Object[] errorArgs) {
        m_errorArgs = errorArgs;
    }

    /**
     * <p>
     * Returns the error message + nested exception message of this exception
     * </p>
     * 
     * @return The error message of this exception.
     */
    public String getMessage() {
        String messageStr = super.getMessage();

        // With no message, the output still carries the ID prefix. With neither message nor cause
        // it is just "{ID:...} ".
        if (messageStr == null) {
            messageStr = "";
        }

        Throwable t = getCause();

        // a message taken from the cause is not repeated
        if (t != null && t.getMessage() != null && !messageStr.equals(t.getMessage())) {
            messageStr = messageStr + " - " + t.getMessage();
        }

        // Example: ID "47111000", code "E1", message "m", cause message "c" gives
        // "{ID:47111000,ERROR CODE:E1} m - c".
        if (m_errorCode == null) {
            return "{ID:" + getExceptionId() + "} " + messageStr;
        }
        return "{ID:" + getExceptionId() + ",ERROR CODE:" + m_errorCode + "} " + messageStr;
    }

    /**
     * <p>
     * Returns the error ID
     * </p>
     * 
     * @return The exception identifier.
     */
    public String getExceptionId() {
        return m_exceptionId;
    }

    /**
     * <p>
     * Get prefix for error ID.
     * </p>
     * 
     * @return The hash code of exception object.
     */
    protected String getId() {
        return String.valueOf(hashCode());
    }

    /**
     * <p>
     * Set the error ID from the id prefix and the current time.
     * </p>
     */
    private void setExceptionId() {
        // The hash code and the millisecond time are joined with no separator: 4711 and 1000 give
        // "47111000". The ID cannot be split back into its parts.
        m_exceptionId = getId() + "" + new Date().getTime();
    }

}
