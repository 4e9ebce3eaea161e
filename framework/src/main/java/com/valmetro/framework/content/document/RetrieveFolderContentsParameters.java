package com.valmetro.framework.content.document;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Defines the parameters for operation RetrieveFolderContents. It is a write-once container class: all attributes must be initialized by the setters
 * before being accessed by the "providers" of the getter methods.<br>
 * This class is NOT intended to be used as a multithreaded singleton.
 *  
 */
public class RetrieveFolderContentsParameters implements Serializable
{
	private static final long serialVersionUID = 7908878519419110454L;

	private Docpath			m_docpath			= null;
	private boolean			m_allVersions		= false;
	/**
	 * Null means no attribute list. An empty list comes from setAttributes(new String[0]), and
	 * then getAttributes returns an empty array while hasAttributes is false.
	 */
	private ArrayList		m_attributes 		= null;

	public RetrieveFolderContentsParameters(Docpath docpath) throws IllegalArgumentException
	{
		this.setDocpath(docpath);
	}

	public Docpath getDocpath()
	{
		return m_docpath;
	}

	public void setDocpath(Docpath docpath) throws IllegalArgumentException
	{
		if (docpath == null)
		{
			throw new IllegalArgumentException("docpath cannot be null.");
		} else
		{
			m_docpath = docpath;
		}
	}

	public boolean isAllVersions()
	{
		return m_allVersions;
	}

	public void setAllVersions(boolean allVersions)
	{
		m_allVersions = allVersions;
	}

	public String[] getAttributes()
	{
		if (m_attributes == null)
		{
			return null;
		} else
		{
			// A new array is returned each call; edits to it do not reach the stored list.
			return (String[]) m_attributes.toArray(new String[0]);
		}
	}

	/**
	 * Attributes may be null.
	 * 
	 * @param attributes
	 * @throws IllegalArgumentException
	 */
	public void setAttributes(String[] attributes) throws IllegalArgumentException
	{
		// Null clears the list. Otherwise the caller's elements are copied into a new list, so the
		// caller's array is not kept.
		if (attributes == null)
		{
			m_attributes = null;
		} else
		{
			m_attributes = new ArrayList();
			for (int i = 0; i < attributes.length; i++)
			{
				if (attributes[i] == null)
				{
					// The list was already replaced and the earlier elements added before this
					// throws. For example, {"a", null, "b"} throws and leaves ["a"] stored.
					throw new IllegalArgumentException("Cannot set a null Attribute.");
				} else
				{
					m_attributes.add(attributes[i]);
				}
			}
		}
	}

	/**
	 * Inserts an attribute at the given index.
	 * 
	 * @param index
	 * @param attribute
	 * @throws IllegalArgumentException
	 */
	public void addAttribute(int index, String attribute) throws IndexOutOfBoundsException,
			IllegalArgumentException
	{
		// Null is rejected before the list is created, so a rejected call leaves a null list
		// untouched.
		if (attribute == null)
		{
			throw new IllegalArgumentException("Cannot add a null Attribute.");
		} else if (m_attributes == null)
		{
			m_attributes = new ArrayList();
		}
		// The index must be between 0 and size. On a fresh list only 0 works. addAttribute(1, "x")
		// throws IndexOutOfBoundsException but leaves an empty list, so getAttributes then returns
		// an empty array.
		m_attributes.add(index, attribute);
	}

	/**
	 * Appends an attribute to the end of the list.
	 * 
	 * @param attribute
	 * @throws IllegalArgumentException
	 */
	public void appendAttribute(String attribute)
	{
		if (attribute == null)
		{
			throw new IllegalArgumentException("Cannot append a null Attribute.");
		} else if (m_attributes == null)
		{
			m_attributes = new ArrayList();
		}
		// Duplicates are not checked, so the same name can be stored more than once.
		m_attributes.add(attribute);
	}

	/**
	 * Removes the specified attribute value if present. Returns true if found and removed. Returns false if not present.
	 * 
	 * @param attribute
	 */
	public boolean removeAttribute(String attribute)
	{
		if (attribute == null || m_attributes == null || !m_attributes.contains(attribute))
		{
			return false;
		} else
		{
			// Only the first equal entry is removed; any later duplicates stay.
			return m_attributes.remove(attribute);
		}
	}

	/**
	 * Returns true if the attributes list contains the attribute value
	 * 
	 * @param attribute
	 */
	public boolean attributesContain(String attribute)
	{
		// Blank or whitespace-only names always give false, even if one was stored. Matching is
		// exact and case-sensitive, so "Name " does not match "Name".
		if (attribute == null || attribute.trim().length() <= 0 || m_attributes == null
				|| !m_attributes.contains(attribute))
		{
			return false;
		} else
		{
			return true;
		}
	}

	public void resetAttributes()
	{
		m_attributes = null;
	}

	/**
	 * Returns true if there are more than 0 attributes
	 */
	public boolean hasAttributes()
	{
		// An empty list counts as having no attributes.
		if (m_attributes==null || m_attributes.size()<=0) 
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Prints the RetrieveFolderContentsParameters to a String
	 */
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("RetrieveFolderContentsParameters:" + "\n");

		// No null check is needed because the constructor and setter both reject a null docpath.
		buf.append("docpath=" + m_docpath.getDocpath() + "\n");
		buf.append("allVersions=" + String.valueOf(isAllVersions()) + "\n");
		if (m_attributes == null)
		{
			buf.append("attributes=null" + "\n");
		} else
		{
			// When the list is empty, no attribute lines are printed at all.
			for (int i = 0; i < m_attributes.size(); i++)
			{
				buf
					.append("attribute[" + String.valueOf(i) + "]="
							+ (m_attributes.get(i) == null ? "null" : m_attributes.get(i)) + "\n");
			}
		}

		return buf.toString();
	}
}
