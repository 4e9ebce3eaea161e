package com.valmetro.framework.security;

import com.valmetro.framework.security.authentication.ValmetroPrincipal;

import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;

/**
 * <code>ContainerAPI</code> on standard Java security (JAAS), named by the framework's containerAPI.properties.
 * <p/>
 * The current Subject is the one the calling thread runs as (<code>Subject.doAs</code>). Its first Principal is the
 * user's Principal, and the names of its other Principals are the user's roles.
 */
public class JaasContainerAPI implements ContainerAPI {

	public Subject getCurrentSubject() {
		// This is the Subject bound by Subject.doAs on this access control context. It is null
		// outside any doAs.
		return Subject.getSubject(AccessController.getContext());
	}

	public Principal getCurrentPrincipal() {
		Subject subject = getCurrentSubject();
		if (subject == null || subject.getPrincipals().isEmpty()) {
			return null;
		}
		// This is the first Principal in the set's iteration order.
		return subject.getPrincipals().iterator().next();
	}

	public List<String> getRoles() {
		List<String> roles = new ArrayList<String>();
		Subject subject = getCurrentSubject();
		if (subject != null) {
			Iterator<Principal> principals = subject.getPrincipals().iterator();
			// The first Principal is the user, not a role, so it is skipped. A Subject with a
			// single Principal yields an empty list.
			if (principals.hasNext()) {
				principals.next();
			}
			while (principals.hasNext()) {
				roles.add(principals.next().getName());
			}
		}
		return roles;
	}

	/**
	 * @return the current Principal when it is a <code>ValmetroPrincipal</code>, else null
	 */
	public ValmetroPrincipal getOutOfBandPrincipal() {
		Principal principal = getCurrentPrincipal();
		return principal instanceof ValmetroPrincipal ? (ValmetroPrincipal) principal : null;
	}

	/**
	 * @return the source id of the current <code>ValmetroPrincipal</code>, else null
	 */
	public Integer getSystemSourceId() {
		ValmetroPrincipal principal = getOutOfBandPrincipal();
		return principal != null ? principal.getSourceId() : null;
	}

	public Object runAs(Subject subject, PrivilegedExceptionAction<?> action) throws PrivilegedActionException {
		// Checked exceptions thrown by action.run arrive wrapped in a PrivilegedActionException.
		return Subject.doAs(subject, action);
	}
}
