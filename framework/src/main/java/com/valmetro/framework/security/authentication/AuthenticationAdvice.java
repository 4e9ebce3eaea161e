package com.valmetro.framework.security.authentication;

import com.valmetro.framework.config.ConfigContext;
import com.valmetro.framework.security.ContainerUtil;
import com.valmetro.framework.security.SecurityContext;

import java.rmi.AccessException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.ProxyMethodInvocation;

/**
 * Suspends any active transaction, logs the caller in through CustomAuthentication and proceeds as
 * the returned Subject. The call is retried once when a custom security exception occurs.
 */
public class AuthenticationAdvice implements MethodInterceptor {

    // logger
    private static Log m_logger = LogFactory.getLog(AuthenticationAdvice.class);

	/**
	 * TM used to manage transaction (suspend before calling service when authentication is required)
	 */
	private TransactionManager m_txMgr;
	
	private CustomAuthentication m_authenticationImpl;
	
	/**
	 * Array of strings, for retrieving the list of custom security exceptions from local properties
	 */
	private static final String[] PATH_CUSTOM_SECURITY_EXCEPTIONS = { "fw_props", "authentication", "customSecurityExceptions" };

	/**
	 * Default list of custom security exceptions, if it is not provided by local properties
	 */
	private static final List<String> DEFAULT_CUSTOM_SECURITY_EXCEPTIONS = Arrays.asList(
			new String[] { 
					"com.amdocs.xps.core.authentication.exceptions.XPSAuthenticationException",
					"com.amdocs.xps.core.authentication.exceptions.XPSAuthenticationCredentialsNotFoundException",
					"com.amdocs.xps.core.authorization.exceptions.XPSAccessDeniedException"
			});
	
		
    /** Perform the security method invocation
     */
    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
    	
    	Object result = null;
    	// Suspended before login and resumed in finally on every path, including the retry. If
    	// suspending throws, nothing is resumed.
    	Transaction tran = suspendTransaction();
    	// The same action serves the retry. It keeps a fresh clone of the invocation, so
    	// proceeding a second time runs the chain again.
    	ServiceAction action = new ServiceAction(invocation);
    	try {    		
    		result = doInvoke(action);
    		
    	} catch (Throwable t) {
    		m_logger.trace("Trace Only:", t);
    		if (isCustomSecurityException(t)) {
    			m_logger.trace("  *** Receive Custom Security Exception, cleaned the cache and retry.");
    			// There is only one retry. doInvoke has already cleaned the cached subject for
    			// this user, so login runs again. Anything the retry throws propagates unchanged.
    			result = doInvoke(action);
    	    	return result;
    	    	
    		} else {
    			throw t;
    		}
    	    	
    	} finally {
    		resumeTransaction(tran);	
    	}
    	
    	return result;    	
   }
    
    /**
     * Return the proceeding result after the successful login and runAs
     * @param action
     * @return
     * @throws Throwable
     */
	protected Object doInvoke(ServiceAction action) throws Throwable {
		
    	Object result = null;
    	Subject subject = null;
    	String username = null;
    	
    	if (m_authenticationImpl != null) {
    		// username is null when SecurityContext has no principal, and it is passed to login as
    		// is.
    		username = SecurityContext.getPrincipal() != null? SecurityContext.getPrincipal().getName(): null;    		
    		try {
    			subject = m_authenticationImpl.login(username);
    		} catch (AuthenticationException e) {
    			m_logger.error("CustomAuthentication - login() error: ", e);
    			// An AuthenticationException stops the call. Any other login failure is logged and
    			// the call proceeds without a Subject.
    			throw e;
    		} catch (Throwable e) {
    			m_logger.error("CustomAuthentication - login() error: ", e);
    			// subject remains null
    		}
    	} else {
    		m_logger.warn("No CustomAuthentication provided. Please set the 'authenticationImpl' property.");	
    	}
    	
    	try {
    		if (subject != null) {
        		result = runAs(subject, action);
        	} else {
        		result = action.run();
        	} 
    	} catch (Throwable e) {
    		// Cleans the cache before rethrowing, so invoke still receives the original exception.
    		handleSecurityExceptions(e, username);
    		throw e;
    	}
    	    	
    	return result;
	}
	
	/**
	 * If a security exception happened during the invocation, clean the subject cache
	 * @param e
	 */
	protected void handleSecurityExceptions(Throwable e, String username) {
		// Failures in clean are swallowed so they never replace the exception being handled.
		try {
			if (m_authenticationImpl == null) return;
			
			// SecurityException or AccessException
			if (isSecurityException(e) || isCustomSecurityException(e)) {
				m_authenticationImpl.clean(username);
			}
		
		} catch (Throwable e1) {
		}
	}

	/**
	 * To check whether the exception is SecurityException and AccessException, and whether it was caused by SecurityException or AccessException
	 * @param e
	 * @return
	 */
	protected boolean isSecurityException(Throwable e) {
		if (e == null) return false;

		if ((e instanceof SecurityException)
				|| (e instanceof AccessException)) return true;

		// Only the direct cause is checked. Deeper causes are not.
		Throwable cause = e.getCause();
		if (cause == null) return false;

		if ((cause instanceof SecurityException)
				|| (cause instanceof AccessException)) return true;

		return false;
	}
	
	
	/**
	 * To check whether the exception is one of the custom security exceptions (Not SecurityException or AccessException)
	 * @param t
	 * @return
	 */
	protected boolean isCustomSecurityException(Throwable t) {
		if (t == null) return false;
		
		try {
			// Get the list of custom security exceptions
			List<String> names = ConfigContext.getList(PATH_CUSTOM_SECURITY_EXCEPTIONS);
			// A missing configuration entry falls back to the default names.
			if (names == null)
				names = DEFAULT_CUSTOM_SECURITY_EXCEPTIONS;
			
			// Try getting the custom security exception via the ExceptionUtils
			try {
				// Walks the whole cause chain. The match is on the exact canonical class name, so
				// subclasses do not match.
				Throwable[] ts = ExceptionUtils.getThrowables(t);
				for (Throwable t0: ts) {
					if (t0 == null) continue;
					
					if (names.contains(t0.getClass().getCanonicalName())) {
				    	m_logger.trace("CustomSecurityException CanonicalName found: ", t0);
						return true;
					}
				}
			} catch (Throwable t1) {
				// Fallback: a substring search of each name in the printed stack trace, which also
				// matches names that appear in messages.
				try {
					// Try getting the custom security exception from the stack trace
					String stackTrace = ExceptionUtils.getStackTrace(t);
					
					try {
						m_logger.trace("CustomSecurityException Stack Trace:\n" + stackTrace);
					} catch (Throwable t3) {
					}
					
					for (String name: names) {
						if (name == null || name.trim().length() <= 0) continue;
						if (stackTrace == null || stackTrace.trim().length() <= 0) continue;
						
						if (stackTrace.indexOf(name) >= 0) {
							m_logger.trace("CustomSecurityException in Stack Trace found: ", t1);
							return true;
						}
					}
				} catch (Throwable e) {	
				}
			}
		} catch (Throwable e) {
		}
		
		// Any failure while reading the configuration or inspecting the exception counts as not a
		// custom security exception.
		return false;
	}
	
	
	/**
	 * Runs the action as the given subject, rethrowing the cause of a PrivilegedActionException if there is one
	 */
	protected Object runAs(Subject subject, ServiceAction action) throws Throwable {
		try {
	        return ContainerUtil.runAs(subject, action);

	    } catch (PrivilegedActionException ex) {
	        // Unwraps the cause, so callers see the action's own exception, just as on the path
	        // without a Subject.
	        if (ex.getCause() != null) {
	            throw ex.getCause();
	        } else {
	            throw ex;
	        }
	    }
	}
    

	/**
	 * Injected CustomAuthentication implementation
	 * @param authenticationImpl
	 */
    public void setAuthenticationImpl(CustomAuthentication authenticationImpl) {
		m_authenticationImpl = authenticationImpl;
	}

    
    // inner class executed under a subject
    protected static class ServiceAction implements PrivilegedExceptionAction {
    	private MethodInvocation m_invocation;
    	
		public ServiceAction(MethodInvocation invocation) {
			m_invocation = invocation;
		}
		
		public Object run() throws Exception {
			try {
				// The current invocation is proceeded and a clone is kept, so the next run() can
				// proceed again.
				if (m_invocation instanceof ProxyMethodInvocation) {
					MethodInvocation invocation = m_invocation;
					m_invocation = ((ProxyMethodInvocation)m_invocation).invocableClone();
					return invocation.proceed();
				}
				return m_invocation.proceed();
			} catch (Exception e) {
				throw e;
			} catch (Throwable t) {
				// run() declares only Exception, so any other Throwable is rethrown as an Error.
				throw (Error) t;
			}
		}
    }
    
	protected Transaction suspendTransaction() throws Exception {
		if (m_txMgr != null) {
			// Suspends only when a transaction is active. The returned transaction is what
			// resumeTransaction resumes, and null means there is nothing to resume.
			Transaction tran = m_txMgr.getTransaction();			
			// Only suspend transaction if not null
			if (tran != null) {
				m_txMgr.suspend();
				return tran;
			}
		}
		return null;
	}
    
	protected void resumeTransaction(Transaction tran) throws Exception {
		if (m_txMgr != null && tran != null) {
			m_txMgr.resume(tran);
		}
	}
	

	/**
	 * @param txMgr the m_txMgr to set
	 */
	public void setTxManager(TransactionManager txMgr) {
		this.m_txMgr = txMgr;
	}

}
