/*
 * Runs one-level LDAP searches against the directory configured by LdapNodeProvider.init, whose
 * static settings it reads.
 */
package com.valmetro.framework.config.ldap;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

public class SimpleLDAPQuery {

			/** Creates a JNDI directory context from the LdapNodeProvider settings */
		private static DirContext getDirContext() throws NamingException {
			Hashtable env = new Hashtable();
			// Only the factory and URL are passed; LdapNodeProvider.init must have run, since a
			// null URL makes Hashtable.put throw NullPointerException.
			env.put(Context.INITIAL_CONTEXT_FACTORY, LdapNodeProvider.getInitalContextFactory());
			env.put(Context.PROVIDER_URL, LdapNodeProvider.getProviderUrl());
			return new InitialDirContext(env);
		}
	
		
		public static NamingEnumeration getChildNodes(String baseDN, String query) throws NamingException {
			DirContext ctx = null;
			try {
				ctx = getDirContext();
				SearchControls ctrl = new SearchControls();
				ctrl.setSearchScope(SearchControls.ONELEVEL_SCOPE);
				return ctx.search(baseDN, query, ctrl);
			} catch (NameNotFoundException e) {
				return null;
			} finally {
				// Close errors, including a null ctx when getDirContext threw, are ignored so the
				// search outcome stands.
				try { ctx.close(); } catch (Exception e) {}
			}
		}
		
}
