package com.valmetro.framework.security.authorization.rules;

import com.valmetro.framework.security.authorization.jdbc.RuleParameterInfo;

import java.security.Principal;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Role based access control rule. Queries the database to see if the role
 * in question has access to the resource that was passed in to it. This is
 * one of the agregates neede to implement RBA. A RoleRule will be part of
 * a ruleset, and one or more rulesets will reside in a configuration
 */
public class RoleRule extends AbstractRule {

	/**
	 * ID of the rule.
	 */
	private long id = -1;
	
	/**
	 * name of the sqlmap to use.
	 */
	public static String sqlMapName = "roleHasAccess2Resource";
	
	/**
	 * Constructs a rule based on the ID passed in.
	 * @param id id for the rule.
	 */
	public RoleRule(long id) {
		this.id = id;
	}

	/* (non-Javadoc)
	 * @see com.valmetro.framework.security.authorization.rules.Rule#isAuthorized(java.security.Principal, java.lang.String, java.util.Map)
	 */
	@Override
	public boolean isAuthorized(Principal principal, String resourceFullName, Map ruleContext) {
		boolean authorized = false;
		
		RuleParameterInfo rpi = new RuleParameterInfo();
		// principal must not be null. Its name and the resource name are the query parameters.
		rpi.setPrincipalName(principal.getName());
		rpi.setResourceName(resourceFullName);
		try {
				// Access is granted when the statement named by sqlMapName returns at least one
				// row, and the rows' contents are not read. sqlMapName is static, so changing it
				// affects every RoleRule.
				List results = getSqlMapClient().queryForList(this.sqlMapName, rpi);
				if (results != null && results.size() != 0) authorized = true;
		} catch (SQLException e) {
			// Wrapped unchecked because isAuthorized declares no checked exceptions.
			throw new RuntimeException(e);
		}
		return authorized;
	}
	
	
	
}
