package com.valmetro.framework.security;

import com.valmetro.framework.security.authentication.ValmetroPrincipal;

import java.security.Principal;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import javax.security.auth.Subject;

/**
 * Interface to access the Subject currently associated with the thread making the request,
 *  and to perform a task as a process running in a security context associated with a Subject
 */

public interface ContainerAPI {
	/**
	 * Subject tied to the calling thread's security context.
	 */
	public Subject  getCurrentSubject();
	
	/**
	 * Get the Principal associated with the current thread. Relies on the caller executing via a Subject with an associated principal.  
	 * @return the Principal associated with the current thread
	 */
	public Principal getCurrentPrincipal();
	
	/**
	 * Get the String representations of the Principal's Roles
	 * @return
	 */
	public List<String> getRoles();
	
	/**
	 * Get the Out of Band principal associated with the thread
	 * @return
	 */
	public ValmetroPrincipal getOutOfBandPrincipal();
	
	/**
	 * Get the system source id for this thread
	 * @return
	 */
	public Integer getSystemSourceId();
	
	/**
	 * Runs the action under the given Subject. A checked exception from the action arrives wrapped
	 * in PrivilegedActionException.
	 */
	public Object runAs(Subject subject, PrivilegedExceptionAction<?> action) throws PrivilegedActionException;
}
