/*
 * Service contract for looking up an application's system source id.
 */
package com.valmetro.framework.security.service;

import com.valmetro.framework.exception.ObjectNotFoundException;

public interface SecuritySvc {
		
		public Integer getSystemSourceId(String applicationName) throws ObjectNotFoundException;
		
		public void test();
}
