package com.valmetro.framework.security;

import java.security.Principal;
import java.util.Date;

/**
 * A shim around the new security model.
 *
 */
public class SecurityContext {

	/**
	 * Per-thread request state. Values stay on the thread until overwritten, so a reused thread
	 * still holds the previous request's values unless they are reset.
	 */
	private static ThreadLocal<String> m_requestName = new ThreadLocal<String>();
	private static ThreadLocal<Date> m_requestTime = new ThreadLocal<Date>();
	private static ThreadLocal<String> m_clientIP = new ThreadLocal<String>();
	private static ThreadLocal<String> m_clientTN = new ThreadLocal<String>();
	private static ThreadLocal<UserProfile> m_userProfile = new ThreadLocal<UserProfile>();
	
	/**
	 * Get the Principal associated with the request.
	 * @return an instance of Principal or null if none were found.
	 * @see ContainerUtil#getCurrentPrincipal()
	 */
	public static Principal getPrincipal() {
		// The container principal wins. The user profile's principal is only a fallback when the
		// container reports none.
		Principal p = ContainerUtil.getCurrentPrincipal();
		if (p == null) {
			UserProfile up = getUserProfile();
			// Null when no profile has been set on this thread.
			p = up != null? up.getPrincipal(): null;
		}
		return p;
	}

	/**
	 * Does nothing.
	 * @see ContainerUtil#getCurrentPrincipal()
	 */
	public static void setPrincipal(Principal principal) {
	}

	/**
	 * Get the System Source ID associated with the request.
	 * @return null if no container is configured.
	 * @see ContainerUtil#getSystemSourceId()
	 */
	public static Integer getSystemSourceId() {
		return ContainerUtil.getSystemSourceId();
	}
	
	/**
	 * Get the User Profile (used to authorize the request) associated with the request.
	 * @return null if it has not been set yet
	 */
	public static UserProfile getUserProfile() {
		return m_userProfile.get();
	}

	/**
	 * Set the User Profile associated with the current thread.
	 */
	public static void setUserProfile(UserProfile up) {
		// Only the current thread sees this profile. Other threads keep their own value.
		m_userProfile.set(up);
	}

	public static String getRequestName() {
		return m_requestName.get();
	}
	
	public static void setRequestName(String actionName) {
		m_requestName.set(actionName);
	}	
	
	public static Date getRequestTime() {
		return m_requestTime.get();
	}
	
	public static void setRequestTime(Date actionTime) {
		m_requestTime.set(actionTime);
	}
	
	public static String getClientIP() {
		return m_clientIP.get();
	}
	
	public static void setClientIP(String ip) {
		m_clientIP.set(ip);
	}
	
	public static String getClientTN() {
		return m_clientTN.get();
	}
	
	public static void setClientTN(String tn) {
		m_clientTN.set(tn);
	}		
}
