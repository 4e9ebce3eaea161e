package com.valmetro.framework.security.authorization.rules;

import java.security.Principal;
import java.util.Map;

/**
 * Rule interface for implementing rules.
 */
public interface Rule {
	/**
	 * Determines if the principal is authorized to access the resource based <br>
	 * on all the properties passed in within the map. The results will be one of the following: 
	 * <table>
	 * <tr><td>true</td><td>the principal is authorized</td></tr>
	 * <tr><td>false</td><td>the principal is not authorized</td></tr>
	 * </table>
	 * 
	 * @return  boolean true if authorized, false if not.
	 * @param principal  an object that contains who the principal is.
	 * @param resourceFullName the name of the resource that is being accessed.
	 * @param properties properties that the underlying rule implementation will use to
	 * figure out if the principal is allowed to access a resource.
	 */
	public boolean isAuthorized(Principal principal, String resourceFullName, Map properties);
}
