/*
 * Base for work that runs later on a pool thread but keeps the request name, request time and
 * security subject of the thread that created it. The constructor captures these from
 * SecurityContext and ContainerUtil. call() puts the name and time on the running thread and runs
 * doDeferred(), inside ContainerUtil.runAs when a subject was captured. It then clears the saved
 * fields.
 */
package com.valmetro.framework.deferredsync;

import com.valmetro.framework.security.ContainerUtil;
import com.valmetro.framework.security.SecurityContext;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.security.auth.Subject;

public abstract class DeferredBlock implements Callable {
    
    private String m_requestName;
    private Date m_requestTime;
    private Subject m_subject;

    public DeferredBlock() {
        super();
        // save thread local context
        saveThreadLocalContext();
    }

    public Object call() throws Exception {
        // copy to thread local context
        copyThreadLocalContext();
        Object result = null;
        if (m_subject == null){
        	result = doDeferred();
        } else {
        	try{
	           // Wrap code in a doAs block if subject exists
	           result = ContainerUtil.runAs(m_subject,new PrivilegedExceptionAction(){
		               public Object run() throws Exception {
			               return doDeferred();
		               }
	               });
        	} catch (PrivilegedActionException e){
        		// A cause that is an Exception is rethrown unwrapped so callers see what
        		// doDeferred threw; any other cause leaves the wrapper to be thrown.
        		if(e.getCause() != null && e.getCause() instanceof Exception){
        			throw (Exception)e.getCause();
        		}else{
        			throw e;
        		}
        	}
        }
        // reset thread local context
        resetThreadLocalContext();
        return result;
    }

    public abstract Object doDeferred() throws Exception;
    
    protected void saveThreadLocalContext(){
    	m_requestName = SecurityContext.getRequestName();
    	m_requestTime = SecurityContext.getRequestTime();
    	m_subject = ContainerUtil.getCurrentSubject();
    }
    
    protected void copyThreadLocalContext() {
    	SecurityContext.setRequestName(m_requestName);
    	SecurityContext.setRequestTime(m_requestTime);
    }
    
    /**
     * Only the instance fields are cleared; the values copyThreadLocalContext put on the thread
     * stay in place.
     */
    protected void resetThreadLocalContext(){
    	m_requestName = null;
    	m_requestTime = null;
    	m_subject = null;
    }
}
