/*
 * Builds a fresh ObjectMapper for each call with PropertyNodeTypedJsonDeserializer registered for
 * BasicPropertyNodeImpl, then reads the input as that type.
 */
package com.valmetro.framework.config;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.valmetro.framework.exception.ConfigurationException;

import java.io.IOException;
import java.io.InputStream;

public class PropertyNodeTypedJsonParser {

	public static BasicPropertyNodeImpl parse(InputStream in) throws JsonParseException, JsonMappingException,
			IOException {
		ObjectMapper mapper = new ObjectMapper(); // can reuse, share globally
		SimpleModule mod = new SimpleModule("MyModule");
		mod.addDeserializer(BasicPropertyNodeImpl.class, new PropertyNodeTypedJsonDeserializer(BasicPropertyNodeImpl.class));
		mapper.registerModule(mod);

		// Jackson and I/O failures propagate unchanged from this overload.
		return mapper.readValue(in, BasicPropertyNodeImpl.class);
	}

	public static BasicPropertyNodeImpl parse(String in) {
		ObjectMapper mapper = new ObjectMapper(); // can reuse, share globally
		SimpleModule mod = new SimpleModule("MyModule");
		mod.addDeserializer(BasicPropertyNodeImpl.class, new PropertyNodeTypedJsonDeserializer(BasicPropertyNodeImpl.class));
		mapper.registerModule(mod);

		BasicPropertyNodeImpl bpni = null;
		try {
			bpni = mapper.readValue(in, BasicPropertyNodeImpl.class);
		} catch (Exception e) {
			throw new ConfigurationException(e);
		}

		return bpni;
	}

}
