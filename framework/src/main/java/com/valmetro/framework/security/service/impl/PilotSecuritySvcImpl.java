/*
 * Ignores the application name and returns the data source id held by ConfigContext, and test does
 * nothing.
 */
package com.valmetro.framework.security.service.impl;

import com.valmetro.framework.config.ConfigContext;
import com.valmetro.framework.security.service.SecuritySvc;

public class PilotSecuritySvcImpl implements SecuritySvc {

	@Override
	public Integer getSystemSourceId(String applicationName) {
		return ConfigContext.getDataSourceId();
	}

	@Override
	public void test() {
		
	}
}
