package com.valmetro.framework.transaction;

import com.valmetro.framework.exception.BaseException;

/** 
 * This exception is not a system exception that recommends rollback to the transaction context implementing a @TransactionEmulation aspect. 
 * It will not automatically cause a rollback, but it is safe for that implementing context to roll back when it catches a OkayToRollbackException.
 * This exception indicates to a method invoked from the outside of the transaction context that the transaction can be rolled back but the exception should be rethrown,
 * thus preserving forward motion control.
 */
public class OkayToRollbackException extends BaseException {

	/**
	 * All constructors pass straight through to BaseException.
	 */
	public OkayToRollbackException(String message, String errorCode,
			Throwable cause) {
		super(message, errorCode, cause);
	}

	public OkayToRollbackException() {
		super();
	}

	public OkayToRollbackException(String message) {
		super(message);
	}

	/**
	 * TransactionEmulatorAdvice uses this constructor, so the original throwable is kept as the
	 * cause.
	 */
	public OkayToRollbackException(Throwable cause) {
		super(cause);
	}

	public OkayToRollbackException(String message, String errorCode) {
		super(message, errorCode);
	}

	public OkayToRollbackException(String message, Throwable cause) {
		super(message, cause);
	}

}
