package com.valmetro.framework.config.spring;

import com.valmetro.framework.config.ConfigContext;
import com.valmetro.framework.config.PropertyNode;
import com.valmetro.framework.config.PropertyNodeHelper;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Simple helper class to facilitate easy key access to the configuration properties.
 * 
 */
public class ConfigLookupHelper {

	/**
	 * Returns the object associated with the specified slash-separated path of keys in the configuration property tree.
	 * 
	 * @param slashSepPath
	 *            the slash-separated properties hierarchy of keys as a String (e.g. a/b/c).
	 * @return the object associated with the specified slash-separated path of keys.
	 */
	public static Object getObject( String slashSepPath ) {
		// StringTokenizer drops empty tokens, so leading, trailing and doubled slashes are
		// ignored: "/a//b/" gives the path {"a", "b"}. An empty string or "/" gives an empty path,
		// and a null path throws NullPointerException here.
		StringTokenizer strTok = new StringTokenizer( slashSepPath, "/" );
		// countTokens is read before any token is taken, so the array is sized to exactly the
		// number of keys the loop below fills.
		String[] path = new String[strTok.countTokens()];

		int idx = 0;
		while ( strTok.hasMoreTokens() ) {
			path[idx] = strTok.nextToken();
			idx++;
		}
		return PropertyNodeHelper.getObject( ConfigContext.getPropertyNode(), path );
	}

	/**
	 * Returns the String property associated with the specified slash-separated path of keys.
	 * 
	 * @param slashSepPath
	 *            the slash-separated properties hierarchy of keys as a String (e.g. a/b/c).
	 * @return the value associated with the specified slash-separated path of keys.
	 */
	public static String getProperty( String slashSepPath ) {
		// A value of another type at this path throws ClassCastException; a null result passes
		// through as null.
		return (String) getObject( slashSepPath );
	}

	/**
	 * Returns the List property associated with the specified slash-separated path of keys.
	 * 
	 * @param slashSepPath
	 *            the slash-separated properties hierarchy of keys as a String (e.g. a/b/c).
	 * @return the List associated with the specified slash-separated path of keys.
	 */
	public static List getList( String slashSepPath ) {
		return (List) getObject( slashSepPath );
	}

	/**
	 * Returns the Property Node for the specified slash-separated path of keys.
	 * 
	 * @param slashSepPath
	 *            the slash-separated properties hierarchy of keys as a String (e.g. a/b/c).
	 * @return the Property Node associated with the specified slash-separated path of keys.
	 */
	public static PropertyNode getPropertyNode( String slashSepPath ) {
		return (PropertyNode) getObject( slashSepPath );
	}
}
