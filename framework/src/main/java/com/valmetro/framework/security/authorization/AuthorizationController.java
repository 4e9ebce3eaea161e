/*
 * Decides whether a principal may access a named resource. It loads the resource's rule sets
 * through a RuleSetBuilder, which is either injected with setRuleSetBuilder or fetched on first
 * use from the configuration bean "RuleSetBuilder". It may first gate on the RoleRule bean, and it
 * grants access when any rule set authorizes. The overloads without a principal take it from the
 * current thread's AuthorizationContext, and the checkAuthorized variants turn a denial into a
 * SecurityException.
 */
package com.valmetro.framework.security.authorization;

import com.valmetro.framework.security.authorization.jdbc.RuleSetBuilder;
import com.valmetro.framework.security.authorization.rules.RoleRule;
import com.valmetro.framework.security.authorization.rules.RuleSet;

import java.security.Principal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AuthorizationController
{
	private static AuthorizationConfiguration config = new AuthorizationConfiguration();

	private static RuleSetBuilder ruleSetBuilder;

    public static void setRuleSetBuilder(RuleSetBuilder ruleSetBuilder){
         AuthorizationController.ruleSetBuilder = ruleSetBuilder;
    }

	/**
	 * A null principal or resource throws IllegalArgumentException, and null properties are
	 * replaced by an empty map. A resource with no rule sets throws SecurityException instead of
	 * returning false.
	 */
	public static boolean isAuthorized(Principal principal, String resource, Map properties)
    {
    	if(principal == null || resource == null){
            throw new IllegalArgumentException("Principal and Resource String must not be null");
    	}
    	if(properties == null){
    		properties = new HashMap();
    	}

		if(ruleSetBuilder==null){
        	ruleSetBuilder = (RuleSetBuilder)config.getBean("RuleSetBuilder");
		}


        boolean authorized = false;

        Collection ruleSets = ruleSetBuilder.getRuleSet(resource);

		if(ruleSets.size() != 0){
			Iterator it = ruleSets.iterator();
			// Only the first rule set returned is examined for rule 0; later sets are passed to
			// processRules unchanged.
			RuleSet rs = (RuleSet)it.next();
			// rule id 0 is checked by the RoleRule bean before the remaining rules
			if(rs.containsRule(0L)){
				RoleRule rr = (RoleRule)config.getBean("RoleRule");
				boolean roleRuleCheck = rr.isAuthorized(principal, resource, properties);
				if(!roleRuleCheck){
					return false;
				}else{
					// Once the role check passes, rule 0 is removed from that set so processRules
					// does not evaluate it again; that set still takes part in processRules with
					// its remaining rules.
					rs.removeRule(0L);
					authorized = processRules(ruleSets, principal, resource, properties);
				}
			}else{
				authorized = processRules(ruleSets, principal, resource, properties);
			}
		}else{
            throw new SecurityException("No Rules associated with resource: "+resource);
        }
        return authorized;
    }

	/**
	 * Returns true at the first RuleSet whose isAuthorized is true and stops there, or false if
	 * none does. For example, sets evaluating to deny, allow, deny stop at the second set and
	 * return true.
	 */
	private static boolean processRules(Collection ruleSets, Principal principal, String resource, Map properties)
	{
		boolean authorized = false;

		Iterator it = ruleSets.iterator();
		while(it.hasNext()){
			RuleSet r = (RuleSet)it.next();
			if(authorized == false){
				authorized = r.isAuthorized(principal, resource, properties);
				if(authorized){
					break;
				}
			}else{
				break;
			}
		}
		return authorized;
	}

    public static boolean isAuthorized(String resource, Map properties)
    {
        Principal p = AuthorizationContext.getPrincipal();
        return isAuthorized(p, resource, properties);
    }

    public static void checkAuthorized(Principal principal, String resource, Map properties) throws SecurityException
    {
        boolean authorized = isAuthorized(principal, resource, properties);
        if(!authorized){
            throw new SecurityException("Authorization Denied");
        }
    }

    public static void checkAuthorized(String resource, Map properties) throws SecurityException
    {
        Principal p = AuthorizationContext.getPrincipal();
        boolean authorized = isAuthorized(p, resource, properties);
        if(!authorized){
            throw new SecurityException("Authorization Denied");
        }
    }
}
