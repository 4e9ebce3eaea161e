package com.valmetro.framework.util.spring;

import com.valmetro.framework.exception.ConfigurationException;

import org.springframework.beans.BeansException;
import org.springframework.beans.FatalBeanException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.access.SingletonBeanFactoryLocator;

/**
 * find POJO defined in beanRefFactory.xml in a Client to avoid JNDI lookups.
 * 
 *
 */
public class BeanFinder {

	/**
	 * find POJO (beanFactoryId,beanId)
	 * 
	 * @param beanFactoryId
	 *            beanFactory selector
	 * @param beanId
	 *            POJO to retrieve
	 * @return POJO
	 */
	public static Object getBean(String beanFactoryId, String beanId) {

		try {

			// This uses Spring's default singleton locator, not the context-based locator that
			// SingletonBeanFinder uses.
			BeanFactory factory = SingletonBeanFactoryLocator.getInstance().useBeanFactory(beanFactoryId).getFactory();
			return factory.getBean(beanId);

		} catch (FatalBeanException e) {

			// FatalBeanException is a subtype of BeansException, so this catch must stay ahead of
			// the general one.
			throw new ConfigurationException("beanRefFactory.xml file corrupted or not found", e);

		} catch (BeansException e) {

			throw new ConfigurationException("bean or bean factory not found", e);
		}
	}
}
