package com.valmetro.framework.config;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Wraps the configuration context in a resource bundle object.
 * This will allow us to access configuration properties directly from components such
 * as FacesMessage bundles,etc.
 *
 */
public class ConfigResourceBundle extends ResourceBundle{
    private Properties properties;

    /**
     * Constructor for the config resource bundle which intializes the container with the path.
     * @param resourceConfigPath Contains the path in the config store for the properties (Ex. Owner/Service/resources/i18n/messages)
     */
    public ConfigResourceBundle(String resourceConfigPath){
        // The properties are fetched from the config store once, when the bundle is built, using a
        // config store path rather than a classpath resource name.
        properties = ConfigContext.getProperties(resourceConfigPath);
    }

    @Override
    public Object handleGetObject(String key){
        // A missing key returns null, so ResourceBundle.getObject tries the parent bundle and then
        // throws MissingResourceException.
        return properties.getProperty(key);
    }

    @Override
    public Enumeration getKeys(){
        return properties.keys();
    }
}
