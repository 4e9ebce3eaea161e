package com.valmetro.framework.audit;

import com.valmetro.framework.audit.queue.AuditQueue;
import com.valmetro.framework.security.SecurityContext;

import java.security.Principal;
import java.util.Date;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Around-advice that audits every intercepted call, whether it returns or throws, but only while
 * an audit queue has been set.
 */
public class AuditInterceptor implements MethodInterceptor {

	private static final String ANONYMOUS = "anonymous";
	private static final String NOT_SET = "NO VALUE";
	private AuditQueue m_auditQueue;
	private Log m_logger = LogFactory.getLog(AuditInterceptor.class);
	
	/**
	 * Proceeds with method invocation, creates AuditObject and adds it to the audit queue.
	 */
	public Object invoke(MethodInvocation invocation) throws Throwable {
		Throwable exception = null;
		Object result = null;
				
		// invoke method
		try{
			// Any Throwable, Errors included, is held here rather than propagated, so the call is
			// audited before the caller sees the outcome.
			result = invocation.proceed();
		} catch (Throwable t) {
			// hold any exception so that this invocation is still added to the queue
			exception = t;
		}
		
		// if audit queue is available - create an AuditObject and add it to queue
		if (m_auditQueue != null) {
			// Catching Throwable keeps an audit failure from replacing the call's own result or
			// exception.
			try {
				m_auditQueue.add(createAuditObject(invocation, result, exception));
			} catch (Throwable t){
				// auditing failures are logged only, never thrown
				m_logger.error("Cannot add an AuditObject to the queue: " + t.getMessage());
			}
		}

		// The exception is rethrown as the same instance, so callers see the original type and
		// stack trace.
		if (exception != null) {
			// throw any exception
			throw exception;
		}
		
		return result;
	}

	/**
	 * Creates AuditObject instance
	 * @param invocation
	 * @param result invocation return value
	 * @param exception exception if any
	 * @return
	 */
	private AuditObject createAuditObject(MethodInvocation invocation, Object result, Throwable exception) {

		Principal principal = SecurityContext.getPrincipal();
		// A call with no principal is recorded under the user id "anonymous".
		String userId = (principal == null) ? ANONYMOUS : principal.getName();

		AuditObject auditObj = new AuditObject();
		// Recorded as declaring class plus method name, e.g. "com.x.Foo.bar". Overloads of a
		// method share the same name.
		auditObj.setMethodName(invocation.getMethod().getDeclaringClass().getName() + "."
				+ invocation.getMethod().getName());
		auditObj.setParameters(invocation.getArguments());

		auditObj.setException(exception);

		String actionName = SecurityContext.getRequestName();
		auditObj.setActionName(actionName != null ? actionName : NOT_SET);

		Date reqTime = SecurityContext.getRequestTime();
		// This falls back to the current time, so the timestamp is never null.
		if (reqTime == null) {
			reqTime = new Date();
		}
		auditObj.setTimestamp(reqTime);
		auditObj.setUserId(userId);

		Integer sourceId = SecurityContext.getSystemSourceId();
		// -1 marks a request with no system source id.
		auditObj.setSourceId(sourceId != null ? sourceId.intValue() : -1);

		auditObj.setOutput(result);
		
		auditObj.setClientIP(SecurityContext.getClientIP());
		auditObj.setClientTN(SecurityContext.getClientTN());
		
		return auditObj;
	}

	public void setAuditQueue(AuditQueue queue) {
		m_auditQueue = queue;
	}
	
}
