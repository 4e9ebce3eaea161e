package com.valmetro.framework.exception;

/**
 * Exception to indicate that the data given to an operation is not valid.
 */

public class ValidationException extends BaseException {

    /**
     * <code>serialVersionUID</code> - required for Serializable object
     */
    static final long serialVersionUID = -790313285916432761L;

    /**
     * <p>
     * Constructor of <code>ValidationException</code>
     * </p>
     * 
     */
    public ValidationException() {
        // Carries no message or cause. Only the type tells the caller what failed.
        super();
    }

}
