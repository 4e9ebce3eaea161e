package com.valmetro.framework.config;

import com.valmetro.framework.exception.ConfigurationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Abstract class employing the Template Method pattern for laying out the algorithm for reading
 * the hierarchical configuration informaton from the backing source. The main method called on
 * instances of concrete implementations of this class is loadConfiguration(), which results in a
 * BasicPropertyNodeImpl instance holding the holding the configuration property tree.
 *
 */
public abstract class ConfigProvider {

    /** Name of the default configuration component, loaded when no component
     *  load sequence is defined for the application.
     **/
    protected static final String DEFAULT_COMPONENT_NAME = "_config";

    /**
     * Key of the property holding configuration component load sequence, defined
     * as part of the application's appCtx properties. The component load sequence is defined as
     * a comma-separate list of component names, in the order of loading.
     **/
    protected static final String LOAD_SEQUENCE = "loadSequence";

    /**
     * Name of the system property that defines the location of properties file holding DevOps related information.
     */
    protected static final String SYS_PROP_VERSIONTXT = "versionTxtFile";

    /**
     * Default file name for the file that holds DevOps specific properties.
     */
    protected static final String CONFIG_VERSIONTXT_PROP_FILE = "version.txt";

    /** key of the appCtx property holding application name/identifier **/
    protected static final String APP_ID = "appId";

    /** key of the appCtx property holding application version **/
    protected static final String APP_VERSION = "appVersion";

    /** key of the appCtx property holding location of the deployment file **/
    protected static final String DEPLOYMENT_FILE = "deploymentFile";

    /** key of the appCtx property holding application name **/
    protected static final String APP_NAME = "appName";

    /** key of the appCtx property holding application owner **/
    protected static final String APP_OWNER = "appOwner";

    /** key of the appCtx/version.txt property holding cmdb id **/
    protected static final String CMDB_APP_ID = "cmdbAppID";

    /** key of the appCtx property holding build date **/
    protected static final String BUILD_DATE = "buildDate";

    /** key of the appCtx property holding build label **/
    protected static final String BUILD_LABEL = "buildLabel";

    /** key of the appCtx property holding framework version **/
    protected static final String FW_VERSION = "fwVersion";


    /** default appCtx version if version wasn't set **/
    protected static final String APPCTX_DEFAULT_VERSION = "1_0";

    /** default cmdb id to use if cmdbAppId wasn't set **/
    protected static final String APPCTX_DEFAULT_CMDBID = "not known";

    /** default framework version **/
    protected static final String APPCTX_DEFAULT_FWVERSION = "0.0.0";





    /** key of the fw placeholder holding application id **/
    protected static final String FW_PLACEHOLDER_APPID = "fw_appId";

    /** key of the fw placeholder holding application version **/
    protected static final String FW_PLACEHOLDER_APPVERSION = "fw_appVersion";

    /** key of the fw placeholder holding location of the deployment file **/
    protected static final String FW_PLACEHOLDER_DEPLOYMENTFILE = "fw_deploymentFile";

    /** key of the fw placeholder holding application name **/
    protected static final String FW_PLACEHOLDER_APPNAME = "fw_appName";

    /** key of the fw placeholder holding application owner **/
    protected static final String FW_PLACEHOLDER_APPOWNER = "fw_appOwner";

    /** key of the fw placeholder holding cmdb application id **/
    protected static final String FW_PLACEHOLDER_CMDBAPPID = "fw_cmdbAppId";

    /** key of the fw placeholder holding build date **/
    protected static final String FW_PLACEHOLDER_BUILDDATE = "fw_buildDate";

    /** key of the fw placeholder holding build label **/
    protected static final String FW_PLACEHOLDER_BUILDLABEL = "fw_buildLabel";

    /** key of the fw placeholder holding framework version **/
    protected static final String FW_PLACEHOLDER_FWVERSION = "fw_fwVersion";




    /** separator for the application id and configuration component names in the paths
     *  used to identify application configuration components **/
    protected static final String APPID_CONFIGCOMP_SEPARATOR = "/";

    /**
     * Special component names of the form <component_name> should trigger resolving of the
     * placeholder as a Java System Property. This is done so that the properties in the configuration
     * data store could be instance-specific, i.e. specific for the particular config component
     * that is specific for this server instance.
     * For example, in a cluster environment, a component could be named as LC-<node_num> and if
     * the caller resolves it as a system property with key=LC-<node_num> (which needs to be
     * defined outside config framework, for example through -DLC=<node_num> command line parameter),
     * then the subsequent configuration code will be able to resolve that property unambiguously
     * and access the config store receiving different component properties for each machine with
     * different node numbers.
     */
    protected static final String INSTANCE_PLACEHOLDER_START = "<";
    protected static final String INSTANCE_PLACEHOLDER_END = ">";

    private Properties m_envProperties;
    private Properties m_appProperties;
    /**
     * This is created eagerly, so getVerProperty works even if version.txt was never loaded.
     */
    private Properties m_verProperties = new Properties();

    public ConfigProvider(){
    }

    /**
     * Initializes the instance of the concrete provider class.
     *
     * @param envProps  environment properties holding runtime parameters for this deployment
     * @param appProps  application properties
     */
    public abstract void init(Properties envProps, Properties appProps);

    /**
     * Main method that triggers creating a BasicPropertyNodeImpl instance holding the resolved property tree.
     *
     * @return BasicPropertyNodeImpl instance of the resolved and formed property tree
     */
    public BasicPropertyNodeImpl loadConfiguration() {
        String appId = getApplicationId();
        // The application id is required before any component is loaded. ConfigurationException is
        // thrown here without a throws clause, so it is unchecked.
        if ((appId == null) || (appId.length() == 0)) {
            throw new ConfigurationException("Application property not defined: " + APP_ID);
        }

        String [] compLoadSequence = getLoadSequence();

        if ((compLoadSequence == null) || (compLoadSequence.length == 0)) {
            compLoadSequence = new String[] {DEFAULT_COMPONENT_NAME};  //use default
        }

        // The first non-null component node becomes the base, and later components are merged into
        // it in load-sequence order. If a component returns null, it is skipped.
        BasicPropertyNodeImpl pNode = null;
        for (int ii = 0; ii < compLoadSequence.length; ii++) {
            BasicPropertyNodeImpl tempPNode = null;
            String compName = compLoadSequence[ii];
            tempPNode = loadConfigurationComponent(appId, compName);

            if(pNode == null){
                pNode = tempPNode;
            }
            else {
                if(tempPNode != null){
                    pNode.mergeIn(tempPNode);
                }
            }
        }

        //load all the DevOps properties from version.txt file and merge the framework properties as well
        loadVersionTxt();

        // The framework node is merged after all components, and loadFrameworkProperties always
        // returns a new node, so the result is non-null even when every component returned null.
        BasicPropertyNodeImpl fwNode = loadFrameworkProperties();
        if (pNode == null) {
            pNode = fwNode;
        } else if (fwNode != null) {
            pNode.mergeIn(fwNode);
        }

        return pNode;
    }

    /**
     * Loads all properties from the version.txt file.
     *
     */
    protected void loadVersionTxt() {
        try {
            //load properties from version.txt file
            //name of the file can be defined though system property versionTxtFile
            String verTextFileName = System.getProperty(SYS_PROP_VERSIONTXT);
            // A blank system property value is treated as unset.
            if ((verTextFileName == null) || (verTextFileName.trim().length() == 0)) {
                verTextFileName = CONFIG_VERSIONTXT_PROP_FILE;  //default file name
             }

            // The name is looked up as a classpath resource through the context class loader, not
            // as a file-system path.
            InputStream inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(verTextFileName);
            // A missing resource is not an error. m_verProperties then stays empty, and the
            // version-based getters return their defaults or null.
            if (inStream != null) {
                try {
                    m_verProperties.load(inStream);
                } finally {
                    inStream.close();
                }
                //m_verProperties default to empty object if file is not found
            }
        }
        catch (IOException e) {
            ConfigurationException ex = new ConfigurationException("Could not load version.txt property file.", e);
            System.out.println("ConfigFRMW - ERROR: Could not load version.txt property files.\n" + e.getMessage());
            ex.printStackTrace();
        }
    }

    public String getApplicationId(){
        return getAppProperty(APP_ID);
    }

    public String getApplicationVersion(){
        String appVersionStr = getAppProperty(APP_VERSION);
        // The default applies only when the key is absent. An empty value is returned as is.
        if(appVersionStr == null){
            appVersionStr = APPCTX_DEFAULT_VERSION;
        }
        return appVersionStr;
    }

    public String getDeploymentFile(){
        return getAppProperty(DEPLOYMENT_FILE);
    }

    public String getApplicationName(){
        return getAppProperty(APP_NAME);
    }

    public String getApplicationOwner(){
        return getAppProperty(APP_OWNER);
    }

    public String getCmdbAppId() {
        String cmdbAppIdStr = getAppProperty(CMDB_APP_ID);
        // Lookup order is appCtx, then version.txt, then APPCTX_DEFAULT_CMDBID.
        if (cmdbAppIdStr == null) {
            cmdbAppIdStr = getVerProperty(CMDB_APP_ID);
            if (cmdbAppIdStr == null) {
                cmdbAppIdStr = APPCTX_DEFAULT_CMDBID;
            }
        }
        return cmdbAppIdStr;
    }

    public String getBuildDate(){
        String buildDateStr = getAppProperty(BUILD_DATE);
        // There is no default here, so this returns null when neither source defines the key.
        if (buildDateStr == null) {
            buildDateStr = getVerProperty(BUILD_DATE);
        }
        return buildDateStr;
    }

    public String getBuildLabel(){
        String buildLabelStr = getAppProperty(BUILD_LABEL);
        if (buildLabelStr == null) {
            buildLabelStr = getVerProperty(BUILD_LABEL);
        }
        return buildLabelStr;
    }

    public String getFwVersion(){
        String fwVersionStr = getAppProperty(FW_VERSION);
        if(fwVersionStr == null){
            fwVersionStr = getVerProperty(FW_VERSION);
            if(fwVersionStr == null){
                fwVersionStr = APPCTX_DEFAULT_FWVERSION;
            }
        }
        return fwVersionStr;
    }

    /**
     * compName is passed exactly as listed in the load sequence, untrimmed. A null return is
     * tolerated by loadConfiguration.
     */
    protected abstract BasicPropertyNodeImpl loadConfigurationComponent(java.lang.String appId, java.lang.String compName) ;


    /**
     * m_envProperties and m_appProperties are null until their setters are called. Any getter used
     * before that throws NullPointerException.
     */
    protected String getEnvProperty(String propName){
        return m_envProperties.getProperty(propName);
    }

    protected String getAppProperty(String propName){
        return m_appProperties.getProperty(propName);
    }

    protected String getVerProperty(String propName) {
        return m_verProperties.getProperty(propName);
    }

    protected String[] getLoadSequence(){
        String loadSequence = getAppProperty(LOAD_SEQUENCE);
        // A missing or blank sequence returns null, which makes loadConfiguration fall back to
        // DEFAULT_COMPONENT_NAME.
        if(loadSequence == null || loadSequence.trim().length() < 1){
            return null;
        }

        // StringTokenizer drops empty entries, so "a,,b" yields two names. Tokens are not trimmed,
        // so in "a, b" the second name keeps its leading space.
        StringTokenizer strTok = new StringTokenizer(loadSequence, ",");
        String[] sequence = new String[strTok.countTokens()];
        int i = 0;

        while(strTok.hasMoreTokens()){
            sequence[i] = strTok.nextToken();
            i++;
        }

        return sequence;
    }

    protected void setEnvProperties(Properties props){
        m_envProperties = props;
    }

    protected void setAppProperties(Properties props){
        m_appProperties = props;
    }


    /**
     * Retrieves the application name from a component name. A component name will contain
     * the application name in front of it, followed by a slash if it exists. If the component
     * does not contain an application name, then the application name is null.
     * <applicationName>/<component>/
     * @param  comp  Is the component name
     * @return the application name from the component name or null if it doesn't exist
     */
    protected String getAppIdFromComponent(String comp){
        // A blank name yields null here, whereas getComponentNameFromComponent throws for the same
        // input.
        if(comp == null || comp.trim().length() == 0){
            return null;
        }

        // Repeated and leading separators are ignored by the tokenizer. "app/comp" gives "app",
        // while "comp" and "/comp" give null.
        StringTokenizer strTok = new StringTokenizer(comp, APPID_CONFIGCOMP_SEPARATOR);
        int tokenCount = strTok.countTokens();
        if(tokenCount <= 1){
            return null;
        }

        return strTok.nextToken();
    }


    /**
     * Retrieves the component name from a full component name. A component name will contain
     * just the component name. If an application name exists it will be in front followed by
     * a slash.
     * @param  comp  Is the component name which can have an <applicationName>/<component> format
     * @return String just the component name
     */
    protected String getComponentNameFromComponent(String comp){
        if(comp == null || comp.trim().length() == 0){
            throw new ConfigurationException("Null configuration component specified.");
        }

        StringTokenizer strTok = new StringTokenizer(comp, APPID_CONFIGCOMP_SEPARATOR);
        int tokenCount = strTok.countTokens();
        // With a single token the original string is passed on unchanged, so "comp/" stays
        // "comp/".
        if(tokenCount <= 1){
            return getInstanceComponent(comp);
        }

        // Skips the application id. For "a/b/c" this returns "b", and anything after the second
        // token is ignored.
        strTok.nextToken();
        return getInstanceComponent(strTok.nextToken());
    }


    /**
     * Checks if the component name is a special component name using the
     * pattern <component_name>. If its a special component name, then the
     * name within the brackets <> is resolved using the system properties.
     * @param  comp  Is the component name
     * @return String the component name with the placeholder resolved
     */
    protected String getInstanceComponent(String comp){
        int startIdx = comp.indexOf(INSTANCE_PLACEHOLDER_START);
        if(startIdx == -1){
            return comp;
        }

        int endIdx = comp.indexOf(INSTANCE_PLACEHOLDER_END);
        if(endIdx == -1){
            return comp;
        }

        // The characters between the brackets are used as the system property key.
        String sysPropName = comp.substring(startIdx + 1, endIdx);

        String sysPropValue = System.getProperty(sysPropName);
        // An unset system property is fatal rather than leaving the placeholder text in the name,
        // so every instance-specific component needs its property defined at startup.
        if(sysPropValue == null){
            throw new ConfigurationException("could not resolve placeholder (as a Java System Property) in appCtx.properties file: " + sysPropName);
        }

        StringBuffer result = new StringBuffer(comp);
        // Replaces the whole placeholder, brackets included, with the system property value. For
        // example, "LC-<node>" run with -Dnode=3 becomes "LC-3". Only the first placeholder in the
        // name is resolved.
        result.replace(startIdx, endIdx + 1, sysPropValue);
        return result.toString();
    }



    /**
     * Intializes the framework properties
     *
     */
    protected BasicPropertyNodeImpl loadFrameworkProperties() {
        // Values may be null for unset properties such as the deployment file or build date.
        // HashMap accepts null values.
        Map fwMap = new HashMap();
        fwMap.put(FW_PLACEHOLDER_APPID, getApplicationId());
        fwMap.put(FW_PLACEHOLDER_APPVERSION, getApplicationVersion());
        fwMap.put(FW_PLACEHOLDER_DEPLOYMENTFILE, getDeploymentFile());
        fwMap.put(FW_PLACEHOLDER_APPNAME, getApplicationName());
        fwMap.put(FW_PLACEHOLDER_APPOWNER,getApplicationOwner());
        fwMap.put(FW_PLACEHOLDER_CMDBAPPID, getCmdbAppId());
        fwMap.put(FW_PLACEHOLDER_BUILDDATE, getBuildDate());
        fwMap.put(FW_PLACEHOLDER_BUILDLABEL, getBuildLabel());
        fwMap.put(FW_PLACEHOLDER_FWVERSION, getFwVersion());

        return new BasicPropertyNodeImpl(fwMap);
    }

}
