package com.valmetro.framework.util.spring;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * When the an existing object (like a Facade) is configured, this will proxy
 * and interface to implement a business interface. Typically these are convenience
 * classes that assemble (without changing) lower level classes.
 * <p>
 * Consider having the configured 'target' (from the bean factory) as the lowest
 * common denominator in case the method signatures change:
 * <pre>
 * &lt;bean id="MyBizProxy" 
 *      class="com.valmetro.framework.util.spring.DelegatingProxyFactoryBean"&gt;
 *   &lt;property name="businessInterface"&gt;
 *     &lt;value&gt;gn.provServices.LookupBusiness&lt;/value&gt;
 *   &lt;/property&gt;
 *   &lt;property name="defaultBean"&gt;
 *     &lt;value&gt;devProvisioningFacade&lt;/value&gt;
 *   &lt;/property&gt;
 *   &lt;property name="methodToBeanMap"&gt;
 *     &lt;map&gt;
 *       &lt;entry key="lookupSomething"&gt;
 *         &lt;value&gt;lookup&lt;/value&gt;
 *       &lt;/entry&gt;
 *     &lt;/map&gt;
 *   &lt;/property&gt;
 *   &lt;property name="proceedOnNoMatch"&gt;
 *     &lt;value&gt;true&lt;/value&gt;
 *   &lt;/property&gt;
 * &lt;/bean&gt;
 * </pre>
 * <p>
 * NOTE: this does not override the returned object when multiple interfaces are
 * implemented.
 *
 */
public class DelegatingProxyFactoryBean extends DelegatingInterceptor
	implements InitializingBean, FactoryBean {
	private Class businessInterface;
	private Object proxy;
	
	public void setBusinessInterface(Class businessInterface) {
		this.businessInterface = businessInterface;
	}
    
	public void afterPropertiesSet() {
		// Superclass setup runs before the check and proxy creation below.
		super.afterPropertiesSet();
		
		if (businessInterface == null) {
			throw new IllegalArgumentException("businessInterface is required");
		}
		
		// The proxy implements only businessInterface and routes every call through this object as
		// an interceptor.
		proxy = ProxyFactory.getProxy(businessInterface, this);
	}
	
	/******************************************************************************************************************************
	 * Factory Bean interface methods
	 ******************************************************************************************************************************/
	public Object getObject() throws Exception {
		// Null until afterPropertiesSet has run.
		return proxy;
	}

	public Class getObjectType() {
		// Lets the container match this bean by type before getObject is called. It is null if
		// businessInterface was never set.
		return businessInterface;
	}

	public boolean isSingleton() {
		// One proxy is built per factory bean and shared by all callers, so the delegating logic
		// must tolerate concurrent calls.
		return true;
	}
}
