package com.valmetro.framework.audit;

import com.valmetro.framework.exception.BaseException;

/**
 * AuditException class. Extends BaseException and used for exceptions that
 * occur in Audit Framework.
 */
public class AuditException extends BaseException {
	/**
	 * Keeping this value fixed lets instances serialized by one build be read by another; change
	 * it only when the serialized form changes incompatibly.
	 */
	static final long serialVersionUID = -1050398055933153805L;

	/**
	 * Default constructor, no specific message or detail
	 */
	public AuditException() {
	}

	/**
	 * Specify custom message
	 * 
	 * @param msg
	 */
	public AuditException(final String msg) {
		super(msg);
	}
	
	/**
	 * cause is thrown Throwable instance 
	 * @param cause
	 */
	public AuditException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Specify custom message and detail
	 * 
	 * @param msg
	 * @param detail
	 */
	public AuditException(final String msg, final String detail) {
		// The detail string is passed to BaseException together with the message, so callers can
		// carry extra context apart from the main message.
		super(msg, detail);
	}

	/**
	 * Constructor that uses of thrown Throwable instance and applies custom
	 * message
	 * 
	 * @param msg
	 * @param cause
	 */
	public AuditException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
	
	/**
	 * Constructor that uses of thrown Throwable instance,
	 *  applies custom message and sets detail
	 * @param message
	 * @param detail
	 * @param cause
	 */
	public AuditException(final String message, final String detail, final Throwable cause) {
		super(message, detail, cause);
	}
}
