package com.valmetro.framework.exception;

/**
 * This exception is thrown when the result of a read operation exceeds the max record count
 */

public class ExceedResultMaxException extends PersistenceException {

    /**
     * <code>serialVersionUID</code> - required for Serializable object
     */
	static final long serialVersionUID = 4626972962970355643L;
	
    /**
     * <p>Result objects carried by this exception</p>
     */
	private Object[] m_result;
	

    /**
     * <p>
     * Constructor of <code>ExceedResultMaxException</code>
     * </p>
     * 
     */
    public ExceedResultMaxException() {
        super();
    }

    /**
     * <p>
     * Constructor of <code>ExceedResultMaxException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     */
    public ExceedResultMaxException(final String message) {
        super(message);
    }

    /**
     * <p>
     * Constructor of <code>ExceedResultMaxException</code>
     * </p>
     * 
     * @param cause
     *            the original exception that caused this exception
     */
    public ExceedResultMaxException(final Throwable cause) {
        super(cause);
    }

    /**
     * <p>
     * Constructor of <code>ExceedResultMaxException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param errorCode
     *            the error code for this exception
     */
    public ExceedResultMaxException(final String message, final String errorCode) {
        super(message, errorCode);
    }

    /**
     * <p>
     * Constructor of <code>ExceedResultMaxException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public ExceedResultMaxException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * <p>
     * Constructor of <code>ExceedResultMaxException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param errorCode
     *            the error code for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public ExceedResultMaxException(final String message, final String errorCode, final Throwable cause) {
        super(message, errorCode, cause);
    }

    /**
     * <p>
     * Returns the result of this exception
     * </p>
     * 
     * @return the result of this exception
     */
    public Object[] getResult() {
        // Returns the stored array itself, not a copy. It is null unless setResult was called.
        return m_result;
    }

    public void setResult(final Object[] result) {
        // Stores the caller's array reference, so later changes to that array show up through
        // getResult.
        this.m_result = result;
    }

}
