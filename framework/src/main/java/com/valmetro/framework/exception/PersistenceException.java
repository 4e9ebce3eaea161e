package com.valmetro.framework.exception;

/**
 * The exception to indicate an persistence related exception when reading/writing
 * to a data store
 */

public class PersistenceException extends BaseException {

    /**
     * <code>serialVersionUID</code> - required for Serializable object
     */
	static final long serialVersionUID = -4628373414753553124L;
	
	/**
	 * Read once at class load, so messages use the platform line separator.
	 */
	private static String s_lineSeparator = System.getProperty("line.separator");
	
	private String m_objectType;
	private String m_objectKey;

    /**
     * <p>
     * Constructor of <code>PersistenceException</code>
     * </p>
     * 
     */
    public PersistenceException() {
        super();
    }

    /**
     * <p>
     * Constructor of <code>PersistenceException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     */
    public PersistenceException(final String message) {
        super(message);
    }

    /**
     * <p>
     * Constructor of <code>PersistenceException</code>
     * </p>
     * 
     * @param cause
     *            the original exception that caused this exception
     */
    public PersistenceException(final Throwable cause) {
        super(cause);
    }

    /**
     * <p>
     * Constructor of <code>PersistenceException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param errorCode
     *            the error code for this exception
     */
    public PersistenceException(final String message, final String errorCode) {
        super(message, errorCode);
    }

    /**
     * <p>
     * Constructor of <code>PersistenceException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public PersistenceException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * <p>
     * Constructor of <code>PersistenceException</code>
     * </p>
     * 
     * @param message
     *            the detailed message for this exception
     * @param errorCode
     *            the error code for this exception
     * @param cause
     *            the original exception that caused this exception
     */
    public PersistenceException(final String message, final String errorCode, final Throwable cause) {
        super(message, errorCode, cause);
    }

    public String getObjectType() {
        return m_objectType;
    }

    public void setObjectType(String objectType) {
        this.m_objectType = objectType;
    }

    public String getObjectKey() {
        return m_objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.m_objectKey = objectKey;
    }
    
    /**
     * Built fresh on each call, so values set through the setters are included. A null base
     * message becomes empty, and each non-null field adds a line. Example: message "Update
     * failed", type "Order" and key "42" give "Update failed", then "  OBJECT TYPE: Order", then "
     * OBJECT KEY: 42" on separate lines.
     */
    public String getMessage() {
        StringBuffer message = new StringBuffer(super.getMessage() !=null ? super.getMessage() : "" );
        // Type is appended before key. When both are null, the result is just the base message, or
        // "" if that is null.
        if(m_objectType!= null){
            message.append(s_lineSeparator);
            message.append("  OBJECT TYPE: ");
            message.append(m_objectType);
        }
        if(m_objectKey != null){
            message.append(s_lineSeparator);
            message.append("  OBJECT KEY: ");
            message.append(m_objectKey);
        }
        return message.toString();
    }
}
