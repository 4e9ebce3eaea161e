/*
 * Static accessors that walk a PropertyNode tree along a path array and then cast or parse what
 * they find. getObject does the walk, and the typed getters call it and cast its result; the int,
 * long, double and boolean getters parse the returned String. getProperties reads only the keys of
 * one level into a java.util.Properties.
 */
package com.valmetro.framework.config;

import com.valmetro.framework.exception.ConfigurationException;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class PropertyNodeHelper {

	public static Object getObject(PropertyNode propNode, String[] path) {
		if (propNode == null) {
			throw new ConfigurationException("source property node is null");
		}
		if (path == null) {
			throw new NullPointerException("The path passed is null");
		}
		// An empty path returns the node itself, so getPropertyNode(node, new String[0]) yields
		// node.
		if (path.length == 0) {
			return propNode;
		}
		// Need to walk the node until the secondlast element is reached
		PropertyNode pNode = propNode;
		// For the path {"db","pool","size"}, the loop descends to "db" and then "pool", and the
		// last element is read with getObject("size"). A missing group at any step returns null.
		for (int i = 0; i < path.length - 1; i++) {
			pNode = pNode.getPropertyNode(path[i]);
			if (pNode == null) {
				return null;
			}
		}
		if (pNode == null) {
			return null;
		}
		return pNode.getObject(path[path.length - 1]);
	}

	public static PropertyNode getPropertyNode(PropertyNode propNode,
			String[] path) {
		Object obj = getObject(propNode, path);
		// A value of another type makes the cast throw ClassCastException, while null passes
		// through as null.
		return (PropertyNode) obj;
	}

	public static String getProperty(PropertyNode propNode, String[] path) {
		Object obj = getObject(propNode, path);
		return (String) obj;
	}

	public static List getList(PropertyNode propNode, String[] path) {
		Object obj = getObject(propNode, path);
		return (List) obj;
	}

	public static Properties getProperties(PropertyNode propNode) {
		Properties props = new Properties();
		Set keys = propNode.keySet();
		// Only keys at this level are read, each through getProperty; nested groups are not
		// descended into.
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = propNode.getProperty(key);
			props.setProperty(key, value);
		}
		return props;
	}

	public static int getPropertyAsInt(PropertyNode propNode, String[] path) {
		// A missing property passes null to parseInt, which throws NumberFormatException, as
		// Long.parseLong does, while Double.parseDouble throws NullPointerException.
		return Integer.parseInt(getProperty(propNode, path));
	}

	public static long getPropertyAsLong(PropertyNode propNode, String[] path) {
		return Long.parseLong(getProperty(propNode, path));
	}

	public static double getPropertyAsDouble(PropertyNode propNode, String[] path) {
		return Double.parseDouble(getProperty(propNode, path));
	}

	public static boolean getPropertyAsBoolean(PropertyNode propNode,
			String[] path) {
		String propValue = getProperty(propNode, path);

		// Unlike the numeric getters, a missing value raises ConfigurationException naming the
		// path. Any text other than "true" in any case gives false.
		if (propValue == null) {
			throw new ConfigurationException("Property doesn't exist: "
					+ getArrayAsString(path));
		}

		return Boolean.valueOf(propValue).booleanValue();
	}

	/**
	 * Joins path elements with commas, for example {"a","b"} gives "a,b". An empty array gives ""
	 * and a null array gives null.
	 */
	static String getArrayAsString(String[] path) {
		if (path == null) {
			return null;
		}
		String result = "";
		for (int i = 0; i < path.length; i++) {
			if (i > 0) {
				result = result + "," + path[i];
			} else {
				result = result + path[i];
			}
		}
		return result;
	}
}
