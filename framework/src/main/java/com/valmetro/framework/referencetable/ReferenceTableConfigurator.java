/*
 * Holds a map of names to reference tables and copies it into the static registry in
 * ReferenceTableSource when configure or refresh is called. Each run overwrites entries with
 * matching names, and registry entries under other names stay in place.
 */
package com.valmetro.framework.referencetable;

import com.valmetro.framework.exception.ConfigurationException;
import com.valmetro.framework.foundation.Refreshable;

import java.util.HashMap;

public class ReferenceTableConfigurator implements Refreshable {

	private HashMap m_tableMap;

	public ReferenceTableConfigurator() {
		m_tableMap = new HashMap();
	}

	public HashMap getTableMap() {
		return m_tableMap;
	}

	public void setTableMap(HashMap tableMap) {
		m_tableMap = tableMap;
	}

	public void configure() {
		if (getTableMap() == null) {
			throw new ConfigurationException("Cannot register a null Reference Table map.");
		}
		ReferenceTableSource.put(getTableMap());
	}

	public void register() {
		// sub-class implementation
	}

	public void refresh() {
		configure();
	}

}
