/*
 * Builds configuration property nodes from LDAP entries reached through JNDI. init resolves the
 * connection settings into static fields, which every instance and SimpleLDAPQuery share, so the
 * last init to run decides the directory used. loadConfigurationComponent turns an application id
 * and component name into a base DN, and load searches the subtree below it for property entries,
 * nesting each one under intermediate nodes named by its relative cn path.
 */
package com.valmetro.framework.config.ldap;

import com.valmetro.framework.config.BasicPropertyNodeImpl;
import com.valmetro.framework.config.ConfigProvider;
import com.valmetro.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.commons.lang3.StringUtils;

public class LdapNodeProvider extends ConfigProvider {

	/** application property name for the application group */
	protected static final String APP_GROUP = "appGroup";
	
	/** environment property name for JNDI initial context factory class name */
	protected static final String JNDI_FACTORY = "jndi.factory";
	
	/** environment property name for JNDI environment PROVIDER_URL value */
	protected static final String JNDI_URL = "jndi.url";
	
	/** environment property name for JNDI environment SECURITY_AUTHENTICATION value */
	protected static final String JNDI_AUTH = "jndi.authentication";
	
	/** environment property name for JNDI environment SECURITY_PRINCIPAL value */
	protected static final String JNDI_PRINCIPAL = "jndi.principal";
	
	/** environment property name for JNDI environment SECURITY_CREDENTIALS value */
	protected static final String JNDI_CREDENTIALS = "jndi.credentials";
	
	/** system property key that holds java naming factory initial context factory */
	public static final String INITIAL_CONTEXT_FACTORY_KEY = "com.telusmobility.config.java.naming.factory.initial";
	
	/** system property key that holds java naming factory initial provider url */
	public static final String PROVIDER_URL_KEY = "com.telusmobility.config.java.naming.provider.url";
	
	/** system property key that holds java naming factory initial security authentication value */
	public static final String AUTHENTICATION_KEY = "com.telusmobility.config.java.naming.security.authentication";
	
	/** system property key that holds java naming factory initial security principal value */
	public static final String PRINCIPAL_KEY = "com.telusmobility.config.java.naming.security.principal";
	
	/** system property key that holds java naming factory initial security credentials value */
	public static final String CREDENTIALS_KEY = "com.telusmobility.config.java.naming.security.credentials";
	
	public static final String GROUP_OBJECT_CLASS = "telusconfigapplication";
	
	public static final String PROPERTY_OBJECT_CLASS = "telusconfigstringvaluedobject";
	
	public static final String VALMETRO_CONFIG_STRING_VALUE_ATTR = "telusconfigstringvalue";
	
	/**
	 * The connection settings below are filled by init and read by getDirContext here and in
	 * SimpleLDAPQuery; they are null until init runs.
	 */
	private static String initalContextFactory;
	
	private static String providerUrl;
	
	private static String authentication;
	
	private static String principal;
	
	private static String credentials;
	
	public static String getInitalContextFactory() {
		return initalContextFactory;
	}

	public static String getProviderUrl() {
		return providerUrl;
	}

	private static String getAuthentication() {
		return authentication;
	}

	private static String getPrincipal() {
		return principal;
	}

	private static String getCredentials() {
		return credentials;
	}

	@Override
	public void init(Properties envProps, Properties appProps) {
		setAppProperties(appProps);
		setEnvProperties(envProps);
		providerUrl = getEnvProperty(JNDI_URL);
		initalContextFactory = getEnvProperty(JNDI_FACTORY);
		authentication = getEnvProperty(JNDI_AUTH);
		principal = getEnvProperty(JNDI_PRINCIPAL);
		credentials = getEnvProperty(JNDI_CREDENTIALS);
		// Without a URL in the environment properties, all five settings are re-read from system
		// properties, replacing any other values just read from the environment properties.
		if (providerUrl == null) {
			System.out.println("ConfigFRMW - WARN: loading from -D args for initial context");
			providerUrl = System.getProperty(PROVIDER_URL_KEY);
			initalContextFactory = System.getProperty(INITIAL_CONTEXT_FACTORY_KEY);
			authentication = System.getProperty(AUTHENTICATION_KEY);
			principal = System.getProperty(PRINCIPAL_KEY);
			credentials = System.getProperty(CREDENTIALS_KEY);
		}
		
		// Falls back to the JDK's LDAP context factory when neither source names one.
		if (initalContextFactory == null) {
			initalContextFactory = "com.sun.jndi.ldap.LdapCtxFactory";
		}
	}

	@Override
	protected BasicPropertyNodeImpl loadConfigurationComponent(
			String appId, String compName) {
		// A leading '/' marks a root-level application: it is stripped before parsing and also
		// drops the appGroup suffix from the DN.
		boolean rootApp = compName.startsWith("/");
		if (rootApp) {
			compName = compName.substring(1);
		}
		String appGroup = getAppProperty(APP_GROUP);
		String realAppId = getAppIdFromComponent(compName);
		String realCompName = getComponentNameFromComponent(compName);
		if (realAppId == null) {
			realAppId = appId;
		}
		if (!rootApp && appGroup != null) {
			appGroup = ",cn=" + appGroup;
		} else {
			appGroup = "";
		}
		// Example: appId Shop, appGroup Retail and compName db give cn=db,cn=Shop,cn=Retail;
		// compName '.' gives cn=Shop,cn=Retail; '/db' gives cn=db,cn=Shop.
		String baseDN = null;
		if (".".equals(realCompName)) {
			baseDN = "cn=" + realAppId;
		} else {
			baseDN = "cn=" + realCompName + ",cn=" + realAppId;
		}
		baseDN = baseDN + appGroup;
		try {
			return load(baseDN);
		} catch (NamingException e) {
			throw new ConfigurationException(e);
		}
	}

	private static DirContext getDirContext() throws NamingException {
		Hashtable env = new Hashtable();
		// A null provider URL makes Hashtable.put throw NullPointerException; the factory is never
		// null after init.
		env.put(Context.INITIAL_CONTEXT_FACTORY, getInitalContextFactory());
		env.put(Context.PROVIDER_URL, getProviderUrl());
		// an anonymous bind leaves these out (a Hashtable takes no null)
		if (getAuthentication() != null) env.put(Context.SECURITY_AUTHENTICATION, getAuthentication());
		if (getPrincipal() != null) env.put(Context.SECURITY_PRINCIPAL,getPrincipal());
		if (getCredentials() != null) env.put(Context.SECURITY_CREDENTIALS, getCredentials());
		return new InitialDirContext(env);
	}
	
	private static BasicPropertyNodeImpl load(String baseDN) throws NamingException {
		DirContext ctx = null;
		try {
			ctx = getDirContext();
			SearchControls ctrl = new SearchControls();
			ctrl.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// The subtree search returns every property-class entry at any depth below baseDN,
			// with names relative to it.
			NamingEnumeration props = ctx.search(baseDN, "(objectClass=" + PROPERTY_OBJECT_CLASS + ")", ctrl);
			BasicPropertyNodeImpl pNode = new BasicPropertyNodeImpl(new HashMap());
			while (props.hasMoreElements()) {
				SearchResult sr = (SearchResult)props.nextElement();
				// A relative name such as cn=url,cn=jdbc splits on 'cn=' into 'url,' and 'jdbc',
				// then loses trailing commas, giving [url, jdbc]: names[0] is the key and later
				// names are enclosing nodes, outermost last.
				String[] names = StringUtils.stripAll(StringUtils.splitByWholeSeparator(sr.getName(), "cn="), ",");
				getParentMap(pNode, names).put(names[0], getValue(sr));
			}
			return pNode;
		} finally {
			// Close failures are ignored, including the NullPointerException when getDirContext
			// threw and ctx is still null, so the original exception propagates.
			try { ctx.close(); } catch (Exception e) {}
		}
	}
	
	private static Map		getParentMap(BasicPropertyNodeImpl parent, String[] names) {
		// stop at top level group
		if (names.length == 1) {
			return parent.getMap();
		}

		// Walks from the last name down to names[1], creating missing nodes, so [url, jdbc]
		// returns the map of node jdbc, into which url is then put; an existing entry at any of
		// those keys is cast to a node.
		for (int i=names.length; i > 1; i--) {
			BasicPropertyNodeImpl p = (BasicPropertyNodeImpl)parent.getMap().get(names[i-1]);
			if (p == null) {
				p = new BasicPropertyNodeImpl(new HashMap());
				parent.getMap().put(names[i-1], p);
			}
			parent = p;
		}
		return parent.getMap();
	}

	private static Object	getValue(SearchResult sr) throws NamingException {
		NamingEnumeration valuesEnum = ((BasicAttribute)sr.getAttributes().get(VALMETRO_CONFIG_STRING_VALUE_ATTR)).getAll();
		List values = new ArrayList();
		while (valuesEnum.hasMore()) {
			values.add(valuesEnum.next());
		}
		// A single attribute value is stored as itself and several as a List; the attribute must
		// exist and hold at least one value.
		return (values.size() > 1) ? values : values.get(0);
	}

}
