package com.valmetro.framework.util.cache;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

/*
 * This class is an AOP around advice which is used for return the cached data, 
 * if cached data exists, or invoke the method and return the method execution result.
 */
public class MethodCachingAdvice implements MethodInterceptor, InitializingBean {
	private static Log s_logger = LogFactory.getLog(MethodCachingAdvice.class);
	private GenericCache m_cache;
	private Properties m_typeKeyMapping;
	/**
	 * Hashtable is synchronized, so concurrent invocations share this lookup map. Two threads may
	 * resolve the same Method at once, which stores the same result.
	 */
	private Map m_methodForTypeMap = new Hashtable();

	public Object invoke(MethodInvocation pMethodInvocation) throws Throwable {
		String targetName = pMethodInvocation.getThis().getClass().getName();
		String methodName = pMethodInvocation.getMethod().getName();
		Object[] arguments = pMethodInvocation.getArguments();
		Serializable cacheKey = null;
		try {
			// Any failure to build a key falls through to an uncached call, so the method still
			// runs. This includes a null first argument.
			cacheKey = getCacheKey(pMethodInvocation.getThis(),
					targetName,
					methodName,
					arguments);
		} catch (Throwable e) {
			// If an exception is thrown here, then do not cache & allow the method to work as expected
			s_logger.error("No caching took place. Error invoking the getCacheKey() for target: " + targetName, e);
		}
		if (cacheKey == null) {
			s_logger.error("No caching took place. getCacheKey() returned NULL key for target: " + targetName);
			return pMethodInvocation.proceed();
		}
		Serializable cacheValue = m_cache.get(cacheKey);
		if (cacheValue == null) {
			s_logger.debug("no cache entry for key: " +cacheKey);
			// The result must be Serializable, or this cast throws ClassCastException.
			cacheValue = (Serializable) pMethodInvocation.proceed();
			s_logger.debug("caching for key: " +cacheKey);
			// A null result is never cached, so a method returning null runs on every call.
			m_cache.put(cacheKey, cacheValue);
		} else {
			s_logger.debug("reusing from cache:" +cacheKey);
		}
		return cacheValue;
	}

	/*
	 * By default, the method below uses reflection to retrieve the key for the first argument of the argument list.
	 * It determines the name of the method to invoke by using the 'typeKeyMapping' property which is used at runtime.
	 * (Override this method if the behavior of this method is not desired). 
	 */
	protected Serializable getCacheKey(Object target, String targetName, String methodName, Object[] arguments) {
		if (m_typeKeyMapping == null) {
			s_logger.error("Either set the 'typeKeyMapping' property or override the getCacheKey() method.");
			return null;
		}
		if (arguments == null || arguments.length == 0) {
			s_logger.error("getCacheKey() ERROR. No arguments found for '" + methodName + "' method");
			return null;
		}
		// Only the first argument forms the key. Calls that differ only in later arguments share a
		// cache entry.
		Object firstArgument = arguments[0];
		// Lookup uses the exact runtime class name, so a subclass needs its own mapping entry or
		// falls back to toString.
		Method keyMethod = getMethodForType(firstArgument.getClass());
		if (keyMethod == null) {
			return null;
		}
		try {
			// A key that is not Serializable raises ClassCastException here. It is caught, and
			// that call is not cached.
			return  (Serializable) keyMethod.invoke( firstArgument);
		} catch (Exception e) {
			s_logger.error("ERROR invoking the '" + keyMethod.getName() + "' method for retrieving the key on type" + firstArgument.getClass().getName(), e);
			return null;
		}
	}

	/* Note: java.lang.reflect.Method class is not Serializable compatible so we cannot use a GenericCache here.*/
	protected Method getMethodForType(final Class pType) {
		String argType = pType.getName();
		Method method = (Method) m_methodForTypeMap.get(argType);
		if (method != null) {
			return method;
		}
		String keyMethodName = m_typeKeyMapping.getProperty(argType);
		if (keyMethodName == null || keyMethodName.trim().length() == 0) {
			s_logger.warn("no mapping found for type " +argType + ". using toString() by default.");
			keyMethodName = "toString";
		}
		try {
			// The mapped name must be a public method that takes no arguments.
			method = pType.getMethod(keyMethodName);
			m_methodForTypeMap.put(argType, method);
			return method;
		} catch (Throwable e) {
			s_logger.error("ERROR finding the '" + keyMethodName + "' method for retrieving the key on type " +argType, e);
			return null;
		}
	}

	/**
	 * Fails at startup when no cache is set. typeKeyMapping may be left unset when getCacheKey is
	 * overridden.
	 */
	public void afterPropertiesSet() throws Exception {
		if (m_cache == null) {
			String msg = "You need to set the 'cache' property for the MethodCachingAdvice";
			s_logger.error(msg);
			throw new IllegalStateException(msg);
		}
	}

	public void setCache(GenericCache pCache) {
		this.m_cache = pCache;
	}

	public void setTypeKeyMapping(Properties pTypeKeyMapping) {
		m_typeKeyMapping = pTypeKeyMapping;
	}

}
