package com.valmetro.framework.deferredsync;

import com.valmetro.framework.exception.BaseException;

/**
 * DeferredResult throws this when a deferred block fails, wrapping the block's exception as the
 * cause.
 */
public class DeferredExecutionException extends BaseException {

	/**
	 * Keeping this value fixed keeps serialized instances readable across builds.
	 */
	private static final long serialVersionUID = 7555663115444045318L;

	
	/**
	*	<p>Constructor of <code>DeferredExecutionException</code></p>
	*/

	public DeferredExecutionException() {
		// All constructors pass their arguments unchanged to BaseException.
		super();
	}

	/**
	*	<p>Constructor of <code>DeferredExecutionException</code></p>
	*
	*	@param	message The detailed message for this exception
	*/

	public DeferredExecutionException(String message) {
		super(message);
	}

	/**
	*	<p>Constructor of <code>DeferredExecutionException</code></p>
	*
	*	@param	cause The original exception that caused this exception
	*/

	public DeferredExecutionException(Throwable cause) {
		super(cause);
		
	}

	/**
	*	<p>Constructor of <code>DeferredExecutionException</code></p>
	*
	*	@param	message The detailed message for this exception
	*	@param	errorCode The error code for this exception
	*/

	public DeferredExecutionException(String message, String errorCode) {
		super(message, errorCode);
	}

	/**
	*	<p>Constructor of <code>DeferredExecutionException</code></p>
	*
	*	@param	message The detailed message for this exception
	*	@param	cause The original exception that caused this exception
	*/

	public DeferredExecutionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	*	<p>Constructor of <code>DeferredExecutionException</code></p>
	*
	*	@param	message The detailed message for this exception
	*	@param	errorCode The error code for this exception
	*	@param	cause The original exception that caused this exception
	*/

	public DeferredExecutionException(String message, String errorCode, Throwable cause) {
		super(message, errorCode, cause);
	}
}
