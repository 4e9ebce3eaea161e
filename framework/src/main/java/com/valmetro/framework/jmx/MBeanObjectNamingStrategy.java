/*
 * Builds JMX object names for Spring-exported beans. Application id A and version V from
 * ConfigContext give the domain VALMETRO.A-V, and beanKey becomes the key properties, so it must
 * be in key=value form.
 */
package com.valmetro.framework.jmx;

import com.valmetro.framework.config.ConfigContext;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.springframework.jmx.export.naming.ObjectNamingStrategy;

public class MBeanObjectNamingStrategy implements ObjectNamingStrategy {

	public ObjectName getObjectName(Object managedBean, String beanKey) throws MalformedObjectNameException {
		String appId = ConfigContext.getApplicationId();
		String appVersion = ConfigContext.getApplicationVersion();
		return new ObjectName("VALMETRO." + appId + "-" + appVersion + ":" + beanKey);
	}

}
