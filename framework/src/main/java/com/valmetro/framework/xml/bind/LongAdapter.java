/*
 * Converts Long values to and from decimal text for JAXB, mapping null to null both ways.
 */
package com.valmetro.framework.xml.bind;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class LongAdapter extends XmlAdapter<String, Long> {
	public LongAdapter() {
	}

	@Override
	public String marshal(Long value) throws Exception {
		return value == null ? null : value.toString();
	}

	@Override
	public Long unmarshal(String value) throws Exception {
		// Non-numeric or out-of-range text throws NumberFormatException.
		return value == null ? null : Long.parseLong(value);
	}
}
