/*
 * Looks up authorization rules by id from a map injected through setRuleMap, and looks up named
 * beans from a Spring factory loaded from conf/authorization-config.xml on the class path. The
 * factory is static, so each construction replaces it for every instance.
 */
package com.valmetro.framework.security.authorization;

import com.valmetro.framework.security.authorization.rules.Rule;

import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class AuthorizationConfiguration
{
    public Map ruleMap;
    private static BeanFactory beanFactory;

    protected AuthorizationConfiguration()
    {
        beanFactory = new XmlBeanFactory(new ClassPathResource("conf/authorization-config.xml"));
    }

    public void setRuleMap(Map map)
    {
        this.ruleMap = map;
    }

    public Rule getRule(String id)
    {
        // An unknown id gives null; a stored value that is not a Rule fails the cast with
        // ClassCastException.
        return (Rule)ruleMap.get(id);
    }

    public Object getBean(String beanName)
    {
        return beanFactory.getBean(beanName);
    }
}
