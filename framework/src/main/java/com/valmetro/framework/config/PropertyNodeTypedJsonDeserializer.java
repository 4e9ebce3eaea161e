/*
 * Jackson deserializer that builds a BasicPropertyNodeImpl tree by reading tokens one by one
 * instead of using data binding. deserialize remembers the last field name and passes the token
 * after it to SortType. SortType turns objects into nested nodes through ReadGroup, arrays into
 * Lists through ReadList, and scalars into strings. The helpers read through the parser field set
 * at the start of deserialize, so one instance cannot serve two parses at once. The parser is
 * closed once input runs out.
 */
package com.valmetro.framework.config;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyNodeTypedJsonDeserializer extends StdDeserializer<BasicPropertyNodeImpl> {

	private JsonParser parser = null;

	protected PropertyNodeTypedJsonDeserializer(Class<BasicPropertyNodeImpl> vc) {
		super(vc);
	}

	@Override
	public BasicPropertyNodeImpl deserialize(JsonParser p, DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		parser = p;

		Map outmap = new HashMap();
		String name = "";

		while (parser.hasCurrentToken()) {

			// The loop ends when nextToken returns null at the end of input, which clears the
			// current token.
			JsonToken t = parser.nextToken();
			if (t == JsonToken.FIELD_NAME) {
				name = parser.getText();
				continue;
			}

			// Tokens with no pending field name, such as the outer closing brace, are skipped.
			// Resetting name pairs each name with exactly one value.
			if (name != "") {
				SortType(outmap, name, t);
				name = "";
			}
		}

		parser.close();
		return new BasicPropertyNodeImpl(outmap);

	}

	private void SortType(Map outmap, String name, JsonToken t) throws JsonParseException, IOException {
		if (t == JsonToken.START_OBJECT) {
			BasicPropertyNodeImpl group = ReadGroup();
			outmap.put(name, group);
		} else if (t == JsonToken.START_ARRAY) {
			List list = ReadList();
			outmap.put(name, list);
		} else if (IsValue(t)) {
			// Numbers and booleans become text, so 42 gives "42" and true gives "true". A JSON
			// null is stored as a null value.
			String value = parser.getValueAsString();
			outmap.put(name, value);
		} else if (t == JsonToken.FIELD_NAME) // can only happen if 2 field names
												// in a row.
			throw new IOException("Unexpected field name " + parser.getText() + "; expected object/array/value");
		else if (t == JsonToken.END_OBJECT) {
			// cannot happen without opening..should have been consumed
		} else if (t == JsonToken.END_ARRAY) {
			throw new IOException("Unexpected ] brace; no opening [ was found.");
		}
	}

	private boolean IsValue(JsonToken t) {
		if (t == JsonToken.VALUE_EMBEDDED_OBJECT || t == JsonToken.VALUE_FALSE || t == JsonToken.VALUE_NULL
				|| t == JsonToken.VALUE_NUMBER_FLOAT || t == JsonToken.VALUE_NUMBER_INT || t == JsonToken.VALUE_STRING
				|| t == JsonToken.VALUE_TRUE)
			return true;
		return false;
	}

	private BasicPropertyNodeImpl ReadGroup() throws JsonParseException, IOException {
		Map outmap = new HashMap();
		String name = "";

		// Entered after START_OBJECT has been consumed. Nested objects are read by recursive
		// SortType calls, so the END_OBJECT seen here is the one matching this group.
		while (parser.hasCurrentToken()) {
			JsonToken t = parser.nextToken();

			if (t == JsonToken.END_OBJECT) // end of group
				return new BasicPropertyNodeImpl(outmap);

			if (t == JsonToken.FIELD_NAME) {
				name = parser.getText();
				continue;
			}

			SortType(outmap, name, t);
			name = "";
		}

		throw new IOException("Unexpected end of file; json group was not closed.");
	}

	private List ReadList() throws JsonParseException, IOException {
		List outlst = new ArrayList();
		String name = "";

		// Array elements have no field names, so name stays "" here.
		while (parser.hasCurrentToken()) {
			JsonToken t = parser.nextToken();

			if (t == JsonToken.END_ARRAY) // end of list
				return outlst;
			if (t == JsonToken.FIELD_NAME) {
				name = parser.getText();
				continue;
			} else if (IsValue(t)) {
				// Scalar elements are added as strings.
				outlst.add(parser.getValueAsString());
			} else {
				// An object or array element is parsed into a scratch map under name and then read
				// back. For example, [1,{"a":"x"},[2]] gives ["1", node{a=x}, ["2"]].
				Map outmap = new HashMap();
				SortType(outmap, name, t);
				outlst.add(outmap.get(name));
				name = "";
			}
		}
		throw new IOException("Unexpected end of file; json list was not closed.");
	}

}
