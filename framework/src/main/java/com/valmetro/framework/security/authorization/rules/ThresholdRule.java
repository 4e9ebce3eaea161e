/*
 * Grants access when a numeric value supplied by the caller falls below a threshold stored as a
 * rule parameter. isAuthorized reads the rule set number, which the rule set puts in the map, and
 * the value, then looks up rows with the "getRoles" map. For each row it fetches that row's
 * parameters and passes them to applyRuleParameters, and the first row that passes ends the
 * search. A missing value or no rows gives false, and database errors surface as RuntimeException.
 */
package com.valmetro.framework.security.authorization.rules;

import com.valmetro.framework.security.authorization.jdbc.RuleParameterInfo;

import java.security.Principal;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rule that implements threshold based access. 
 * @see Rule
 */
public class ThresholdRule extends AbstractRule {

	/**
	 * This rules id.
	 */
	private long id;
	
	/**
	 * The caller must store a Double under this key, since any other type fails the cast when it
	 * is read.
	 */
	public static final String VALUE_KEY = "ThresholdRule.value";
	
	/**
	 * This is compared case-insensitively with stored argument names, so "Threshold" also matches.
	 */
	public static final String PARAMETER_KEY = "threshold";
	
	/**
	 * Creates the ThresholdRule.
	 * @param id this rules id.
	 */
	public ThresholdRule(long id) {
		this.id = id;
	}
	
	@Override
	public boolean isAuthorized(Principal principal, String resourceFullName, Map properties) {
		
		boolean authorized = false;
		
		System.out.println("threshold was called");
		
		Long ruleSetNumber = (Long) properties.get(AbstractRule.RuleSetNumber);
		Double value = (Double) properties.get(VALUE_KEY);
		
		// With no value, no query runs and the result stays false.
		if (value != null) {
			
			RuleParameterInfo info = new RuleParameterInfo();
			info.setRuleSetNumber(ruleSetNumber);
			info.setRuleId(this.id);
			info.setResourceName(resourceFullName);
			info.setPrincipalName(principal.getName());
			
			List results = null;
			
			try {
				results = getSqlMapClient().queryForList("getRoles", info);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			
			if (results == null || results.size() == 0) {
				return authorized;
			}
			
			try {
				Iterator it = results.iterator();
				while (it.hasNext()) {
					// Each returned row becomes the query parameter, with the request fields
					// copied back in over it.
					info = (RuleParameterInfo) it.next();
					info.setRuleSetNumber(ruleSetNumber);
					info.setRuleId(this.id);
					info.setResourceName(resourceFullName);
					info.setPrincipalName(principal.getName());
					
					List parameters = getSqlMapClient().queryForList("getSingleRuleParameters", info);
					// Each row's result overwrites the last, so the loop stops at the first row
					// that passes.
					authorized = applyRuleParameters(parameters, value.doubleValue());
					if (authorized) {
						break;
					}
				}
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
		return authorized;
	}
	
	/**
	 * The comparison is strict: with a threshold of "100", a value of 99.5 passes and 100 fails. A
	 * non-numeric argument value throws NumberFormatException.
	 */
	private boolean applyRuleParameters(List results, double value) {
		Iterator it = results.iterator();
		boolean authorized = false;
		while (it.hasNext()) {
			RuleParameterInfo parameters = (RuleParameterInfo) it.next();
			if (parameters.getArgumentName().equalsIgnoreCase(PARAMETER_KEY)) {
				double threshold = (new Double(parameters.getArgumentValue())).doubleValue();
				if (value < threshold) {
					authorized = true;
					break;
				}
			} else {
				authorized = false;
			}
		}
		return authorized;
	}


}
