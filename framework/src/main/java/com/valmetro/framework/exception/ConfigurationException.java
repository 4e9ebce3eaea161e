package com.valmetro.framework.exception;

/**
 * Exception to indicate a missing or invalid configuration: a property, a file or a
 * class named in the configuration that cannot be found, read or used.
 */

public class ConfigurationException extends BaseRuntimeException {

    /**
     * <code>serialVersionUID</code> - required for Serializable object
     */
    static final long serialVersionUID = -2917735626458218437L;

    /**
     * <p>
     * Constructor of <code>ConfigurationException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     */
    public ConfigurationException(final String message) {
        // None of these constructors sets an error code, so getMessage prints only the ID unless
        // setErrorCode is called later.
        super(message);
    }

    /**
     * <p>
     * Constructor of <code>ConfigurationException</code>
     * </p>
     * 
     * @param cause
     *            the original exception that caused this exception
     */
    public ConfigurationException(final Throwable cause) {
        // With only a cause, the message shown is the cause's message, taken over by
        // BaseRuntimeException.
        super(cause);
    }

    /**
     * <p>
     * Constructor of <code>ConfigurationException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public ConfigurationException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
