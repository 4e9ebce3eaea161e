/*
 * Keeps a process-wide static registry of reference tables keyed by name, with the empty string as
 * the default entry. Configuration code fills it through put, and callers fetch from it through
 * getInstance, which throws ConfigurationException for any name not registered.
 */
package com.valmetro.framework.referencetable;

import com.valmetro.framework.exception.ConfigurationException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class ReferenceTableSource {
	public static final String DEFAULT_KEY_NAME = "";

	private static HashMap s_cacheMap = new HashMap();

	public static ReferenceTable getInstance(String key) {
		if (s_cacheMap.containsKey(key)) {
			return (ReferenceTable) s_cacheMap.get(key);
		} else {
			// The empty default name appears as 'default' in the error message, so calling
			// getInstance() with nothing registered reports the 'default' table.
			if (DEFAULT_KEY_NAME.equals(key)) {
				key = "default";
			}
			throw new ConfigurationException("The '" + key + "'ReferenceTable does not exist.");
		}
	}

	public static ReferenceTable getInstance() {
		return getInstance(DEFAULT_KEY_NAME);
	}

	public static Set getKeys() {
		return s_cacheMap.keySet();
	}

	/**
	 * Replaces any table already stored under the key.
	 */
	public static boolean put(String key, ReferenceTable referenceTable) {
		s_cacheMap.put(key, referenceTable);
		return true;
	}

	public static boolean put(ReferenceTable referenceTable) {
		return put(DEFAULT_KEY_NAME, referenceTable);	// default key
	}

	public static boolean put(HashMap map) {
		if (map == null) {
			throw new ConfigurationException("The map containing the ReferenceTables are null.");
		}
		Set keys = map.keySet();
		if (keys == null) {
			throw new ConfigurationException("The ReferenceTable map keys do not exist.");
		}
		Iterator it = keys.iterator();
		while(it.hasNext()) {
			String key = null;
			ReferenceTable ref = null;
			try {
				key = (String) it.next();
				ref = (ReferenceTable) map.get(key);
				// Null, empty and whitespace-only keys all map to the default entry, so " " and ""
				// share one slot and whichever is iterated later wins.
				if (key == null
						|| key.trim().length() == 0) {
					ReferenceTableSource.put(ref);
				} else {
					ReferenceTableSource.put(key, ref);
				}
			} catch (ClassCastException cce) {
				// A non-String key or a non-ReferenceTable value stops the loop, and entries
				// copied before it stay registered.
				throw new ConfigurationException("The ReferenceTable map does not contain an ReferenceTable.", cce);
			}
		}
		return true;
	}

	public static void remove(String key) {
		s_cacheMap.remove(key);
	}

	public static void remove() {
		remove(DEFAULT_KEY_NAME);
	}

	public static void removeAll() {
		s_cacheMap.clear();
	}

}
