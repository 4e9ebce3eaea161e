package com.valmetro.framework.jmx;

/**
 * Custom HealthChecks can be performed by implementing the below interface
 * and registering the implementation in spring.xml
 * 
 * @See HealthCheckMBean
 */
public interface HealthCheck {

	/**
	 * Check your custom configuration and fill the StringBuilder with appropriate information
	 * 
	 * @param res StringBuilder instance to report the result of the check 
	 */
	public Boolean check(StringBuilder res);
}
