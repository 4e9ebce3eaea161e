package com.valmetro.framework.security;

import com.valmetro.framework.foundation.ClassPathResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.security.auth.Subject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Convenience class providing access to the authorization engine
 * 
 */
public class ContainerUtil {
	protected static final String CONTAINER_PROPS = "containerAPI.properties";
	protected static final String CONTAINER_API_CLASSNAME_PROP = "containerAPI.classname";
	private static ContainerAPI	s_container = null;
	private static Log m_logger = LogFactory.getLog(ContainerUtil.class);

	static {
		// If the properties file, the class name or the instantiation fails, the error is only
		// logged at debug level and s_container stays null, so the getters below return null or an
		// empty list.
		try {
			s_container = getContainerAPI();
		} catch (Exception e) {
			m_logger.debug(e.getMessage());
		}
	}

	/**
	 * @return the Subject currently associated with the Thread making the request; null if not authenticated.
	 */
	public static Subject getCurrentSubject() {
		return s_container != null ? s_container.getCurrentSubject() : null;
	}

	/**
	 * @return the Principal currently associated with the Thread making the request; null if not authenticated
	 */
	public static Principal getCurrentPrincipal() {
		return s_container != null ? s_container.getCurrentPrincipal() : null;
	}

	/**
	 * @return the String representation of the Roles of the Principal making the request; empty list if not authenticated or no roles are defined
	 */
	public static List<String> getRoles() {
		// A new list is returned on each call without a container, so callers never share it.
		return s_container != null ? s_container.getRoles() : new ArrayList<String>();
	}
	
	/**
	 * @return the System Source Id associated with the currently executing thread
	 */
	public static Integer getSystemSourceId() {
		return s_container != null ? s_container.getSystemSourceId() : null;
	}
	
	/**
	 * Executes the PrivilegedExceptionAction on behalf of the Subject
	 * @param subject 
	 * @param action the action to be performed
	 * 
	 * @return the value returned by the PrivilegedExceptionAction's run method
	 * @throws PrivilegedActionException if the PrivilegedExceptionAction.run method throws a checked exception
	 */
	public static Object runAs(Subject subject, PrivilegedExceptionAction<?> action) throws PrivilegedActionException {
		return s_container.runAs(subject, action);
	}

	/**
	 * Reads containerAPI.classname from containerAPI.properties on the classpath and instantiates
	 * that class through its public no-argument constructor. Returns null when the key is absent.
	 */
	private static ContainerAPI getContainerAPI() throws IOException, InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		Properties props = new Properties();
		InputStream in = ClassPathResourceUtil.getInputStream(CONTAINER_PROPS);
		try {
			props.load(in);
		} finally {
			// Closed in finally so the stream is released even when load fails.
			in.close();
		}

		String className = props.getProperty(CONTAINER_API_CLASSNAME_PROP);
		if (className == null) {
			return null;
		}
		return (ContainerAPI) Class.forName(className).newInstance();
	}
	
}
