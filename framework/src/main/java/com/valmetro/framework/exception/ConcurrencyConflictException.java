package com.valmetro.framework.exception;

/**
 * The exception to indicate a concurrency conflict when updating data. This is typically thrown if 
 * an 'optimistic' concurrency control technique is used and a collision is detected
 */

public class ConcurrencyConflictException extends PersistenceException {

    /**
     * <code>serialVersionUID</code> - required for Serializable object
     */
	static final long serialVersionUID = -1363409279313874229L;

    /**
     * <p>
     * Constructor of <code>ConcurrencyConflictException</code>
     * </p>
     * 
     */
    public ConcurrencyConflictException() {
        // Extends PersistenceException, so it inherits the object type and key fields and their
        // lines in getMessage. A catch of PersistenceException also catches this exception.
        super();
    }

    /**
     * <p>
     * Constructor of <code>ConcurrencyConflictException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     */
    public ConcurrencyConflictException(final String message) {
        super(message);
    }

    /**
     * <p>
     * Constructor of <code>ConcurrencyConflictException</code>
     * </p>
     * 
     * @param cause
     *            the original exception that caused this exception
     */
    public ConcurrencyConflictException(final Throwable cause) {
        super(cause);
    }

    /**
     * <p>
     * Constructor of <code>ConcurrencyConflictException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param errorCode
     *            the error code for this exception
     */
    public ConcurrencyConflictException(final String message, final String errorCode) {
        // All constructors pass their arguments unchanged to PersistenceException. Object type and
        // key are set only through the inherited setters.
        super(message, errorCode);
    }

    /**
     * <p>
     * Constructor of <code>ConcurrencyConflictException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public ConcurrencyConflictException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * <p>
     * Constructor of <code>ConcurrencyConflictException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param errorCode
     *            the error code for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public ConcurrencyConflictException(final String message, final String errorCode, final Throwable cause) {
        super(message, errorCode, cause);
    }

}
