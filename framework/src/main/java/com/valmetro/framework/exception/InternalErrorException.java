package com.valmetro.framework.exception;

/**
 * Exception to indicate an unexpected internal error, such as a failing statement
 * against a data store, that the caller cannot recover from.
 */

public class InternalErrorException extends BaseRuntimeException {

    /**
     * <code>serialVersionUID</code> - required for Serializable object
     */
    static final long serialVersionUID = 5236004718822390451L;

    /**
     * <p>
     * Constructor of <code>InternalErrorException</code>
     * </p>
     * 
     * @param cause
     *            the original exception that caused this exception
     */
    public InternalErrorException(final Throwable cause) {
        // With only a cause, this exception's message is the cause's message. The stack trace is
        // the cause's, and the error code stays null.
        super(cause);
    }

    /**
     * <p>
     * Constructor of <code>InternalErrorException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public InternalErrorException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
