/*
 * Answers each ReferenceTable call by running a named SQL statement through the inherited
 * queryForObject or queryForList. The statement is chosen by the key's type, and the key is passed
 * as its parameter. Each statement id carries the optional namespace, so separate instances can
 * serve differently mapped tables.
 */
package com.valmetro.framework.referencetable;

import com.valmetro.framework.exception.ObjectNotFoundException;
import com.valmetro.framework.persistence.AbstractSqlMapDao;

import java.util.List;
import java.util.Map;

public class ReferenceTableImpl extends AbstractSqlMapDao implements ReferenceTable {

	private String m_namespace;

	public ReferenceTableImpl() {
		 super();
		 m_namespace = null;
	}

	public String getNamespace() {
		return m_namespace;
	}

	public void setNamespace(String namespace) {
		m_namespace = namespace;
	}

	/**
	 * With no namespace the bare id is used. With namespace "country", the int lookup runs
	 * "country.lookupByInt".
	 */
	private String formatId(String id) {
		if (getNamespace() == null) {
			return id;
		} else {
			return getNamespace() + SQL_ID_SEPARATOR + id;
		}
	}

	public Object lookup(int key) throws ObjectNotFoundException {
		// The int key is boxed because the query parameter is an object.
		return queryForObject(formatId(SQL_ID_LOOKUP_BY_INT), new Integer(key));
	}

	public Object lookup(String key) throws ObjectNotFoundException {
		return queryForObject(formatId(SQL_ID_LOOKUP_BY_STRING), key);
	}

	public Object lookup(Map key) throws ObjectNotFoundException {
		return queryForObject(formatId(SQL_ID_LOOKUP_BY_MAP), key);
	}

	public Object lookup(Object key) throws ObjectNotFoundException {
		return queryForObject(formatId(SQL_ID_LOOKUP_BY_OBJECT), key);
	}

	public List getList(int key) throws ObjectNotFoundException {
		return queryForList(formatId(SQL_ID_GET_LIST_BY_INT), new Integer(key));
	}

	public List getList(String key) throws ObjectNotFoundException {
		return queryForList(formatId(SQL_ID_GET_LIST_BY_STRING), key);
	}

	public List getList(Map key) throws ObjectNotFoundException {
		return queryForList(formatId(SQL_ID_GET_LIST_BY_MAP), key);
	}

	public List getList(Object key) throws ObjectNotFoundException {
		return queryForList(formatId(SQL_ID_GET_LIST_BY_OBJECT), key);
	}
}
