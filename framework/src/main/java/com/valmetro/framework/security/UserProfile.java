package com.valmetro.framework.security;

import java.security.Principal;

/**
 * The profile of the user a request is made for, set on the thread through
 * <code>SecurityContext.setUserProfile</code>. Its Principal is the one
 * <code>SecurityContext.getPrincipal()</code> falls back to when the container has none.
 */
public class UserProfile {

	private Principal m_principal;

	/**
	 * <p>Constructor of <code>UserProfile</code></p>
	 * 
	 * @param principal the Principal of the user
	 */
	public UserProfile(Principal principal) {
		// Stored as given. A null principal is returned unchanged by getPrincipal.
		m_principal = principal;
	}

	/**
	 * @return the Principal of the user
	 */
	public Principal getPrincipal() {
		return m_principal;
	}
}
