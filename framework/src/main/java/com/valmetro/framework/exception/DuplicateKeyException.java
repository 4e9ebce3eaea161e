package com.valmetro.framework.exception;

/**
 * The exception to indicate that an object could not be stored because another
 * object with the same key already exists.
 */

public class DuplicateKeyException extends PersistenceException {

    /**
     * <code>serialVersionUID</code> - required for Serializable object
     */
    static final long serialVersionUID = 8813097735190283316L;

    /**
     * <p>
     * Constructor of <code>DuplicateKeyException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     */
    public DuplicateKeyException(final String message) {
        // Being a PersistenceException subclass, handlers for that type catch this too. Catch it
        // first to treat a key clash separately.
        super(message);
    }

    /**
     * <p>
     * Constructor of <code>DuplicateKeyException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public DuplicateKeyException(final String message, final Throwable cause) {
        // No error code is set here. getMessage appends the cause's message after this message
        // when the two differ.
        super(message, cause);
    }

}
