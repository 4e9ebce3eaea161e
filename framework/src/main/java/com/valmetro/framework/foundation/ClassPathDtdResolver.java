package com.valmetro.framework.foundation;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolve DTDs located using classpath or references to it there.
 * 
 */
public class ClassPathDtdResolver implements EntityResolver {
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {

		if (systemId != null) {
			String dtdFileName = systemId;
			// Only the text after the last "/" is looked up, so "dtds/config.dtd" loads
			// "config.dtd" from the classpath root.
			int index = systemId.lastIndexOf("/");
			if (index != -1) {
				dtdFileName = systemId.substring(index + 1);
			}
			// No stream exists when no resource has that name.
			InputSource source = new InputSource(ClassPathResourceUtil.getInputStream(dtdFileName));
			source.setPublicId(publicId);
			source.setSystemId(systemId);
			return source;
		}
		// use the default behaviour
		return null;
	}
}
