package com.valmetro.framework.util.spring;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.access.BeanFactoryLocator;
import org.springframework.context.access.ContextSingletonBeanFactoryLocator;

/**
 * Resolves beans through Spring's context-based singleton locator, which is also handed to session
 * beans.
 */
public class SingletonBeanFinder {

	private static Log logger = LogFactory.getLog(SingletonBeanFinder.class);


	public static  Object getBean(String beanFactoryId, String beanId) {

		try {

            // A failure inside getBeanFactory is logged there and then again here, because both
            // methods catch BeansException.
            return getBeanFactory(beanFactoryId).getBean(beanId);


		// special case when ErrorLogging factory "factory.fwError" is included, but ErrorLogging is off,
		// so factory does not exist, this case is expected, no stack trace, just logger.warning 
		} catch (BeansException e) {

			// A missing factory.fwError is expected when error logging is off, so it only gets a
			// warning. The exception is rethrown in every case.
			if (beanFactoryId != null && beanFactoryId.equals("factory.fwError")) {
				logger.warn("ErrorLogging factory not found " + "'factory.fwError'");
			} else {
				e.printStackTrace();
				logger.error(e);
			}

			throw e;
		}
	}
	
	public static  BeanFactory getBeanFactory(String beanFactoryId) {

		try {

            return getBeanFactoryLocator().useBeanFactory(beanFactoryId).getFactory();

		// special case when ErrorLogging factory "factory.fwError" is included, but ErrorLogging is off,
		// so factory does not exist, this case is expected, no stack trace, just logger.warning 
		} catch (BeansException e) {

			if (beanFactoryId != null && beanFactoryId.equals("factory.fwError")) {
				logger.warn("ErrorLogging factory not found " + "'factory.fwError'");
			} else {
				e.printStackTrace();
				logger.error(e);
			}

			throw e;
		}
	}

	public static BeanFactoryLocator getBeanFactoryLocator() {

		try {

			// Every lookup in this class starts from this shared locator instance.
			return ContextSingletonBeanFactoryLocator.getInstance();

		} catch (BeansException e) {

			e.printStackTrace();
			logger.error(e);
			throw e;
		}
	}
}
