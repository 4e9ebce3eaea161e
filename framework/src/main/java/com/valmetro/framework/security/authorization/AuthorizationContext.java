/*
 * Keeps authorization state for each thread in a map held by a ThreadLocal, so a thread sees only
 * its own principal and properties. Constructing an instance records a principal for the calling
 * thread, and the static getters then read it back from anywhere on that same thread.
 */
package com.valmetro.framework.security.authorization;

import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;

public class AuthorizationContext
{
	private static final String SUBJECT   = "SUBJECT";
	private static final String PRINCIPAL = "PRINCIPAL";

    /**
     * initialValue gives each thread its own empty HashMap on first access, so get never returns
     * null here.
     */
    private static ThreadLocal context = new ThreadLocal()
    {
		public Object initialValue()
        {
			return new HashMap();
		}
	};

	public AuthorizationContext(Principal p)
    {
        Map m = (Map)context.get();
        m.put(PRINCIPAL, p);
	}

	public static Principal getPrincipal()
    {
        Map m = (Map)context.get();
        return (Principal)m.get(PRINCIPAL);
	}

    public static Subject getSubject()
    {
        Map m = (Map)context.get();
        return (Subject)m.get(SUBJECT);
    }

	public static Object getProperty(Object key)
    {
        Map m = (Map)context.get();
        return m.get(key);
	}

	/**
	 * Keys equal to the reserved strings "PRINCIPAL" or "SUBJECT" are dropped without error, so
	 * those entries cannot be overwritten through this method. Any other key, including a
	 * non-String one, is stored.
	 */
	public static void setProperty(Object key, Object value)
    {
        if(key instanceof String){
            String s = (String)key;
            if(s.equals(PRINCIPAL)){
                return;
            }
            if(s.equals(SUBJECT)){
                return;
            }            
        }
        Map m = (Map)context.get();
        m.put(key, value);
	}

}
