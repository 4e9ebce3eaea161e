package com.valmetro.framework.security.authorization.rules;

import com.valmetro.framework.security.authorization.AuthorizationConfiguration;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents a set of rules that govern access control.
 * A rule set represents one aspect of a system that is secured via role
 * based access control. Each rule set has a number of rules that relate
 * back to rules within the security rules table. These rules contain
 * conditions under which a particular privilege is granted.
 */
public class RuleSet {

	/**
	 * This RuleSet's id.
	 */
	private long setNumber = -1;
	
	/**
	 * The rule ids that are part of this rule set.
	 */
	private List rules = new ArrayList();
	
	/**
	 * An AuthorizationConfiguration that this ruleset belongs in.
	 */
	private AuthorizationConfiguration authconfig;
	
	private static final String RULE_SET_KEY = "rule_set_number";
	
	/**
	 * Constructs a ruleset with the id from the constructor.
	 * @param setNumber the unique id for this ruleset.
	 */
	public RuleSet(long setNumber) {
		this.setNumber = setNumber;
	}
	
	/**
	 * Set's the AuthorizationConfiguration for this ruleset.
	 * @param config the AuthorizationConfiugration for this ruleset.
	 */
	public void setAuthorizationConfiguration(AuthorizationConfiguration config) {
		this.authconfig = config;
	}
	
	/**
	 * Determines whether or not access to a resource should be granted.
	 * @param principal the person who wants access.
	 * @param resourceName the name of the resource being requested.
	 * @param properties an object filled with info that this method will pass off to it's rules.
	 * @return true if the principal is authorized to access a particular resource, false if not.
	 */
	public boolean isAuthorized(Principal principal, String resourceName, final Map properties) {
		
		// Every rule sees this set's number under "rule_set_number", the same key as
		// AbstractRule.RuleSetNumber. The caller's map is changed in place, so it must be mutable.
		properties.put(RULE_SET_KEY, new Long(this.setNumber));
		
		// A set with no rules grants access, since the loop never runs.
		boolean authorized = true;
		
		Iterator it = rules.iterator();
		while (it.hasNext()) {
			String id = (String) it.next();
			// Rules are looked up by id on every check, so the configuration must be set before a
			// set with rules is checked. An unknown id throws instead of denying.
			Rule aRule = authconfig.getRule(id);
			if (aRule == null) {
				throw new RuntimeException("Rule not found, with rule id: " + id);
			}
			// Every rule must pass. The first false stops the loop, so later rules are neither
			// looked up nor evaluated.
			if (authorized == false || aRule.isAuthorized(principal, resourceName, properties) == false) {
				authorized = false;
				break;
			}
		}
		
		return authorized;
	}
	
	/**
	 * Adds a rule to this ruleset.
	 * @param ruleId a unique id for a rule thats in this ruleset.
	 */
	public void addRule(long ruleId) {
		// Ids are kept as decimal strings (42 becomes "42") for getRule. Duplicates are kept, and
		// removeRule drops only the first match.
		this.rules.add((new Long(ruleId)).toString());
	}
	
	/**
	 * Removes the rule with ruleId from this ruleset.
	 * @param ruleId the unique id for the rules.
	 */
	public void removeRule(long ruleId) {
		this.rules.remove((new Long(ruleId)).toString());
	}
	
	/**
	 * Determines whether or not this ruleset contains a rule with id of ruleId.
	 * @param ruleId the unique id for the rule.
	 * @return true if the rule is part of this ruleset.
	 */
	public boolean containsRule(long ruleId) {
		return this.rules.contains((new Long(ruleId)).toString());
	}

	/**
	 * Returns the unique id of this ruleset.
	 * @return the unique id of this ruleset.
	 */
	public long getSetNumber() {
		return this.setNumber;
	}
	
}
