package com.valmetro.framework.util.spring;

import com.valmetro.framework.monitor.error.ErrorLoggingUtil;

import javax.ejb.CreateException;
import javax.ejb.SessionContext;

import org.aopalliance.aop.Advice;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.framework.ProxyFactoryBean;

/**
 * Specifies whereabouts of Spring beanfactory definition and applies AOP
 * proxying and class injection of POJO stored in beanfactory.
 *
 */
public abstract class AbstractStatelessSessionBean extends org.springframework.ejb.support.AbstractStatelessSessionBean {

	private static Log m_logger = LogFactory.getLog(AbstractStatelessSessionBean.class);

	/**
	 * Finder methods, etc... are expected to have empty arguments and return
	 * void.
	 * 
	 * @throws javax.ejb.CreateException
	 * @see javax.ejb.SessionBean#ejbCreate
	 */
	public void ejbCreate() throws CreateException {
		onEjbCreate();
	}

	/**
	 * Pass in the bean factory locator, be it singleton or registry type.
	 * 
	 * @see org.springframework.ejb.support.AbstractStatelessSessionBean#setSessionContext
	 */
	public void setSessionContext(SessionContext sessionContext) {
		// The superclass must receive the context first. The locator is then set to the shared
		// singleton one, so every session bean resolves through the same locator.
		super.setSessionContext(sessionContext);
		setBeanFactoryLocator(SingletonBeanFinder.getBeanFactoryLocator());
	}

	/**
	 * Get POJO from beanfactory (beanFactoryId,beanId) and proxy it with AOP.
	 * 
	 * @param beanFactoryId
	 *            beanFactory selector
	 * @param beanId
	 *            POJO to retrieve
	 * @return AOP proxied dependency injected POJO
	 */
	protected Object getBean(String beanFactoryId, String beanId) {
		return proxyPojo(SingletonBeanFinder.getBean(beanFactoryId, beanId), beanFactoryId, beanId);
	}

	/**
	 * Apply AOP proxying.
	 * 
	 * @param pojoBean
	 *            POJO to proxy
	 * @param beanFactoryId
	 *            where POJO was retrieved, used here for error logging only
	 * @param beanId
	 *            identifies POJO to retrieve, used here for error logging only
	 * @return AOP proxied bean, or the POJO if proxying fails
	 */
	protected Object proxyPojo(Object pojoBean, String beanFactoryId, String beanId) {

		// Any Throwable, including Errors such as a missing proxy library, falls back to the plain
		// POJO. Callers always get a bean, but error logging may be lost with only a debug
		// message.
		try {

			ProxyFactoryBean proxy = new ProxyFactoryBean();
			// Proxy by class rather than by interface, so the result can still be cast to the
			// POJO's concrete type. This needs a subclass-based (CGLIB) proxy generator at
			// runtime.
			proxy.setProxyTargetClass(true);
			proxy.setTarget(pojoBean);

			// check if there is an error logging AOP proxy defined
			Advice errorAdvice = ErrorLoggingUtil.getErrorLoggingAdvice(null);
			// With no error-logging advice, the POJO is still wrapped, just without interceptors.
			if (errorAdvice != null) {
				proxy.addAdvice(errorAdvice);
			}

			m_logger.debug("ErrorLogging - proxying pojo (factoryId,beanId) (" + beanFactoryId + "," + beanId + ") proxied");
			return proxy.getObject();

		} catch (Throwable t) {

			m_logger.debug("ErrorLogging - could not proxy POJO (factoryId,beanId) = (" + beanFactoryId + "," + beanId + ")", t);
			return pojoBean;
		}

	}
}
