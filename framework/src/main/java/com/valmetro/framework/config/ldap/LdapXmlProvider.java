package com.valmetro.framework.config.ldap;

import com.valmetro.framework.config.BasicPropertyNodeImpl;
import com.valmetro.framework.config.ConfigProvider;
import com.valmetro.framework.config.PropertyNodeTypedXmlParser;
import com.valmetro.framework.exception.ConfigurationException;

import java.io.StringReader;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Reads each configuration component as XML text held in one attribute of an LDAP entry. The entry
 * is named relative to the initial context.
 */
public class LdapXmlProvider extends ConfigProvider {

	/** LDAP attribute name where configuration node XML text is stored */
	protected static final String ATTRIBUTE_XML_NAME = "description";
	
	/** LDAP component object class name */
	protected static final String ENTRY_TYPE = "ou";
	
	/** LDAP top level application group object class name */
	protected static final String APP_ENTRY_TYPE = "ou";
	
	/** environment property name for JNDI environment PROVIDER_URL value */
	protected static final String JNDI_URL = "jndi.url";
	
	/** environment property name for JNDI initial context factory class name */
	protected static final String JNDI_FACTORY = "jndi.factory";
	
	/** environment property name for JNDI environment SECURITY_AUTHENTICATION value */
	protected static final String JNDI_AUTHENTICATION = "jndi.authentication";
	
	/** environment property name for JNDI environment SECURITY_PRINCIPAL value */
	protected static final String JNDI_PRINCIPAL = "jndi.principal";
	
	/** environment property name for JNDI environment SECURITY_CREDENTIALS value */
	protected static final String JNDI_CREDENTIALS = "jndi.credentials";

	/** Reference to the LDAP JNDI directory context */
	private DirContext m_jndiCtx;
	
	@Override
	public void init(Properties envProps, Properties appProps) {
		assert envProps != null && appProps != null : "Properties object for ConfigProvider is null";
		setEnvProperties(envProps);
		setAppProperties(appProps);
		try {
			// One directory context is opened here and reused for every component load.
			m_jndiCtx = new InitialDirContext(getJndiEnvironment());
		} catch (NamingException e) {
			throw new ConfigurationException(e);
		}
		
	}

	@Override
	protected BasicPropertyNodeImpl loadConfigurationComponent(
			String appId, String compName) {
		String realAppId = getAppIdFromComponent(compName);
		String realCompName = getComponentNameFromComponent(compName);
		if (realAppId == null) {
			realAppId = appId;
		}
		// For example, component 'db' and app 'TestApp' give 'ou=db,ou=TestApp'.
		String jndiName = ENTRY_TYPE + "=" + realCompName + "," + APP_ENTRY_TYPE + "=" + realAppId;
		try {
			String attr = getAttrForJndiNode(jndiName, ATTRIBUTE_XML_NAME);
			if (attr == null) {
				// The catch below wraps this again with the node name.
				throw new ConfigurationException("Missing LDAP attribute");
			}
			return PropertyNodeTypedXmlParser.parse(new StringReader(attr));
		} catch (NamingException e) {
			throw new ConfigurationException(e);
		} catch (ConfigurationException e) {
			ConfigurationException newEx = new ConfigurationException("Error loading xml from node: " + jndiName, e);
			newEx.printStackTrace();
			throw newEx;
		}
	}
	
	private Properties getJndiEnvironment() {
		Properties env = new Properties();
		// Properties rejects null values, so jndi.url and jndi.factory must both be set.
		env.put(Context.PROVIDER_URL, getEnvProperty(JNDI_URL));
		env.put(Context.INITIAL_CONTEXT_FACTORY, getEnvProperty(JNDI_FACTORY));
		// an anonymous bind leaves these out (Properties take no null)
		if (getEnvProperty(JNDI_AUTHENTICATION) != null) env.put(Context.SECURITY_AUTHENTICATION, getEnvProperty(JNDI_AUTHENTICATION));
		if (getEnvProperty(JNDI_PRINCIPAL) != null) env.put(Context.SECURITY_PRINCIPAL, getEnvProperty(JNDI_PRINCIPAL));
		if (getEnvProperty(JNDI_CREDENTIALS) != null) env.put(Context.SECURITY_CREDENTIALS, getEnvProperty(JNDI_CREDENTIALS));
		return env;
	}
	
	private String getAttrForJndiNode(String jndiName, String attrId) throws NamingException {
		String attrValue = null;
		if (jndiName == null || attrId == null) {
			return null;
		} 
		String[] attrList = new String[] { attrId };
		// Only the requested attribute is fetched. get returns null when the entry lacks it.
		Attribute attr = m_jndiCtx.getAttributes(jndiName,attrList).get(attrId);
		if (attr != null) {
			// Takes the first value, which must be a String for the cast to succeed.
			attrValue = (String)attr.get();
		}
		return attrValue;
	}
	
}
