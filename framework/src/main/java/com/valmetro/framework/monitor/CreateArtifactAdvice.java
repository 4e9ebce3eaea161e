/*
 * Method interceptor that records each intercepted call as a before artifact and an after
 * artifact, built by the ArtifactFactory and handed to the ArtifactSender. invoke takes start and
 * end times around proceed and passes the before artifact into the after one. It rethrows the
 * target's exception only after the after artifact is handled. Failures in creating, hooking or
 * sending artifacts are logged and never reach the caller. Auditing can be switched off at run
 * time through the MBean interface, which makes invoke a plain pass-through.
 */
package com.valmetro.framework.monitor;

import java.io.Serializable;
import java.util.Date;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sends messages for Monitor Monitor;
 * 
 * 
 */
public class CreateArtifactAdvice implements MethodInterceptor, CreateArtifactAdviceMBean {
	private static Log m_logger = LogFactory.getLog(CreateArtifactAdvice.class);
	private ArtifactFactory m_artifactFactory;
	private ArtifactSender m_artifactSender;
	private boolean m_auditBefore = true;
	/**
	 * Read on every call, so a change made through JMX applies to the next intercepted call.
	 */
	private boolean m_auditActive = true;
	private ArtifactCustomInfo m_customInfo;

    /**
	 * @return the artifactFactory that will create the artifact
	 */
	public ArtifactFactory getArtifactFactory() {
		return m_artifactFactory;
	}

	/**
	 * @param artifactFactory the artifactFactory to set
	 */
	public void setArtifactFactory(ArtifactFactory artifactFactory) {
		this.m_artifactFactory = artifactFactory;
	}

	/**
	 * @return the artifactSender that will send the created artifact (before or after)
	 */
	public ArtifactSender getArtifactSender() {
		return m_artifactSender;
	}

	/**
	 * @param artifactSender the artifactSender to set
	 */
	public void setArtifactSender(ArtifactSender artifactSender) {
		this.m_artifactSender = artifactSender;
	}
    
	/**
	 * @return the auditActive
	 */
	public boolean isAuditActive() {
		return m_auditActive;
	}

	/**
	 * @param auditActive the auditActive to set
	 */
	public void setAuditActive(boolean auditActive) {
		this.m_auditActive = auditActive;
	}

	/**
	 * @return the auditBefore
	 */
	public boolean isAuditBefore() {
		return m_auditBefore;
	}

	/**
	 * @param auditBefore the auditBefore to set
	 */
	public void setAuditBefore(boolean auditBefore) {
		this.m_auditBefore = auditBefore;
	}
	/**
	 * @param customInfo the customInfo to set
	 */
	public void setCustomInfo(ArtifactCustomInfo customInfo) { 
		this.m_customInfo = customInfo;
	}
	
	protected Serializable createBeforeArtifact(MethodInvocation methodInvocation, Date startTime) {
		Serializable artifact = null;
		try {
			// The before artifact is always created; auditBefore only decides whether it is sent.
			// If the factory throws, null is returned and later passed into the after artifact.
			artifact = m_artifactFactory.createBeforeArtifact(methodInvocation, startTime, retrieveCustomInfo(methodInvocation));

			try {
				processArtifactBeforeSending(artifact,methodInvocation);
			} catch (Throwable t) {
				m_logger.warn("processArtifactBeforeSending() faild", t);
			}

			if (isAuditBefore() && artifact != null) {
				m_artifactSender.sendArtifact(artifact);
			}
		} catch (Throwable t) {
			m_logger.error("error creating the performance before artifact", t);
		}

		return artifact;
	}// createBeforeArtifact

	/**
	 * Empty hook for subclasses to change an artifact before it is sent. Its failures only produce
	 * a warning, and sending goes on.
	 */
	protected void processArtifactBeforeSending(Serializable artifact,MethodInvocation methodInvocation){
		
	}

	protected void createAfterArtifact(Serializable origArtifact, MethodInvocation methodInvocation, Date startTime, Date endTime, Object result,
	        Throwable exception) {
		try {
			// create the after artifact
			Serializable artifact = m_artifactFactory.createAfterArtifact(origArtifact, methodInvocation, result, exception, startTime, endTime, retrieveCustomInfo(methodInvocation));
			
			try {
				processArtifactBeforeSending(artifact,methodInvocation);
			} catch (Throwable t) {
				m_logger.warn("processArtifactBeforeSending() faild", t);
			}

			// The artifact is sent even when null; InMemoryQueueArtifactSender and
			// JMSArtifactSender both return early on null.
			m_artifactSender.sendArtifact(artifact);
		} catch (Throwable t) {
			m_logger.error("error creating the performance after artifact", t);
		}
	}// createAfterArtifact

	/* (non-Javadoc)
	 * @see org.aopalliance.intercept.MethodInterceptor#invoke(org.aopalliance.intercept.MethodInvocation)
	 */
	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		if (!isAuditActive()) return methodInvocation.proceed();

		Throwable exception = null;
		Object result = null;
		Date startTime = new Date();
			
		Serializable beforeArtifact = createBeforeArtifact(methodInvocation, startTime);
		try {
			// The Throwable is held rather than propagated, so the after artifact is still created
			// and sent when the target fails.
			result = methodInvocation.proceed();
		} catch (Throwable t) {
			exception = t;
		}

		Date endTime = new Date();

		createAfterArtifact(beforeArtifact, methodInvocation, startTime, endTime, result, exception);
		if (exception != null) {
			throw exception;
		}

		return result;
	}
	
	private String retrieveCustomInfo(MethodInvocation methodInvocation) {
		// Without a custom-info source, both artifacts get null custom info. A failing source is
		// logged and also yields null. The source is asked once per artifact.
		if (m_customInfo == null)			return null;
		try {
			return m_customInfo.getCustomInfo(methodInvocation);
		} catch (Throwable t) {
			m_logger.error("getCustomInfo() failed for class " + getClass().getName(), t);
			t.printStackTrace();
			return null;
		}
	}
}
