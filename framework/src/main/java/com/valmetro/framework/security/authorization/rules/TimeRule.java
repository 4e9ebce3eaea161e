package com.valmetro.framework.security.authorization.rules;

import com.valmetro.framework.security.authorization.jdbc.RuleParameterInfo;

import java.security.Principal;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rule that only allows the session to perform the action only if the time of 
 * day that is is occurring is between a specific threshold that has been part
 * of the configuration of the rule. 
 * 
 * For example, imagine a rule that only allows a user to transfer funds between bank accounts between
 * the working hours of 8am to 5pm. Anything outside of those times the rule should deny the user
 * access for the transaction. 
 */
public class TimeRule extends AbstractRule {

	/**
	 * The id for this rule.
	 */
	private long id;
	
	/**
	 * The id is combined with the rule set number, resource and principal name to select the roles
	 * and parameters for this rule.
	 */
	public TimeRule(long id) {
		this.id = id;
	}

	@Override
	public boolean isAuthorized(Principal principal, String resourceFullName, Map properties) {
		boolean authorized = false;
		// The properties must carry the rule set number as a Long under
		// AbstractRule.RuleSetNumber, or this cast throws ClassCastException.
		Long ruleSetNumber = (Long) properties.get(AbstractRule.RuleSetNumber);
		
		RuleParameterInfo info = new RuleParameterInfo();
		info.setRuleSetNumber(ruleSetNumber);
		info.setRuleId(this.id);
		info.setResourceName(resourceFullName);
		info.setPrincipalName(principal.getName());
		
		List results = null;
		
		try {
			results = getSqlMapClient().queryForList("getRoles", info);
			// A principal with no roles for this rule and resource is denied.
			if (results == null || results.size() == 0) {
				return authorized;
			}
			//now get all parameters for roles returned
			
			Iterator it = results.iterator();
			// Roles are tried in query order, and the first role whose parameters allow the
			// current hour stops the search.
			while (it.hasNext()) {
				info.setRoleId(((RuleParameterInfo) it.next()).getRoleId());
				List parameters = null;
				parameters = getSqlMapClient().queryForList("getSingleRuleParameters", info);
				authorized = applyRuleParameters(parameters);
				if (authorized) {
					break;
				}
			}
		} catch (SQLException e) {
			// Wrapped unchecked because isAuthorized declares no checked exceptions.
			throw new RuntimeException(e);
		}
		return authorized;
	}

	/**
	 * Rows are grouped by rule parameter set, and rows of one set must come one after another. A
	 * set counts only once it has both a "start" and an "end" hour. Bounds are inclusive hours of
	 * the day, so start 8 and end 17 allow 8:00 through 17:59. An empty list denies.
	 */
	private boolean applyRuleParameters(List results) {
		boolean authorized = false;
		if (results.size() == 0) {
			authorized = false;
		} else {
			Iterator it = results.iterator();
			// -1 marks a bound or set number not yet seen.
			long start = -1, end = -1, block = -1;
			while (it.hasNext()) {
				RuleParameterInfo rpi = (RuleParameterInfo) it.next();
				long nextBlock = rpi.getRuleParameterSet();
				
				if (block != nextBlock) {
					block = nextBlock;
					// A new set starts with no bounds, so a bound from the previous set is never
					// reused.
					start = -1; end = -1;
					if (rpi.getArgumentName().equals("start")) {
						// The value must parse as a whole number, or NumberFormatException is
						// thrown.
						start = (new Long(rpi.getArgumentValue())).longValue();
					} else if (rpi.getArgumentName().equals("end")) {
						end = (new Long(rpi.getArgumentValue())).longValue();
					}
					if (start != -1 && end != -1) {
					} else {
						continue;
					}
				} else {
					if (rpi.getArgumentName().equals("start")) {
						start = (new Long(rpi.getArgumentValue())).longValue();
					} else if (rpi.getArgumentName().equals("end")) {
						end = (new Long(rpi.getArgumentValue())).longValue();
					}
					if (start != -1 && end != -1) {
					} else {
						continue;
					}
				}
			
			// The hour comes from the JVM default time zone, in 0-23.
			Calendar calendar = Calendar.getInstance();
			int now = calendar.get(Calendar.HOUR_OF_DAY);
			
			boolean betweenTime = false;
			if (now >= start && now <= end) { betweenTime = true; };
			
			// The first complete set that contains the current hour grants access at once.
			// Otherwise the next set is tried.
			if (betweenTime != false || authorized != false) {
				authorized = true;
				return authorized;
			} else {
				authorized = false;	
			}
			}
		}
		return authorized;
	}
	
}
