/*
 * Builds a BasicPropertyNodeImpl tree from an LDAP directory by walking child entries recursively.
 * parse starts at a dn, and convertGroupElement runs two child searches through SimpleLDAPQuery:
 * one for group-class entries and one for property-class entries, both filling the same map. Each
 * group entry recurses with its dn cut down to the part before the provider URL's base dn. Each
 * property entry becomes a String, or a List when the value attribute holds several values. Keys
 * are the CN values.
 */
package com.valmetro.framework.config;

import com.valmetro.framework.config.ldap.LdapNodeProvider;
import com.valmetro.framework.config.ldap.SimpleLDAPQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.SearchResult;

public class LDAPNodeParser {
	public static final String GROUP_OBJECT_CLASS = "telusconfigapplication";
	public static final String PROPERTY_OBJECT_CLASS = "telusconfigstringvaluedobject";
	public static final String VALMETRO_CONFIG_STRING_VALUE_ATTR = "telusconfigstringvalue";

	/*
	 * extractRelativeBaseDn returns the part of the dn that precedes the base dn
	 * configured in the provider url.
	 */
	public static String extractRelativeBaseDn(String fullDn) {
		String providerUrl = LdapNodeProvider.getProviderUrl();
		// The base dn is the text after the last slash of the provider URL, so a URL ending in
		// "/o=cfg,c=ca" gives "o=cfg,c=ca".
		String basePart = providerUrl.substring(providerUrl.lastIndexOf("/") + 1);
		// normalize the spaces surrounding the commas of the dn
		fullDn = fullDn.replaceAll(", ", ",").replaceAll(" ,", ",");
		basePart = basePart.replaceAll(", ", ",").replaceAll(" ,", ",");

		// The base is found case-insensitively, and the -1 drops the comma before it. For example,
		// "cn=app,ou=grp,o=cfg" with base "o=cfg" finds index 14 and returns "cn=app,ou=grp". If
		// the base is absent, or the dn equals the base, the end index is negative and substring
		// throws StringIndexOutOfBoundsException.
		return fullDn.substring(0, fullDn.toLowerCase().indexOf(basePart.toLowerCase()) - 1).trim();
	}

	public static BasicPropertyNodeImpl parse(String dn) throws NamingException {
		return convertGroupElement(dn);
	}
	
	private static void convertGroupList(Map outmap, NamingEnumeration results) throws NamingException {
		if (results == null) {
			return;
		}
		while (results.hasMoreElements()) {
			SearchResult result = (SearchResult) results.nextElement();
			Attributes attribs = result.getAttributes();
			String fullDn =  result.getNameInNamespace();
			// the next search base is the dn relative to the configured base dn
			String dn = extractRelativeBaseDn(fullDn);
			// The CN is the map key, so a later entry with the same CN replaces an earlier one.
			String groupName = attribs.get("CN").get().toString();
			BasicPropertyNodeImpl value = convertGroupElement(dn);
			outmap.put(groupName, value);
		}
	}

	private static BasicPropertyNodeImpl convertGroupElement(String dn) throws NamingException  {
		Map outmap = new HashMap();
		// Groups are read before properties, so a property whose CN matches a group overwrites
		// that group in the map.
		NamingEnumeration groupEnum = SimpleLDAPQuery.getChildNodes(dn, "(objectClass=" + GROUP_OBJECT_CLASS + ")");
		convertGroupList(outmap, groupEnum);
		
		NamingEnumeration propEnum = SimpleLDAPQuery.getChildNodes(dn, "(objectClass=" + PROPERTY_OBJECT_CLASS + ")");
		convertPropList(outmap, propEnum);

		return new BasicPropertyNodeImpl(outmap);
	}

	private static void convertPropList(Map outmap, NamingEnumeration propEnum) throws NamingException {
		if (propEnum == null) {
			return;
		}
		while(propEnum.hasMoreElements()) {
			SearchResult result = (SearchResult)propEnum.nextElement();
			Attributes attribs = result.getAttributes();
			String propertyName = attribs.get("CN").get().toString();
			BasicAttribute prop = (BasicAttribute)attribs.get(VALMETRO_CONFIG_STRING_VALUE_ATTR);
			NamingEnumeration valuesEnum = prop.getAll();
			List values = new ArrayList();
			while (valuesEnum.hasMore()) {
				values.add(valuesEnum.next());
			}
			// A single value is stored bare rather than as a one-element List. A value attribute
			// with no values makes get(0) throw, and a missing attribute leaves prop null, so
			// getAll fails.
			if (values.size() > 1) {
				outmap.put(propertyName, values);
			} else {
				outmap.put(propertyName, values.get(0));
			}
		}
		
	}

}
