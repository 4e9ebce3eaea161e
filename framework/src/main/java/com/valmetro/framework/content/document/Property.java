/*
 * Stores named values of several types, each wrapped in a PropertyValue and kept in a
 * LinkedHashMap, so iteration follows the order in which names were first added. Every put
 * overload builds the wrapper and stores it under the name, replacing any earlier value for that
 * name. get unwraps the value for a name and throws ObjectNotFoundException when the name is
 * absent. getEntries exposes the stored name and wrapper pairs in insertion order.
 */
package com.valmetro.framework.content.document;

import com.valmetro.framework.exception.ObjectNotFoundException;

import java.io.InputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Contains the a dynamic set of methods to store InputStream or AttributeValue plus ability to retrieve them from a LinkedHashMap.<br>
 * The type InputStream has to go through InputStream.class<br>
 * <br>
 * A linked hash map keeps the properties in insertion order.
 */
public class Property implements Serializable
{
	/**
	 * Keys are names and values are PropertyValue wrappers; the map is declared without generics,
	 * so reads need a cast.
	 */
	private LinkedHashMap m_attributes = new LinkedHashMap(); // (name, PropertyValues)

	public Property()
	{
		super();
	}

	/**
	 * Each overload calls the PropertyValue constructor of the same type so the wrapper records
	 * that type; putting an existing name again replaces its value but keeps its original position
	 * in iteration order.
	 */
	public void put(String name, Boolean value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, Boolean[] value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, Double value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, Double[] value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, InputStream value) throws IllegalArgumentException
	{
		// The stream is kept by reference, and the wrapper records InputStream.class so
		// isInputStream can identify it later.
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, InputStream[] value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, Integer value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, Integer[] value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, String value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, String[] value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, DateAttribute value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, DateAttribute[] value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, IdAttribute value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}

	public void put(String name, IdAttribute[] value) throws IllegalArgumentException
	{
		PropertyValue attr = new PropertyValue(value);
		m_attributes.put(name, attr);
	}


	public Object get(String name) throws ObjectNotFoundException
	{
		Object value = null;
		// Casting to AttributeValue, the superclass of PropertyValue, is enough to reach getValue.
		AttributeValue attr = (AttributeValue) m_attributes.get(name);
		// A name that was never put raises an exception instead of returning null, so callers can
		// tell a missing name apart from a stored value.
		if (attr == null)
		{
			throw new ObjectNotFoundException("Property not found for name=" + name);
		} else
		{
			value = attr.getValue();
		}
		return value;
	}

	/**
	 * Returns the Properties as an array of Map Entry elements. The returned array is never null.
	 *  
	 */
	public Map.Entry[] getEntries()
	{
		// The array starts empty, so an empty map still yields a non-null result.
		Map.Entry[] map = new Map.Entry[0];
		Set entries = m_attributes.entrySet();
		if (entries != null)
		{
			// Entry values are the PropertyValue wrappers, not the unwrapped values get returns;
			// e.g. after put("a", 1) and put("b", "x") the array holds two entries with keys a
			// then b.
			map = (Map.Entry[]) entries.toArray(new Map.Entry[0]);
		}
		return map;
	}

	/**
	 * Prints the Property to a String
	 */
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Property:" + (m_attributes == null ? " null" + "\n" : "\n"));

		if (m_attributes != null)
		{
			// The map's own toString renders each entry as name=value, with each value formatted
			// by PropertyValue.toString.
			buf.append(m_attributes.toString());
		}

		return buf.toString();
	}
}
