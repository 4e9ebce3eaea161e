/*
 * Declares reference-data lookups keyed by an int, a String, a Map or any object. lookup returns a
 * single object and getList returns a list, and both can throw ObjectNotFoundException. The
 * constants name the mapped SQL statement that an implementation runs for each overload.
 */
package com.valmetro.framework.referencetable;

import com.valmetro.framework.exception.ObjectNotFoundException;

import java.util.List;
import java.util.Map;

public interface ReferenceTable {

	/**
	 * Joins an optional namespace to a statement name, so namespace "ref" with lookupByInt gives
	 * "ref.lookupByInt".
	 */
	public static final String SQL_ID_SEPARATOR = ".";
	public static final String SQL_ID_LOOKUP_BY_INT = "lookupByInt";
	public static final String SQL_ID_LOOKUP_BY_STRING = "lookupByString";
	public static final String SQL_ID_LOOKUP_BY_MAP = "lookupByMap";
	public static final String SQL_ID_LOOKUP_BY_OBJECT = "lookupByObject";

	public static final String SQL_ID_GET_LIST_BY_INT = "getListByInt";
	public static final String SQL_ID_GET_LIST_BY_STRING = "getListByString";
	public static final String SQL_ID_GET_LIST_BY_MAP = "getListByMap";
	public static final String SQL_ID_GET_LIST_BY_OBJECT = "getListByObject";

	public Object lookup(int key) throws ObjectNotFoundException;
	public Object lookup(String key) throws ObjectNotFoundException;
	public Object lookup(Map key) throws ObjectNotFoundException;
	public Object lookup(Object key) throws ObjectNotFoundException;

	public List getList(int key) throws ObjectNotFoundException;
	public List getList(String key) throws ObjectNotFoundException;
	public List getList(Map key) throws ObjectNotFoundException;
	public List getList(Object key) throws ObjectNotFoundException;
}
