/*
 * Row holder for the "getRuleSets" query. RuleSetBuilder sets resourceName as the query parameter
 * and reads ruleSetNumber and ruleId back from each result row. equals, hashCode and toString
 * cover all three fields.
 */
package com.valmetro.framework.security.authorization.jdbc;

public class RuleSetInfo
{
    private long ruleSetNumber;
    private long ruleId;
    private String resourceName;

    public long getRuleSetNumber()
    {
        return ruleSetNumber;
    }

    public void setRuleSetNumber(long ruleSetNumber)
    {
        this.ruleSetNumber = ruleSetNumber;
    }

    public long getRuleId()
    {
        return ruleId;
    }

    public void setRuleId(long ruleId)
    {
        this.ruleId = ruleId;
    }

    public String getResourceName()
    {
        return resourceName;
    }

    public void setResourceName(String resourceName)
    {
        this.resourceName = resourceName;
    }

    /**
     * Equal when both ids match and the resource names are equal or both null.
     */
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof RuleSetInfo))
        {
            return false;
        }

        final RuleSetInfo ruleSetInfo = (RuleSetInfo) o;

        if (ruleId != ruleSetInfo.ruleId)
        {
            return false;
        }
        if (ruleSetNumber != ruleSetInfo.ruleSetNumber)
        {
            return false;
        }
        if (resourceName != null ? !resourceName.equals(ruleSetInfo.resourceName) : ruleSetInfo.resourceName != null)
        {
            return false;
        }

        return true;
    }

    /**
     * Uses the same fold-and-multiply-by-29 scheme as RuleParameterInfo. For example,
     * ruleSetNumber 1, ruleId 2 and a null resourceName give 1, then 29*1+2 = 31, then 29*31+0 =
     * 899.
     */
    public int hashCode()
    {
        int result;
        result = (int) (ruleSetNumber ^ (ruleSetNumber >>> 32));
        result = 29 * result + (int) (ruleId ^ (ruleId >>> 32));
        result = 29 * result + (resourceName != null ? resourceName.hashCode() : 0);
        return result;
    }

    public String toString()
    {
        return "RuleSetInfo{" +
                "ruleSetNumber=" + ruleSetNumber +
                ", ruleId=" + ruleId +
                ", resourceName='" + resourceName + '\'' +
                '}';
    }
}
