package com.valmetro.framework.content.document;

import java.io.InputStream;

/**
 * For property, you cannot just return the object since InputStream must be identified again. So, the type must be set.
 */
public class PropertyValue extends AttributeValue
{
	static final long serialVersionUID = -1;

	/**
	 * Private, so outside code must use one of the typed constructors, each of which records a
	 * type.
	 */
	private PropertyValue()
	{
		super();
	}

	/**
	 * Constructors
	 */

	public PropertyValue(InputStream value)
	{
		setValue(value);
	}

	public PropertyValue(InputStream[] value)
	{
		setValue(value);
	}

	public PropertyValue(Boolean value)
	{
		setValue(value);
	}

	public PropertyValue(Boolean[] value)
	{
		setValue(value);
	}

	public PropertyValue(Double value)
	{
		setValue(value);
	}

	public PropertyValue(Double[] value)
	{
		setValue(value);
	}

	public PropertyValue(Integer value)
	{
		setValue(value);
	}

	public PropertyValue(Integer[] value)
	{
		setValue(value);
	}

	public PropertyValue(String value)
	{
		setValue(value);
	}

	public PropertyValue(String[] value)
	{
		setValue(value);
	}

	public PropertyValue(DateAttribute value)
	{
		setValue(value);
	}

	public PropertyValue(DateAttribute[] value)
	{
		setValue(value);
	}

	public PropertyValue(IdAttribute value)
	{
		setValue(value);
	}

	public PropertyValue(IdAttribute[] value)
	{
		setValue(value);
	}

	/**
	 * For both single and array values, the type is stored alongside the value so it can be identified later.
	 */

	/**
	 * InputStream
	 */
	public void setValue(InputStream value)
	{
		// The recorded type is the declared class, not the runtime class of the stream, so a
		// FileInputStream still reports isInputStream() as true.
		m_value = value;
		m_type = InputStream.class;
	}

	public boolean isInputStream()
	{
		// InputStream.class and InputStream[].class are distinct, so at most one of isInputStream
		// and isInputStreamArray is true.
		return ((m_type != null && m_type.equals(InputStream.class)) ? true : false);
	}

	/**
	 * InputStream[]
	 */
	public void setValue(InputStream[] value)
	{
		m_value = value;
		m_type = InputStream[].class;
	}

	public boolean isInputStreamArray()
	{
		return ((m_type != null && m_type.equals(InputStream[].class)) ? true : false);
	}


	/**
	 * Prints the PropertyValue to a String
	*/
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("PropertyValue:" + "\n");
		buf.append("value=" + valueToString());
		buf.append("\n" + "type=" + (m_type == null ? "null" : m_type.toString()) + "\n");
		return buf.toString();
	}
}
