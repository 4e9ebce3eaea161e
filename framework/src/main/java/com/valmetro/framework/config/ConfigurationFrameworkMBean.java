/*
 * Exposes the application's runtime configuration over JMX through Spring's annotation-driven
 * export, delegating all but the start time to ConfigContext's static API. Application id and
 * version come from the ConfigProvider, while the other attributes read the fw_ framework entries
 * that the provider merges into the property tree on each load. refresh swaps in a freshly loaded
 * tree, so later reads see the new values, but it needs the context to be initialized first.
 */
package com.valmetro.framework.config;

import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * MBean Spring annotated class supporting JMX Mbean management
 *
 *
 */
@ManagedResource(description = "Allows clients to view application runtime configuration.")
public class ConfigurationFrameworkMBean {

    /**
     * Set when the bean is constructed, so it records when this bean was created, not when the JVM
     * started.
     */
    private Date m_applicationStartTime = new Date();

    
    /**
     * Reloads the configuration properties.
     */
    @ManagedOperation(description = "Reloads configuration properties from the configuration data store.") 
    public void refresh() {
        // Throws IllegalStateException until a ConfigContext read has created the provider, since
        // initialization happens lazily on first access.
        ConfigContext.refresh();
    }
	
	@ManagedAttribute
    public Date getApplicationStartTime() {
		return m_applicationStartTime;
	}


    @ManagedAttribute
    public String getApplicationId() {
        return ConfigContext.getApplicationId();
    }

    @ManagedAttribute
    public String getApplicationVersion() {
        return ConfigContext.getApplicationVersion();
    }

    @ManagedAttribute
    public String getDeploymentFile() {
        // Reads the fw_deploymentFile entry from the loaded tree, not appCtx directly; when
        // fwConfigSysPropFirst is set, a system property with the same name takes precedence.
        return ConfigContext.getProperty(ConfigProvider.FW_PLACEHOLDER_DEPLOYMENTFILE);
    }

    @ManagedAttribute
    public String getApplicationName(){
        return ConfigContext.getProperty(ConfigProvider.FW_PLACEHOLDER_APPNAME);
    }

    @ManagedAttribute
    public String getApplicationOwner(){
        return ConfigContext.getProperty(ConfigProvider.FW_PLACEHOLDER_APPOWNER);
    }

    @ManagedAttribute
    public String getCmdbAppId() {
        return ConfigContext.getProperty(ConfigProvider.FW_PLACEHOLDER_CMDBAPPID);
    }

    @ManagedAttribute
    public String getBuildDate(){
        return ConfigContext.getProperty(ConfigProvider.FW_PLACEHOLDER_BUILDDATE);
    }

    @ManagedAttribute
    public String getFwVersion(){
        return ConfigContext.getProperty(ConfigProvider.FW_PLACEHOLDER_FWVERSION);
    }

    /**
     * Retrieves a simple key value from the backing store.
     * @param key
     * @return String the property value
     */
    @ManagedOperation(description = "Retrieve configuration property from the configuration data store.") 
    public String getProperty(String key) {
        return ConfigContext.getProperty(key);
    }


    /**
     * Retrieves the properties for a partial path key from the backing store,
     * one key=value pair per line.
     * @param path
     * @return String the properties for the path
     */
    @ManagedOperation(description = "Retrieve configuration properties from the configuration data store.") 
    public String getProperties(String path)  {
        Properties props = ConfigContext.getProperties(path);
        String result = new String();
        Enumeration enumeration = props.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            if (key != null) {    //sanity check
                // The path and key are joined with "/" and resolved again, so placeholders in the
                // values get resolved; for example, path "logging" with key "level" looks up
                // "logging/level".
                String value = ConfigContext.getProperty(new String[] {path, key});
                result += "\n" + key + "=" + value;
            }
        }
        return result;
    }

}
