package com.valmetro.framework.security.authentication;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * Custom authentication interface: implemented by applications to obtain the user's Subject
 */
public interface CustomAuthentication {

	/**
	 * Log in the user and return a Subject containing the user profile.
	 * 
	 * This method should be idempotent so that it can be called repeatedly per-request without incurring any subsequent overhead,
	 * e.g. by caching the result for subsequent calls for the same user.
	 * 
	 * Usage: this lookup is executed on every invocation via the authentication advice.
	 * If the userId is used for populating downstream data, the implementer should just
	 * return a Subject containing a principal with the userId.
	 * 
	 * @param username (normally this is SecurityContext.getPrincipal().getName())
	 * @return a Subject containing the user profile, or null
	 * @throws LoginException if failed to authenticate the user
	 */
	public Subject login(String username) throws LoginException;	// javax.security.auth.login.LoginException
	
	
	/**
	 * Clean the cache for the specified username
	 * @param username
	 */
	public void clean(String username);
	
}
