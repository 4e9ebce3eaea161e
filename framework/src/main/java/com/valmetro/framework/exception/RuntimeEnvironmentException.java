package com.valmetro.framework.exception;

/**
 * Exception to represent an invalid/illegal runtime environment.  This can include items
 * like invalid parameter values or invalid processing state (i.e. following a programming defect)
 */

public class RuntimeEnvironmentException extends BaseRuntimeException{

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    static final long serialVersionUID = -8974054899935591857L;

    /**
     * <p>
     * Constructor of <code>RuntimeEnvironmentException</code>
     * </p>
     * 
     */
    public RuntimeEnvironmentException() {
        // All constructors pass their arguments unchanged to BaseRuntimeException and add no state
        // of their own.
        super();
    }

    /**
     * <p>
     * Constructor of <code>RuntimeEnvironmentException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     */
    public RuntimeEnvironmentException(final String message) {
        super(message);
    }

    /**
     * <p>
     * Constructor of <code>RuntimeEnvironmentException</code>
     * </p>
     * 
     * @param cause
     *            the original exception that caused this exception
     */
    public RuntimeEnvironmentException(final Throwable cause) {
        super(cause);
    }

    /**
     * <p>
     * Constructor of <code>RuntimeEnvironmentException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param errorCode
     *            the error code for this exception
     */
    public RuntimeEnvironmentException(final String message, final String errorCode) {
        super(message, errorCode);
    }

    /**
     * <p>
     * Constructor of <code>RuntimeEnvironmentException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public RuntimeEnvironmentException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * <p>
     * Constructor of <code>RuntimeEnvironmentException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param errorCode
     *            the error code for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public RuntimeEnvironmentException(final String message, final String errorCode, final Throwable cause) {
        super(message, errorCode, cause);
    }

}
