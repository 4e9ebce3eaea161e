package com.valmetro.framework.exception;

/**
 * Exception to indicate that an operation did not complete within the time it was given.
 */

public class TimeoutException extends BaseException {

    /**
     * <code>serialVersionUID</code> - required for Serializable object
     */
    static final long serialVersionUID = 3471938512906677255L;

    /**
     * <p>
     * Constructor of <code>TimeoutException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     */
    public TimeoutException(final String message) {
        // Only a message can be given. There is no constructor taking a cause, so a wrapped
        // failure has to be described in the text.
        super(message);
    }

}
