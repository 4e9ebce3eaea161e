package com.valmetro.framework.security.authorization.rules;

import java.security.Principal;
import java.sql.SQLException;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Base class for all types of rules. Contains the sqlmapclient for managing
 * all the database work.
 */
public abstract class AbstractRule extends SqlMapClientDaoSupport implements Rule{
	
	public static final String sqlMapName = "getRuleParameters";
	
	public static final String RuleSetNumber = "rule_set_number";
	
	public AbstractRule() {
		super();
	}
	
	/**
	 * Looks up the role list by the principal's name with the "getRoles" statement. A SQLException
	 * is rethrown unchecked, so callers need not declare it.
	 */
	protected List getRolesFor(Principal principal) {
		List roles = null;
		try {
				roles = getSqlMapClient().queryForList("getRoles", principal.getName());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return roles;
	}
	
}
