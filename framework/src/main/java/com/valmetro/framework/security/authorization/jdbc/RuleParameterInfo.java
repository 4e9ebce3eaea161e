/*
 * Plain serializable holder for the ids, the argument name and value, and the resource and
 * principal details attached to one rule parameter, with a getter and setter for each field.
 * equals, hashCode and toString all cover every field, so two instances are equal only when all
 * ids match and every text and principal field is equal or both null.
 */
package com.valmetro.framework.security.authorization.jdbc;

import java.io.Serializable;
import java.security.Principal;

public class RuleParameterInfo implements Cloneable, Serializable
{
    private long ruleSetNumber;
    private long ruleParameterSet;
    private long roleId;
    private long resourceId;
    private long ruleId;
    private String argumentName;
    private String argumentValue;
    private String resourceName;
    /**
     * Held as an object and compared with its own equals, separately from principalName; nothing
     * in this class keeps the two in step.
     */
    private Principal principal;
    private String principalName;

    public long getRuleSetNumber()
    {
        return ruleSetNumber;
    }

    public void setRuleSetNumber(long ruleSetNumber)
    {
        this.ruleSetNumber = ruleSetNumber;
    }

    public long getRuleParameterSet()
    {
        return ruleParameterSet;
    }

    public void setRuleParameterSet(long ruleParameterSet)
    {
        this.ruleParameterSet = ruleParameterSet;
    }

    public long getRoleId()
    {
        return roleId;
    }

    public void setRoleId(long roleId)
    {
        this.roleId = roleId;
    }

    public long getResourceId()
    {
        return resourceId;
    }

    public void setResourceId(long resourceId)
    {
        this.resourceId = resourceId;
    }

    public long getRuleId()
    {
        return ruleId;
    }

    public void setRuleId(long ruleId)
    {
        this.ruleId = ruleId;
    }

    public String getArgumentName()
    {
        return argumentName;
    }

    public void setArgumentName(String argumentName)
    {
        this.argumentName = argumentName;
    }

    public String getArgumentValue()
    {
        return argumentValue;
    }

    public void setArgumentValue(String argumentValue)
    {
        this.argumentValue = argumentValue;
    }

    public String getResourceName()
    {
        return resourceName;
    }

    public void setResourceName(String resourceName)
    {
        this.resourceName = resourceName;
    }

    public Principal getPrincipal()
    {
        return principal;
    }

    public void setPrincipal(Principal principal)
    {
        this.principal = principal;
    }

    public String getPrincipalName()
    {
        return principalName;
    }

    public void setPrincipalName(String principalName)
    {
        this.principalName = principalName;
    }

    /**
     * Identity and type are checked first, then the five long ids by value, then each object field
     * with a null-safe comparison.
     */
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof RuleParameterInfo))
        {
            return false;
        }

        final RuleParameterInfo ruleParameterInfo = (RuleParameterInfo) o;

        // Any single differing id returns false at once, before any of the object fields are
        // looked at.
        if (resourceId != ruleParameterInfo.resourceId)
        {
            return false;
        }
        if (roleId != ruleParameterInfo.roleId)
        {
            return false;
        }
        if (ruleId != ruleParameterInfo.ruleId)
        {
            return false;
        }
        if (ruleParameterSet != ruleParameterInfo.ruleParameterSet)
        {
            return false;
        }
        if (ruleSetNumber != ruleParameterInfo.ruleSetNumber)
        {
            return false;
        }
        // Null-safe pattern: when this side is null the other must also be null, otherwise
        // String.equals decides, so "a" against null is false and null against null is true.
        if (argumentName != null ? !argumentName.equals(ruleParameterInfo.argumentName) : ruleParameterInfo.argumentName != null)
        {
            return false;
        }
        if (argumentValue != null ? !argumentValue.equals(ruleParameterInfo.argumentValue) : ruleParameterInfo.argumentValue != null)
        {
            return false;
        }
        if (principal != null ? !principal.equals(ruleParameterInfo.principal) : ruleParameterInfo.principal != null)
        {
            return false;
        }
        if (principalName != null ? !principalName.equals(ruleParameterInfo.principalName) : ruleParameterInfo.principalName != null)
        {
            return false;
        }
        if (resourceName != null ? !resourceName.equals(ruleParameterInfo.resourceName) : ruleParameterInfo.resourceName != null)
        {
            return false;
        }

        return true;
    }

    /**
     * Combines every field that equals uses, so equal objects always get equal hashes. Each long
     * is folded to an int by XOR of its high and low 32 bits, and the running result is multiplied
     * by 29 before each field is added, wrapping on int overflow. A null field adds 0.
     */
    public int hashCode()
    {
        int result;
        // Example of the fold: ruleSetNumber 4294967297 (2^32+1) gives (2^32+1) ^ 1 = 2^32, and
        // the cast to int keeps the low 32 bits, which are 0.
        result = (int) (ruleSetNumber ^ (ruleSetNumber >>> 32));
        result = 29 * result + (int) (ruleParameterSet ^ (ruleParameterSet >>> 32));
        result = 29 * result + (int) (roleId ^ (roleId >>> 32));
        result = 29 * result + (int) (resourceId ^ (resourceId >>> 32));
        result = 29 * result + (int) (ruleId ^ (ruleId >>> 32));
        result = 29 * result + (argumentName != null ? argumentName.hashCode() : 0);
        result = 29 * result + (argumentValue != null ? argumentValue.hashCode() : 0);
        result = 29 * result + (resourceName != null ? resourceName.hashCode() : 0);
        result = 29 * result + (principal != null ? principal.hashCode() : 0);
        result = 29 * result + (principalName != null ? principalName.hashCode() : 0);
        return result;
    }

    /**
     * Text fields are wrapped in single quotes and a null prints as null; the principal is shown
     * through its own toString.
     */
    public String toString()
    {
        return "RuleParameterInfo{" +
                "ruleSetNumber=" + ruleSetNumber +
                ", ruleParameterSet=" + ruleParameterSet +
                ", roleId=" + roleId +
                ", resourceId=" + resourceId +
                ", ruleId=" + ruleId +
                ", argumentName='" + argumentName + '\'' +
                ", argumentValue='" + argumentValue + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", principal=" + principal +
                ", principalName='" + principalName + '\'' +
                '}';
    }
}
