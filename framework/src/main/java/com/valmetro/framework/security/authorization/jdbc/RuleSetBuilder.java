/*
 * Reads rule rows for a resource through the iBATIS mapped statement "getRuleSets" and groups them
 * into RuleSet objects, each given the shared AuthorizationConfiguration. Grouping depends on row
 * order: a row starts a new set whenever its ruleSetNumber differs from the row before it.
 */
package com.valmetro.framework.security.authorization.jdbc;

import com.valmetro.framework.security.authorization.AuthorizationConfiguration;
import com.valmetro.framework.security.authorization.rules.RuleSet;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class RuleSetBuilder extends SqlMapClientDaoSupport
{
	private AuthorizationConfiguration authConfig;
	public static final String sqlMapName = "getRuleSets";

	public AuthorizationConfiguration getAuthConfig()
	{
		return authConfig;
	}

	public void setAuthConfig(AuthorizationConfiguration authConfig)
	{
		this.authConfig = authConfig;
	}

	public Collection getRuleSet(String resourceName)
	{
		RuleSetInfo info = new RuleSetInfo();
		info.setResourceName(resourceName);

		List ruleSets = new ArrayList();
		List results = null;

		try
		{
			results = getSqlMapClient().queryForList(sqlMapName, info);

			Iterator it = results.iterator();
			RuleSet ruleSet = null;
			long id = -1;
			while (it.hasNext())
			{
				RuleSetInfo rsi = (RuleSetInfo) it.next();

				long nextId = rsi.getRuleSetNumber();
				// Only a change from the previous row opens a new set. For example, rows (5,a),
				// (5,b), (7,c), (5,d) give three sets: 5 with a and b, 7 with c, and 5 again with
				// d.
				if (id != nextId)
				{
					id = nextId;
					ruleSet = new RuleSet(id);
					ruleSet.addRule(rsi.getRuleId());
					ruleSet.setAuthorizationConfiguration(authConfig);
					ruleSets.add(ruleSet);
				}
				else
				{
					long ruleId = rsi.getRuleId();
					ruleSet.addRule(ruleId);
				}
			}
		}
		catch (SQLException e)
		{
			// The checked SQLException is wrapped unchecked, so callers such as
			// AuthorizationController.isAuthorized receive a RuntimeException.
			throw new RuntimeException(e);
		}

		return ruleSets;
	}
}
