package com.valmetro.framework.foundation;

import java.io.InputStream;

/**
 * Convenience class for obtaining InputStreams to resources which are on the class path.
 * This class makes accessing resources on the classpath orthogonal to how the code is deployed so
 * that provided resources can be accessed regardless of whether the code is mounted in an EJB
 * container or an EAR or as a stand-alone application.
 * 
 */
public class ClassPathResourceUtil {
	public static InputStream getInputStream(String resourcePath) {
		// The thread context loader is used so that resources visible to the deployed application
		// are found wherever this class was loaded. Returns null when no resource matches.
		ClassLoader threadClassLoader = Thread.currentThread().getContextClassLoader();
		return threadClassLoader.getResourceAsStream(resourcePath);
	}
}
