package com.valmetro.framework.config;

import java.util.Properties;

/**
 * Util class providing some of the the common application configuration parameters.
 * To be used by application code. Customizable, i.e. if the application will require
 * accessing configuration properties with specific paths, additional methods supporting
 * those paths should be added to this class.
 * To access additional paths not directly supported by this class, use ConfigContext
 * class directly.
 */
public class ConfigUtil {

    /**
     * Paths are given as segment arrays, so {"logging", "logProvider"} addresses the
     * 'logging/logProvider' property.
     */
    protected static final String[] LOG_PROVIDER = {"logging", "logProvider"};
    /**
     * Segment path of the group whose entries getLog4JProperties returns as one Properties object.
     */
    protected static final String[] LOG4J_PROPS = {"logging", "log4j"};


    /**
     * Every accessor is static, so an instance holds no state.
     */
    public ConfigUtil() {
    }


    /**
     * Returns application identifier defined for this deployment.
     * The application identifier would normally be defined in appCtx.properties file.
     *
     * @return application id
     */
    public static String getApplicationId(){
        return ConfigContext.getApplicationId();
    }


    /**
     * Returns log provider class name to be instantiated for logging.
     * Log provider class name is stored as a property at
     * 'logging/logProvider'
     *
     * @return log provider class name
     */
    public static String getLogProvider() {
        return ConfigContext.getProperty(LOG_PROVIDER);
    }


    /**
     * Returns Properties object that holds the logging related
     * information configured at 'logging/log4j'.
     *
     * @return Properties object of properties for log4j
     */
    public static Properties getLog4JProperties() {
        return ConfigContext.getProperties(LOG4J_PROPS);
    }

}
