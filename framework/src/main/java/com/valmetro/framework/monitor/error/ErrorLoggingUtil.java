package com.valmetro.framework.monitor.error;

import com.valmetro.framework.util.spring.SingletonBeanFinder;

import org.aopalliance.aop.Advice;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactory;

/**
 * Utility class to hold constant properties for Error Logging
 */
public class ErrorLoggingUtil {

	/** The Constant logger. */
	private static Log m_logger = LogFactory.getLog(ErrorLoggingUtil.class);

	public static final String ERROR_BEAN_FACTORY = "factory.fwError";
	public static final String ERROR_BEAN = "fwErrorAdvice";

	/**
	 * Tries the shared bean first, then backupBf. Lookup failures are logged as warnings, never
	 * thrown, so this returns null when neither source has the bean.
	 */
	public static Advice getErrorLoggingAdvice(BeanFactory backupBf) {

		// Get the fw error advice from the fw beanfactory, or fallback to local as last resort ---
		Advice errorAdvice = null;
		try {
			errorAdvice  = (Advice) SingletonBeanFinder.getBean(ERROR_BEAN_FACTORY, ERROR_BEAN);
		} catch (Throwable t) {
			m_logger.warn("fwErrorAdvice - "+ERROR_BEAN_FACTORY+" not found!. \nThis is a warning! Error Logging properties are set but missing frameworks-error jar. "
					+ "To enable Error Logging, add  frameworks-error jar or ignore warning. ");
		}
		// The backup is only consulted when the first lookup failed; a null backupBf skips it.
		if (errorAdvice == null && backupBf != null) {
			try {
				errorAdvice  = (Advice) backupBf.getBean(ERROR_BEAN);
			} catch (Throwable t) {
				m_logger.warn("fwErrorAdvice not found!. \nThis is a warning! Error Logging properties are set but missing frameworks-error jar. "
						+ "To enable Error Logging, add  frameworks-error jar or ignore warning. ");
			}
		}
		return errorAdvice;
	}


	/**
	 * Returns null for null input and the input itself when it has no cause. Otherwise it returns
	 * the deepest cause found by ExceptionUtils.
	 */
	public static Throwable getRootCause(Throwable exception) {

		// ****** Coding Defense ****** //
		if (exception == null) {
			return null;
		}
		// ****** Check if "only" root ****** //
		if (exception.getCause() == null) {
			return exception;
		}
		// ****** Find the Root Cause ****** //
		return ExceptionUtils.getRootCause(exception);
	}


}
