/*
 * Builds an audit record only after an intercepted method finishes; the before hook returns null,
 * so nothing is carried between the two calls. The after hook reads the user, request name,
 * request time, source id and client details from SecurityContext. It copies the method's
 * qualified name, arguments, result and exception into a new AuditObject, and substitutes defaults
 * where context values are null.
 */
package com.valmetro.framework.monitor.audit;

import com.valmetro.framework.audit.AuditObject;
import com.valmetro.framework.monitor.ArtifactFactory;
import com.valmetro.framework.security.SecurityContext;

import java.io.Serializable;
import java.security.Principal;
import java.util.Date;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Audit implementation of <code>ArtifactFactory</code>. Creates an AuditObject
 * for every method invoked that is not filtered.
 * 
 */
public class AuditArtifactFactory implements ArtifactFactory {
	
	/** The Constant ANONYMOUS. */
	private static final String ANONYMOUS = "anonymous";
	
	/** The Constant NOT_SET. */
	private static final String NOT_SET = "NO VALUE";

	/* (non-Javadoc)
	 * @see com.valmetro.framework.monitor.ArtifactFactory#createBeforeArtifact(org.aopalliance.intercept.MethodInvocation, java.util.Date, java.lang.String)
	 */
	public Serializable createBeforeArtifact(MethodInvocation invocation, Date startTime, String customInfo) {
		//Auditing works in the post processing.  so do nothing.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.valmetro.framework.monitor.ArtifactFactory#createAfterArtifact(java.io.Serializable, org.aopalliance.intercept.MethodInvocation, java.lang.Object, java.lang.Throwable, java.util.Date, java.util.Date, java.lang.String)
	 */
	public Serializable createAfterArtifact(
		Serializable beforeArtifact,
		MethodInvocation invocation,
		Object result,
		Throwable exception,
		Date startTime,
		Date endTime,
		String customInfo) {
		
		Principal principal = SecurityContext.getPrincipal();
		// A missing principal is recorded as "anonymous".
		String userId = (principal == null) ? ANONYMOUS : principal.getName();
		AuditObject auditObj = new AuditObject();
		// Uses the class that declares the method, which can be a superclass or interface, e.g.
		// "com.x.Base.save".
		auditObj.setMethodName(invocation.getMethod().getDeclaringClass().getName() + "." + invocation.getMethod().getName());
		auditObj.setParameters(invocation.getArguments());
		auditObj.setException(exception);
        String actionName = SecurityContext.getRequestName();
		// A null request name is stored as "NO VALUE".
		auditObj.setActionName(actionName == null ? NOT_SET : actionName);
        auditObj.setTimestamp(SecurityContext.getRequestTime());
		auditObj.setUserId(userId);
		Integer sourceId = SecurityContext.getSystemSourceId();
		// A null source id is recorded as -1.
		auditObj.setSourceId(sourceId == null ? -1 : sourceId.intValue());
		auditObj.setOutput(result);
		auditObj.setClientIP(SecurityContext.getClientIP());	
        auditObj.setClientTN(SecurityContext.getClientTN());

        // Returned on both normal and failed calls; exception is null when the method returned
        // normally.
        return auditObj;
	}
	

}
