/*
 * Builds Performance records for an intercepted method call from the security context, application
 * configuration, local host and system properties. The before and after calls share per-thread
 * state: an invocation id held in a ThreadLocal and a request name stored on SecurityContext. The
 * first artifact of a chain creates both and flags itself, and only the after call given that
 * artifact clears them. Before and after calls must therefore pair up, outer around inner, for
 * nested calls on one thread to share one id and event name.
 */
package com.valmetro.framework.monitor.performance;

import com.valmetro.framework.config.ConfigContext;
import com.valmetro.framework.monitor.ArtifactFactory;
import com.valmetro.framework.security.SecurityContext;

import java.io.Serializable;
import java.net.InetAddress;
import java.security.Principal;
import java.util.Date;
import java.util.Random;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PerformanceArtifactFactory implements ArtifactFactory {

    /** A java system property, name of which is reserved for referencing to the 
     * physical instance/server that instantiated this Spring context */
    public static final String SERVER_ID_PROP     = "fwServerId";
    
	private static Log m_logger = LogFactory.getLog(PerformanceArtifactFactory.class);

    private static final String ANONYMOUS           = "anonymous";

    private Random m_randomSeed = new Random();

	/**
	 * Holds the current thread's invocation id; while set, every artifact made on this thread
	 * reuses it.
	 */
	private ThreadLocal txId = new ThreadLocal(); //be the instanceId
	
    /** As defined by the ArtifactFactory interface */
    public Serializable createBeforeArtifact(MethodInvocation invocation, Date startTime, String customInfo) {
		Principal principal = SecurityContext.getPrincipal();
		String userId = principal == null ? ANONYMOUS : principal.getName();

		Performance artifact = new Performance();

		artifact.setInvocationId(getInstanceId(artifact));
		artifact.setUserId(userId);
		artifact.setMethodName(invocation.getMethod().getDeclaringClass().getName() + "." + invocation.getMethod().getName());
		artifact.setSourceId(SecurityContext.getSystemSourceId());
		artifact.setCurrentAppId(ConfigContext.getApplicationId());
		
        artifact.setStartTime(startTime);
        artifact.setCustomInfo(customInfo);
		
        // see if the name was set by a spring config parm or by previous
        // artifact
        artifact.setEventName(getEventName(artifact));

        try {
        	// A failed host lookup is logged and leaves the host name null; the artifact is still
        	// built.
        	artifact.setHostName(InetAddress.getLocalHost().getHostName());
        } catch (Throwable e) {
        	m_logger.warn("Could not retrieve the host name", e);
        }

        try {
            artifact.setServerId(System.getProperty(SERVER_ID_PROP));
        } catch (Throwable e) {
        	//without logging 
        }
        
        // A missing server id only logs a warning, and the artifact is returned with a null server
        // id.
        if (artifact.getServerId() == null) {
        	m_logger.warn("no serverid set. Please set the '-D" + PerformanceArtifactFactory.SERVER_ID_PROP +"'" +" java system property");
        }
        
		return artifact;
    }
    
	public Serializable createAfterArtifact(Serializable beforeArtifact, MethodInvocation invocation, Object result, Throwable exception, Date startTime, Date endTime, String customInfo)
	{
		// Building through createBeforeArtifact picks up the thread's current id and event name,
		// so the clearing below has to follow this call.
		Performance artifact = (Performance)createBeforeArtifact(invocation, startTime, customInfo);

		artifact.setEndTime(endTime);
		if (exception != null) {
			artifact.setException(exception.getClass().getName() + " - " + exception.getMessage());
		}
		// generated name will be cleared out
		if (beforeArtifact != null) {
			// Only the artifact that first set the request name or the id clears it, so an inner
			// call's after artifact leaves the outer chain's values in place.
			Performance bf = (Performance)beforeArtifact;
			if (bf.isEventNameGenerated())
				SecurityContext.setRequestName(null);
			if (bf.isTxIdGenerated())
				txId.set(null);
		}
		
		return artifact;
	}


	/**
	 * When the security context has no request name, the fully qualified method name becomes the
	 * name for the rest of the chain.
	 */
	private String getEventName(Performance artifact) {
		String eventName = SecurityContext.getRequestName();
		if (eventName == null) {
			eventName = artifact.getMethodName();
			SecurityContext.setRequestName(eventName);
			artifact.setEventNameGenerated(true);
		}
		return eventName;
	}

	private String getInstanceId(Performance artifact) {
		String instId = (String)txId.get(); 
		if (instId == null) {
			instId = generateInstanceId(artifact.getUserId());
			txId.set(instId);
			artifact.setTxIdGenerated(true);
		} 
		return instId;
	}

    /** Generate an instance id using the user-id, the system time and a random number. */
    protected String generateInstanceId(String userId) {
        String id = "";
        if (userId != null) {
            id = userId;
        }
        // With user "bob" this gives "bob-<millis>-<n>" where nextInt(9999) keeps n in 0 to 9998;
        // a null user leaves the id starting with "-".
        return id + "-" + System.currentTimeMillis() + "-" + m_randomSeed.nextInt(9999);
    }


}
