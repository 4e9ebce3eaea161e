package com.valmetro.framework.config;

import com.valmetro.framework.exception.ConfigurationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Central class for the Configuration Framework. Provides a top-level abstraction
 * on top of a hierarchical configuration structure (PropertyNode tree). Implements
 * a convenience API for quick access to simple properties by path as well as a way to
 * navigate the configuration tree. Provides ability to dynamically refresh configuration
 * properties while the application is running.
 *
 * Initialized by reading the location for the configuration properties from two property
 * files located on the application's classpath: appCtx.properties, holding framework-related
 * properties required to access the configuration store and set up proper location of the
 * configuration data, and environment.properties, holding environment-specific paramters
 * needed to establish correct connection to the configuration store. The configuration data
 * is read from the physical store by a concrete implementation of the ConfigProvider class
 * pointed to by the configProviderClass property.
 */
public class ConfigContext {

    /**
     * Returned by getDataSourceId when the environment has no entry for the application id.
     */
    public static final Integer APPCTX_DATASOURCE_ID_NONE = Integer.valueOf("0");

    /**
     * Name of the system property that defines the location of properties file holding environment (runtime)
     * specific information.
     */
    protected static final String SYS_PROP_CONFIG_ENV = "configEnvFile";

    /**
     * Default file name for the file that holds environment-specific information (if system property
     * 'configEnvFile', pointing to the file location is not set/defined).
     */
    protected static final String CONFIG_ENV_PROP_FILE = "environment.properties";

    /**
     * Name of the system property that defines the location of properties file holding Configuration Framework related information.
     */
    protected static final String SYS_PROP_CONFIG_APPCTX = "configAppCtxFile";

    /**
     * Default file name for the file that holds Configuration Framework related information (if system property
     * 'configAppCtxFile', pointing to the file location is not set/defined).
     */
    protected static final String CONFIG_APPCTX_PROP_FILE = "appCtx.properties";

    /**
     * Name of the properly (that resides in appCtx.properties file) holding the name of the concrete
     * ConfigProvider.
     */
    protected static final String PROVIDER_CLASS = "configProviderClass";


    /**
     * System property that controls search order for the requested ConfigContext properties, i.e. if looking for
     * a 'path/a/key/name' property, controls whether a Java System Property 'name' should take precedence over
     * computing the placeholders in 'path/a/key/name' interpreted as Config Framework property path.
     */
    protected static final String SYS_PROP_CONFIG_SYSTEM_PROP_FIRST = "fwConfigSysPropFirst";

    /**
     * Instantiated property tree populated from the physical configuration store. This object acts
     * as the direct backing store for the simple ConfigContext API.
     */
    private static volatile PropertyNode s_propNode;

    /**
     * Create one and only instance (sort of) of ConfigProvider concrete implementation class.
     */
    private static volatile ConfigProvider s_configProvider;


    /**
     * Related to the SYS_PROP_CONFIG_SYSTEM_PROP_FIRST, controls search order for the requested ConfigContext
     * properties, i.e. if looking for a 'path/a/key/name' property, controls whether a Java System Property 'name'
     * should take precedence over computing the placeholders in 'path/a/key/name' interpreted as Config Framework
     * property path. Read once when the context is initialized.
     */
    private static boolean s_sysPropFirst = false;


    /** Default prefix that marks beginning of a property placeholder in a ConfigContext string property value. */
    public static final String DEFAULT_PLACEHOLDER_PREFIX = "${";

    /** Default suffix that marks end of a property placeholder in a ConfigContext string property value. */
    public static final String DEFAULT_PLACEHOLDER_SUFFIX = "}";

    /** Default separator for the path components of configuration property paths. */
    public static final String DEFAULT_PATH_SEPARATOR = "/";




    /**
     * Initializes ConfigContext. Triggered on a first request to ConfigContext. Once initialized,
     * all requests go directly to the internal property tree.
     */
    private static void init() {
        // Read once per init; true only if the system property is "true", ignoring case.
        s_sysPropFirst = Boolean.getBoolean(SYS_PROP_CONFIG_SYSTEM_PROP_FIRST);

        Properties envProps = new Properties();
        Properties appProps = new Properties();

        try {
            //load properties from appCtx.properties file
            //name of the file can be defined though system property configAppCtxFile
            String appCtxFileName = System.getProperty(SYS_PROP_CONFIG_APPCTX);
            // A missing or blank system property falls back to the default file name;
            // configEnvFile below follows the same rule.
            if ((appCtxFileName == null) || (appCtxFileName.trim().length() == 0)) {
                appCtxFileName = CONFIG_APPCTX_PROP_FILE;  //default file name
            }

            // Looked up through the thread's context class loader, so the file must be on that
            // loader's classpath.
            InputStream inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(appCtxFileName);
            if (inStream == null) {
                String msg = "ConfigFRMW - ERROR: appCtx properties File not found: " + appCtxFileName;
                ConfigurationException ex = new ConfigurationException(msg);
                // The message goes to stdout and the stack trace to stderr before the exception is
                // thrown.
                System.out.println(msg);
                ex.printStackTrace();
                throw ex;
            }
            try {
                appProps.load(inStream);
            } finally {
                inStream.close();
            }

            // A provider class named in appCtx.properties takes precedence over
            // environment.properties, but fwCloudConfig overrides both.
            String providerClassProp = appProps.getProperty(PROVIDER_CLASS);


            // if the env property "fwCloudConfig" is set, use the CloudProvider class.
            if (System.getenv("fwCloudConfig")!=null) {
              // Any value of the fwCloudConfig environment variable selects the cloud provider;
              // environment.properties is then not read.
              providerClassProp ="com.valmetro.framework.config.cloud.CloudProvider";
              // The process environment stands in for the env properties.
              envProps.putAll(System.getenv());
            } else {

              //load properties from environment.properties file
              //name of the file can be defined though system property configEnvFile
              String envFileName = System.getProperty(SYS_PROP_CONFIG_ENV);
              if ((envFileName == null) || (envFileName.trim().length() == 0)) {
                  envFileName = CONFIG_ENV_PROP_FILE;  //default file name
              }

              inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(envFileName);
              if (inStream == null) {
                  String msg = "ConfigFRMW - ERROR: environment properties File not found: " + envFileName;
                  ConfigurationException ex = new ConfigurationException(msg);
                  System.out.println(msg);
                  ex.printStackTrace();
                  throw ex;
              }
              try {
                  envProps.load(inStream);
              } finally {
                  inStream.close();
              }
            }

            // Only consulted when appCtx.properties names no provider.
            if (providerClassProp == null) {
                //read from the environment.properties file
                providerClassProp = envProps.getProperty(PROVIDER_CLASS);
            } else {
                //return warning to help keep track of apps that specify provider class inside
                //appCtx.properties file
                System.out.println("ConfigFRMW - WARN: Loading application specific config provider: " + providerClassProp);
            }


            //class name and environment property has not been defined
            if (providerClassProp == null) {
                System.out.println("ConfigFRMW - ERROR: Environment property not defined: " + PROVIDER_CLASS);
                throw new ConfigurationException("Environment property not defined: " + PROVIDER_CLASS);
            }


            //instantiate the config provider
            s_configProvider = (ConfigProvider)Class.forName(providerClassProp).newInstance();
            //inject env and app properties into config provider
            s_configProvider.init(envProps, appProps);

            // s_propNode is assigned last, after the provider is set up, so getPropertyNode treats
            // the context as ready only once the tree exists. If loadConfiguration returns null,
            // the next access runs init again.
            s_propNode = s_configProvider.loadConfiguration();
        }
        catch (IOException e) {
            ConfigurationException ex = new ConfigurationException("Could not load properties files.", e);
            System.out.println("ConfigFRMW - ERROR: Could not load properties files.\n" + e.getMessage());
            ex.printStackTrace();
            throw ex;
        }
        catch (ClassNotFoundException e) {
            // Class.forName resolves the name through ConfigContext's own class loader, not the
            // context class loader used for the files.
            System.out.println("ConfigFRMW - ERROR: " + e.getMessage());
            e.printStackTrace();
            throw new ConfigurationException("Environment Property " + PROVIDER_CLASS + " "
                                            + envProps.getProperty(PROVIDER_CLASS) + " was not found", e);
        }
        catch (IllegalAccessException e) {
            System.out.println("ConfigFRMW - ERROR: " + e.getMessage());
            e.printStackTrace();
            throw new ConfigurationException(e);
        }
        catch (InstantiationException e) {
            // Raised when the provider class is abstract, an interface, or has no no-arg
            // constructor.
            System.out.println("ConfigFRMW - ERROR: " + e.getMessage());
            e.printStackTrace();
            throw new ConfigurationException(e);
        }
        catch (SecurityException e) {
            System.out.println("ConfigFRMW - ERROR: " + e.getMessage());
            e.printStackTrace();
            throw new ConfigurationException(e);
        }
        catch (ClassCastException e) {
            System.out.println("ConfigFRMW - ERROR: " + e.getMessage());
            e.printStackTrace();
            ConfigurationException ex = new ConfigurationException(envProps.getProperty(PROVIDER_CLASS) + " is not a valid ConfigProvider class", e);
            ex.printStackTrace();
            throw ex;
        }
        catch (Throwable e) {
            // Any other failure, errors included, is wrapped too. Every failure leaves s_propNode
            // null, so the next access retries init.
            System.out.println("ConfigFRMW - ERROR: " + e.getMessage());
            e.printStackTrace();
            throw new ConfigurationException(e);
        }
    }



    /**
     * Retrieves the instance of the PropertyNode tree that holds the current copy of the
     * application's configuration property tree.
     *
     * @return instance of PropertyNode holding configuration properties for the application
     */
    public static PropertyNode getPropertyNode() {
    	// Double-checked locking; s_propNode being volatile makes the tree and provider written
    	// during init visible to threads that read it outside the lock.
    	if (s_propNode == null) {
            synchronized (ConfigContext.class) {
      	        if (s_propNode == null) {
      	            init();
                }
            }
        }

        return s_propNode;
    }

    /**
     * Refreshes the application's configuration property tree from the external
     * physical configuration store. Allows for updating (runtime) configuration
     * properties at runtime.
     */
    public static void refresh() {
        // refresh never runs init, so the context must have been accessed before.
        if (s_configProvider == null) {
            throw new IllegalStateException("refresh() was called on an uninitialized ConfigContext");
        }

        // The tree is swapped as a whole, so readers see either the old or the new one.
        s_propNode = s_configProvider.loadConfiguration();
    }


    /**
     * Returns application identifier defined for this deployment.
     *
     * @return application identifier
     */
    public static String getApplicationId(){
        // Forces init, which sets s_configProvider.
        if (s_propNode == null) {
            getPropertyNode();
        }

        return s_configProvider.getApplicationId();
    }

    /**
     * Returns application version.
     *
     * @return application version
     */
    public static String getApplicationVersion(){
        if(s_propNode == null){
            getPropertyNode();
        }

        return s_configProvider.getApplicationVersion();
    }

    /**
     * Returns Data-Source Id for an application
     *
     * @return Data-Source Id
     */
    public static Integer getDataSourceId(){
        Integer dataSourceId = null;
        // A null application id gives null; a missing env entry gives APPCTX_DATASOURCE_ID_NONE;
        // otherwise the entry is parsed, e.g. "17" gives 17 and a non-numeric value throws
        // NumberFormatException.
        String  appName = getApplicationId();
        String  dataSrcId = null;

        if (appName == null){
          return dataSourceId;
        }

        // The env property is keyed by the application id itself.
        dataSrcId = s_configProvider.getEnvProperty(appName);

        if (dataSrcId == null) {
            dataSourceId = APPCTX_DATASOURCE_ID_NONE;
        }
        else {
            dataSourceId = new Integer(dataSrcId);
        }

        return (dataSourceId);
    }


    /**
     * Retrieves the value for a configuration property as a String and returns it.
     *
     * @param  key   The string representation of the key as defined in the config data.
     * @return String property value that corresponds to the key, it is null if not found.
     */
    public static String getProperty(String key) {
        // The key may itself hold "/" separators and ${...} placeholders, since it goes through
        // the same path resolution.
        return getProperty(new String[] {key});
    }

    /**
     * Retrieves the value for a configuration property and converts it to an int and returns it.
     *
     * @param  key   The string representation of the key as defined in the config data.
     * @return int   property value that corresponds to the key.
     */
    public static int getPropertyAsInt(String key) {
        return getPropertyAsInt(new String[] {key});
    }

    /**
     * Retrieves the value for a configuration property and converts it to long and returns it.
     *
     * @param  key   The string representation of the key as defined in the config data.
     * @return long   property value that corresponds to the key.
     */
      public static long getPropertyAsLong(String key) {
          return getPropertyAsLong(new String[] {key});
    }

    /**
     * Retrieves the value for a configuration property and converts it to double and returns it.
     *
     * @param  key   The string representation of the key as defined in the config data.
     * @return double   property value that corresponds to the key.
     */
    public static double getPropertyAsDouble(String key) {
        return getPropertyAsDouble(new String[] {key});
    }

    /**
     * Retrieves the value for a configuration property and converts it to a boolean and returns it.
     *
     * @param  key   The string representation of the key as defined in the config data.
     * @return boolean   property value that corresponds to the key.
     */
    public static boolean getPropertyAsBoolean(String key) {
        return getPropertyAsBoolean(new String[] {key});
    }

    /**
     * Retrieves a configuration property and casts it to a List and returns it.
     *
     * @param  key   The string representation of the key as defined in the config data.
     * @return List   property value as a List.
     */
    public static List getList(String key) {
        return getList(new String[] {key});
    }

    /**
     * Retrieves a Properties object that holds name/value pairs defined for a specific key in the config data.
     *
     * @param  key  String  The string representation of the key as defined in the config data.
     * @return Properties  Properties object populated with the name/value pairs / are properties (all non-resolved)
     */
    public static Properties getProperties(String key) {
        return getProperties(new String[] {key});
    }


    /**
     * Retrieves a Properties object that holds name/value pairs defined for a specific key in the config data. The
     * caller has the option of forcing the placeholders in the values to be resolved.
     *
     * @param  key  String  The string representation of the key as defined in the config data.
     * @param  resolvedPlaceholders boolean indicates whether placeholders in the values should be resolved
     * @return Properties  Properties object populated with the name/value pairs
     */
    public static Properties getProperties(String key, boolean resolvedPlaceholders) {
        return getProperties(new String[] {key}, resolvedPlaceholders);
    }

    /**
     * Retrieves a PropertyNode that holds configuration tree for a specific key in the config data.
     *
     * @param  key  String  The string representation of the key as defined in the config data.
     * @return PropertyNode  PropertyNode interface holding configuration structure defined for the requested key
     */
    public static PropertyNode getPropertyNode(String key) {
        // The key is passed to the top node as is, with no splitting or placeholder resolution
        // here.
        return getPropertyNode().getPropertyNode(key);
    }


    /**
     * Retrieves the value for a configuration property as a String and returns it.
     * Uses PropertyNodeHelper methods for navigating the (container) property tree. This method
     * assumes a fairly simple structure, where navigation to a leaf property value is just a
     * few components deep.
     *
     * @param  nodePath   The configuration path to the node holding property value.
     * @return String     property value, null if not found.
     */
    public static String getProperty(String[] nodePath) {
        // Throws ClassCastException when the path leads to a List or a node.
        return (String)getPropertyAsObject(nodePath);
    }


    /**
     * Retrieves the actual property value defined in the config store by the path as an Object. It does a
     * placeholder replacement on a slash-separated string.
     *
     * @param  nodePath   The configuration path to the node holding property value.
     * @return value of the property as Object, null if property not found
     *
     * @throws ConfigurationException in case a placeholder within the path cannot be resolved.
     */
    private static Object getPropertyAsObject(String[] nodePath) {
        // Joins the components, e.g. {"db", "${env}", "url"} becomes "db/${env}/url".
        StringBuffer buf = new StringBuffer();
        for (int ii = 0; ii < nodePath.length; ii++) {
            if (ii > 0) {
                buf.append(DEFAULT_PATH_SEPARATOR);
            }
            buf.append(nodePath[ii]);
        }

        return resolvePlaceholders(buf.toString(), DEFAULT_PLACEHOLDER_PREFIX, DEFAULT_PLACEHOLDER_SUFFIX);
    }


    /**
     * Expands ${...} placeholders in strVal. Each placeholder is tried as a config path, then as a
     * system property; one that resolves to neither throws ConfigurationException.
     */
    protected static Object resolvePlaceholders(String strVal, String placeholderPrefix, String placeholderSuffix) {
        Object result = strVal;
		int startIndex = strVal.indexOf(placeholderPrefix);

		//handle the fact that client can expect something as simple as a
		//populated/defined key1/key2/key3 property to work/show up in the shared
        //context like that
		if (startIndex == -1) {
		    // With no placeholder the whole string is a path. Null and non-String values are
		    // returned as they are, while a String value goes on to have its own placeholders
		    // expanded, e.g. "jdbc:${db/host}" gets the host filled in.
		    result = resolveSeparatedString(strVal);
		    if (result == null) {
		        return null;
		    }
		    else {
    		    if (!(result instanceof String)) {
    		        return result;
    		    }
		    }
		}

		StringBuffer buf = new StringBuffer((String)result);
		startIndex = buf.toString().indexOf(placeholderPrefix);
		while (startIndex != -1) {
			int endIndex = buf.toString().indexOf(placeholderSuffix, startIndex + placeholderPrefix.length());
			if (endIndex != -1) {
                String placeholder = buf.substring(startIndex + placeholderPrefix.length(), endIndex);
				Object resolvedPlaceholder = resolveSeparatedString(placeholder);
                if(resolvedPlaceholder == null){
                    resolvedPlaceholder = System.getProperty(placeholder);
                }

				if(resolvedPlaceholder == null){
				    throw new ConfigurationException("placeholder cannot be resolved: ${" + placeholder + "}");
				}
				else {
				    if(!(resolvedPlaceholder instanceof String)){
				        // A non-String value is allowed only when the placeholder is the whole
				        // string, e.g. "${db/pool}" returns that node or list itself.
				        if (startIndex == 0 && endIndex == buf.length() - 1)
				          return resolvedPlaceholder;
				        else throw new ConfigurationException("The ${" + placeholder + "} placeholder resolves to a non-String value.");
				    }
				}

				// The search restarts from the beginning, so placeholders inside a replacement
				// value are expanded too.
				buf.replace(startIndex, endIndex + placeholderSuffix.length(), (String)resolvedPlaceholder);
				startIndex = buf.toString().indexOf(placeholderPrefix);
			} else {
			    // unterminated placeholder is left as is
			    break;
			}
		}

		return buf.toString();
	}

    private static Object resolveSeparatedString(String slashDelimString){
        // StringTokenizer drops empty tokens, so "a//b" and "/a/b/" both become {"a", "b"}.
        StringTokenizer strTok = new StringTokenizer(slashDelimString, DEFAULT_PATH_SEPARATOR);
        String [] arrPath = new String[strTok.countTokens()];

        int idx = 0;
        while(strTok.hasMoreTokens()){
            arrPath[idx] = strTok.nextToken();
            idx++;
        }

        // a single-token path may be served from Java System Properties first
        // when requested through -DfwConfigSysPropFirst=true
        if (s_sysPropFirst) {
            // Only single-token paths are looked up as system properties, and only when
            // fwConfigSysPropFirst was set at init.
            if ((arrPath.length == 1) && (arrPath[0] != null) && (arrPath[0].trim().length() > 0) ) {
                String sysprop = System.getProperty(arrPath[0]);
                if (sysprop != null) {
                    return sysprop;
                }
            }
        }

        // May trigger init on first use.
        return PropertyNodeHelper.getObject(getPropertyNode(), arrPath);
    }


    /**
     * Retrieves the value for a configuration property and converts it to an int and returns it.
     *
     * @param  nodePath   The configuration path to the node holding property value.
     * @return int        property value as an integer
     */
    public static int getPropertyAsInt(String[] nodePath) {
        // A missing property passes null to parseInt, which throws NumberFormatException.
        return Integer.parseInt(getProperty(nodePath));
    }

    /**
     * Retrieves the value for a configuration property and converts it to long and returns it.
     *
     * @param  nodePath   The configuration path to the node holding property value.
     * @return long     property value as a long
     */
      public static long getPropertyAsLong(String[] nodePath) {
          // A missing property passes null to parseLong, which throws NumberFormatException.
          return Long.parseLong(getProperty(nodePath));
    }

    /**
     * Retrieves the value for a configuration property and converts it to double and returns it.
     *
     * @param  nodePath   The configuration path to the node holding property value.
     * @return double     property value as a double
     */
    public static double getPropertyAsDouble(String[] nodePath) {
        // A missing property makes Double.parseDouble throw NullPointerException, not
        // NumberFormatException.
        return Double.parseDouble(getProperty(nodePath));
    }

    /**
     * Retrieves the value for a configuration property and converts it to a boolean and returns it.
     *
     * @param  nodePath   The configuration path to the node holding property value.
     * @return boolean    property value as a boolean
     * @throws ConfigurationException if the property doesn't exist
     */
    public static boolean getPropertyAsBoolean(String[] nodePath) {
        String propValue = getProperty(nodePath);
        if (propValue == null) {
            throw new ConfigurationException("Property doesn't exist: " + PropertyNodeHelper.getArrayAsString(nodePath));
        }

        // Any value other than "true", ignoring case, gives false.
        return Boolean.valueOf(propValue).booleanValue();
    }

    /**
     * Retrieves a configuration property and casts it to a List and returns it.
     *
     * @param  nodePath   The configuration path to the node holding property value.
     * @return List    List of the properties from the given path
     */
    public static List getList(String[] nodePath) {
        // Throws ClassCastException when the value is a String or node; a single value is not
        // wrapped into a list here.
        return (List)getPropertyAsObject(nodePath);
    }

    /**
     * Retrieves a PropertyNode for a deeper part of a property tree.
     *
     * @param  nodePath   The configuration path to the node holding property value.
     * @return PropertyNode  the node corresponding to the passed-in path
     */
    public static PropertyNode getPropertyNode(String[] nodePath) {
        return PropertyNodeHelper.getPropertyNode(getPropertyNode(), nodePath);
    }


    /**
     * Retrieves a Properties object that holds name/value pairs defined for a specific key in the config data.
     *
     * @param  nodePath   The configuration path to the node holding property value.
     * @return Properties  Properties object populated with the name/value pairs / container properties, null if not found
     */
    public static Properties getProperties(String[] nodePath) {

        // Throws ClassCastException when the path leads to a String or List.
        PropertyNode foundPropertyNode = (PropertyNode)getPropertyAsObject(nodePath);

        if (foundPropertyNode == null) {
            return null;
        }

        return PropertyNodeHelper.getProperties(foundPropertyNode);
    }

    /**
     * Retrieves a Properties object that holds name/value pairs defined for a specific key in the config data
     *
     * @param  nodePath   The configuration path to the node holding property value.
     * @param  resolvePlaceholders boolean flag indicating whether placeholders should be resolved
     * @return Properties  Properties object populated with the name/value pairs / container properties
     */
    public static Properties getProperties(String[] nodePath, boolean resolvePlaceholders) {
        // Each value is read again through the full path plus its key, e.g. {"db"} and key "url"
        // reads "db/url", so placeholders come back resolved.
        Properties props = getProperties(nodePath);

        if (resolvePlaceholders && props != null) {
            Enumeration enumeration = props.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String)enumeration.nextElement();
                if (key != null) {    //sanity check
                    // ArrayUtils.add returns a new array; nodePath itself is not changed.
                    String value = getProperty(ArrayUtils.add(nodePath, key));
                    props.setProperty(key, value);
                }
            }
        }

        return props;
    }

    /**
     * Clears all static state, so the next access runs init again.
     */
    private static void reset() {
        s_propNode = null;
        s_configProvider = null;
        s_sysPropFirst = false;
    }

}
