package com.valmetro.framework.monitor.error;

import com.valmetro.framework.config.ConfigContext;
import com.valmetro.framework.monitor.ArtifactFactory;
import com.valmetro.framework.security.SecurityContext;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.Date;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <strong>ErrorArtifactFactory</strong> defines the errorArtifact to be
 * obtained on error scenarios.
 */
public class ErrorArtifactFactory implements ArtifactFactory {

	/** The Constant logger. */
	private static Log m_logger = LogFactory
			.getLog(ErrorArtifactFactory.class);

	/** The Constant ANONYMOUS. */
	private static final String ANONYMOUS = "anonymous";

	/**
	 * Creates the before artifact.
	 * 
	 * @param invocation
	 *            The MethodInvocation
	 * @param startTime
	 *            The starttime
	 * @param customInfo
	 *            The customInfo
	 * @return Serializable The ErrorArtifact
	 * @see com.valmetro.framework.monitor.ArtifactFactory#createBeforeArtifact(org.aopalliance.intercept.MethodInvocation,
	 *      java.util.Date, java.lang.String)
	 */
	public Serializable createBeforeArtifact(MethodInvocation invocation,
			Date startTime, String customInfo) {
		// Errors are only known once the call returns, so there is no before artifact;
		// createAfterArtifact gets null for it.
		return null;
	}

	/**
	 * Creates the after artifact.
	 * 
	 * @param invocation
	 *            The MethodInvocation
	 * @param result
	 *            The Object
	 * @param exception
	 *            The throwable
	 * @param beforeArtifact
	 *            The beforeArtifact
	 * @param startTime
	 *            The starttime
	 * @param endTime
	 *            The endtime
	 * @param customInfo
	 *            The customInfo
	 * @return Serializable The ErrorArtifact
	 * @see com.valmetro.framework.monitor.ArtifactFactory#createAfterArtifact(java.io.Serializable,
	 *      org.aopalliance.intercept.MethodInvocation, java.lang.Object,
	 *      java.lang.Throwable, java.util.Date, java.util.Date,
	 *      java.lang.String)
	 */
	public Serializable createAfterArtifact(Serializable beforeArtifact,
			MethodInvocation invocation, Object result, Throwable exception,
			Date startTime, Date endTime, String customInfo) {

		if (exception == null) {
			// no exception, nothing to log
			return null;
		}

		m_logger.debug("createAfterArtifact() ... ");

		// Skip if an ErrorLoggingException is already in the cause chain
		int frmwErrIdx = ExceptionUtils.indexOfThrowable(exception,
				ErrorLoggingException.class);
		// An index of -1 means absent. A marker already in the chain means an inner intercepted
		// call has produced an artifact for this failure, so outer layers skip it to avoid
		// duplicates.
		if (frmwErrIdx >= 0) {
			m_logger.debug("Frmw ErrorLoggingException already present: "
					+ ExceptionUtils.getThrowables(exception)[frmwErrIdx]);
			return null;
		}
		// Only log these exception types
		if (exception instanceof Exception
				&& exception.getClass().getSimpleName()
						.equals("ServiceException")
				|| exception instanceof RemoteException
				|| exception instanceof RuntimeException) {
			// handle all the info to be persisted ...
			String userId = ANONYMOUS;
			// The principal lookup is guarded so that a failure here cannot replace the exception
			// being logged.
			try {
				Principal principal = SecurityContext.getPrincipal();
				userId = (principal == null) ? ANONYMOUS : principal.getName();
			} catch (Throwable t) {
				// so SecurityContext not set, so what .. use anonymous
			}
			// Create ErrorLoggingException to carry the error params
			ErrorLoggingException frmwErrLogging = new ErrorLoggingException();

			// init the artifact
			ErrorArtifact artifact = new ErrorArtifact();

			// Exception Params
			artifact.setExceptionTimeStamp(new Date());
			// The artifact's id comes from the marker exception, so the artifact and the marker
			// share one id.
			artifact.setExceptionId(frmwErrLogging.getErrorId());
			artifact.setExceptionType(exception.getClass().getName());
			artifact.setFullStacktrace(ExceptionUtils.getStackTrace(exception));
			artifact.setUserId(userId);
			artifact.setMethodName(invocation.getMethod().getDeclaringClass()
					.getName()
					+ "." + invocation.getMethod().getName());
			// Context Params
			artifact.setSourceId(SecurityContext.getSystemSourceId());
			artifact.setCurrentAppId(ConfigContext.getApplicationId());
			artifact.setHostName(frmwErrLogging.getHost());
			artifact.setServerId(frmwErrLogging.getServerId());
			m_logger.debug("stacktrace length="+artifact.getFullStacktrace().length());
			try {
				Throwable rootCause = ErrorLoggingUtil.getRootCause(exception);
				if (rootCause != null) {
					// Attaching the marker as the root's cause lets the indexOfThrowable check
					// above find it in outer layers. initCause throws if the root already had a
					// cause set, even a null one passed to its constructor. The catch below keeps
					// the artifact, but the marker is then absent.
					rootCause.initCause(frmwErrLogging);
				} else {
					m_logger.debug("no root cause");
				}
			} catch (Throwable t) {
				m_logger.debug("no root cause", t);
			}
			return artifact;
		}
		// Other throwables, such as Errors or checked exceptions not named ServiceException,
		// produce no artifact.
		return null;
	}

}
