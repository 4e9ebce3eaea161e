package com.valmetro.framework.security.authentication;

import javax.security.auth.login.LoginException;

/**
 * Thrown by a <code>CustomAuthentication</code> when the user cannot be logged in;
 * <code>AuthenticationAdvice</code> does not proceed with the call then.
 */
public class AuthenticationException extends LoginException {

	/**
	 * Fixed serial version, so serialized instances stay compatible while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = -5383224717283641035L;

	/**
	 * <p>Constructor of <code>AuthenticationException</code></p>
	 * 
	 * @param message the detailed message for this exception
	 */
	public AuthenticationException(String message) {
		super(message);
	}
}
