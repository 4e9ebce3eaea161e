/*
 * Exception for failures in a data adapter that can also record details reported by the source
 * system: its error code, exception type, exception name and system name. These four values come
 * from the longer constructors or the setters. getMessage appends each non-null one on its own
 * line after the BaseException message, which already carries the exception id and error code.
 */
package com.valmetro.framework.exception;

/**
 * Base exception for data adapter exceptions
 */
public class AdapterException extends BaseException{

	private static final long serialVersionUID = 278830213179112466L;
	
	/**
	 * Read once when the class loads and used to separate the appended source-detail lines.
	 */
	private static String s_lineSeparator = System.getProperty("line.separator");

	private String m_sourceErrorCode = null;
	private String m_sourceExceptionType = null;
	private String m_sourceExceptionName = null;
	private String m_sourceSystem = null;

	/**
	 * <p>Constructor of <code>AdapterException</code></p>
	 */
	public AdapterException(){
		super();
	}
	
	/**
	 * <p>Constructor of <code>AdapterException</code></p>
	 * 
	 * @param message
	 *            The detailed message for this exception
	 */
	public AdapterException(String message){
		super(message);
	}
	
	/**
	 * <p>Constructor of <code>AdapterException</code></p>
	 * 
	 * @param cause
	 *            The original exception that caused this exception
	 */
	public AdapterException(Throwable cause){
		super(cause);
	}
	
	/**
	 * <p>Constructor of <code>AdapterException</code></p>
	 * 
	 * @param message
	 *            The detailed message for this exception
	 * @param cause
	 *            The original exception that caused this exception
	 */
	public AdapterException(String message, Throwable cause){
		super(message, cause);
	}
	
	
	
	/**
	 * <p>Constructor of <code>AdapterException</code></p>
	 * 
	 * @param message
	 *            The detailed message for this exception
	 * @param cause
	 *            The original exception that caused this exception
	 */
	public AdapterException(String sourceErrorCode, String message, String sourceExceptionType, String sourceExceptionName, String sourceSystem, Throwable cause){
		// Delegates to the message-and-cause constructor. When message is null, the cause's
		// message is used instead, and the stack trace is copied from the cause, as BaseException
		// does.
		this(message, cause);
		m_sourceErrorCode = sourceErrorCode;
		m_sourceExceptionType = sourceExceptionType;
		m_sourceExceptionName = sourceExceptionName;
		m_sourceSystem = sourceSystem;
	}

    public AdapterException(String sourceErrorCode, String message, String sourceExceptionType,
            String sourceExceptionName, String sourceSystem) {
        // No cause is recorded here, so getMessage shows only the given message plus any source
        // details.
        this(message);
        m_sourceErrorCode = sourceErrorCode;
        m_sourceExceptionType = sourceExceptionType;
        m_sourceExceptionName = sourceExceptionName;
        m_sourceSystem = sourceSystem;
    }

    public String getSourceErrorCode() {
        return m_sourceErrorCode;
    }

    public void setSourceErrorCode(String errorCode) {
        m_sourceErrorCode = errorCode;
    }

    public String getSourceExceptionName() {
        return m_sourceExceptionName;
    }

    public void setSourceExceptionName(String exceptionName) {
        m_sourceExceptionName = exceptionName;
    }

    public String getSourceExceptionType() {
        return m_sourceExceptionType;
    }

    public void setSourceExceptionType(String exceptionType) {
        m_sourceExceptionType = exceptionType;
    }

    public String getSourceSystem() {
        return m_sourceSystem;
    }

    public void setSourceSystem(String system) {
        m_sourceSystem = system;
    }

    /**
     * Builds on BaseException.getMessage, whose text begins with the id block. For example, source
     * error code E1 and source system HOST, with the other two fields null, add two lines: "
     * SOURCE ERROR CODE: E1" and "  SOURCE SYSTEM: HOST".
     */
    public String getMessage() {
        StringBuffer message = new StringBuffer(super.getMessage() != null ? super.getMessage() : "");
        // Each field is checked for null on its own, so any subset may appear, always in this
        // fixed order.
        if (m_sourceErrorCode != null) {
            message.append(s_lineSeparator);
            message.append("  SOURCE ERROR CODE: ");
            message.append(m_sourceErrorCode);
        }
        if (m_sourceExceptionType != null) {
            message.append(s_lineSeparator);
            message.append("  SOURCE EXCEPTION TYPE: ");
            message.append(m_sourceExceptionType);
        }
        if (m_sourceExceptionName != null) {
            message.append(s_lineSeparator);
            message.append("  SOURCE EXCEPTION NAME: ");
            message.append(m_sourceExceptionName);
        }
        if (m_sourceSystem != null) {
            message.append(s_lineSeparator);
            message.append("  SOURCE SYSTEM: ");
            message.append(m_sourceSystem);
        }
        return message.toString();
    }
}
