/*
 * Holds the descriptive values passed with a content operation: a required filename, title,
 * subject, type and content type strings, an ordered author list, an Attributes object and two
 * permission flags. The constructor insists on a filename, while every other field starts as null
 * or false and is filled by its setter. Authors build up one at a time through appendAuthors and
 * come back as an array from getAuthors. toString renders every field on its own line, printing
 * "null" for unset values.
 */
package com.valmetro.framework.content.document;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Write-once (setter followed by getter) container class for metadata passed as parameters in ContenServices operations. <br>
 * This class is NOT intended to be used as a multithreaded singleton.<br>
 * <br>
 */
public class Metadata implements Serializable
{
	/**
	 * Fixed serial version id, so serialized instances stay readable while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 8781594106413138528L;

	private Filename	m_filename;

	private String		m_title;
	private String		m_subject;
	private String		m_type;
	private String		m_contentType;
	/**
	 * Raw list of author strings that stays null until the first appendAuthors call; resetAuthors
	 * sets it back to null rather than emptying it.
	 */
	private ArrayList	m_authors;

	private Attributes	m_attributes;

	/**
	 * Both permission flags default to false until their setters are called.
	 */
	private boolean		m_duplicateObjectNameAllowed	= false;
	private boolean		m_folderCreationAllowed			= false;

	public Metadata(Filename filename) throws IllegalArgumentException
	{
		// Only construction rejects a null filename.
		if (filename == null)
		{
			throw new IllegalArgumentException("Filename cannot be null.");
		} else
		{
			m_filename = filename;
		}
	}

	public Attributes getAttributes()
	{
		//It returns null if there are no attributes
		return m_attributes;
	}

	public void setAttributes(Attributes value)
	{
		m_attributes = value;
	}

	public String getContentType()
	{
		return m_contentType;
	}

	public void setContentType(String contentType)
	{
		m_contentType = contentType;
	}

	public Filename getFilename()
	{
		return m_filename;
	}

	/**
	 * Stores the value as given, with no null check; toString prints "Filename=null" in that case.
	 */
	public void setFilename(Filename filename) throws IllegalArgumentException
	{
		m_filename = filename;
	}

	public String getType()
	{
		return m_type;
	}

	public void setType(String type)
	{
		m_type = type;
	}

	public boolean isDuplicateObjectNameAllowed()
	{
		return m_duplicateObjectNameAllowed;
	}

	public void setDuplicateObjectNameAllowed(boolean duplicateObjectNameAllowed)
	{
		m_duplicateObjectNameAllowed = duplicateObjectNameAllowed;
	}

	public boolean isFolderCreationAllowed()
	{
		return m_folderCreationAllowed;
	}

	public void setFolderCreationAllowed(boolean folderCreationAllowed)
	{
		m_folderCreationAllowed = folderCreationAllowed;
	}

	public String getTitle()
	{
		return m_title;
	}

	public void setTitle(String title)
	{
		m_title = title;
	}

	public String getSubject()
	{
		return m_subject;
	}

	public void setSubject(String value)
	{
		m_subject = value;
	}

	/**
	 * 
	 * @return all authors or null if none authors defined.
	 */
	public String[] getAuthors()
	{
		String[] authors = null;
		if (m_authors != null)
		{
			// Copies the list into a right-sized new array, e.g. after appending "a" then "b" it
			// returns {"a","b"}; because the list only exists once something was appended, callers
			// get either null or a non-empty array.
			authors = (String[]) m_authors.toArray(new String[0]);
		}
		return authors;
	}

	public void appendAuthors(String author)
	{
		if (m_authors == null)
		{
			// Created lazily on the first append; null authors are accepted as elements and later
			// printed as "null".
			m_authors = new ArrayList();
		}
		m_authors.add(author);
	}

	public void resetAuthors()
	{
		m_authors = null;
	}

	/**
	 * Prints the Metadata to a String
	 */
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("Metadata:" + "\n");
		// The non-null branch appends Filename's own toString with no newline added here, unlike
		// the null branch.
		buf.append((m_filename == null ? "Filename=null" + "\n" : m_filename.toString()));
		buf.append("title=" + (m_title == null ? "null" : m_title) + "\n");
		buf.append("subject=" + (m_subject == null ? "null" : m_subject) + "\n");
		buf.append("type=" + (m_type == null ? "null" : m_type) + "\n");
		buf.append("contentType=" + (m_contentType == null ? "null" : m_contentType) + "\n");
		// Prints "Authors:null" when no list exists, otherwise a bare header followed by one
		// indexed line per author, e.g. "author[0]=a".
		buf.append("Authors:" + (m_authors == null ? "null" : "") + "\n");
		for (int i = 0; m_authors != null && i < m_authors.size(); i++)
		{
			String author = (String) m_authors.get(i);
			buf
				.append("author[" + String.valueOf(i) + "]=" + (author == null ? "null" : author)
					+ "\n");
		}
		buf.append("DuplicateObjectNameAllowed:" + String.valueOf(m_duplicateObjectNameAllowed)
			+ "\n");
		buf.append("FolderCreationAllowed:" + String.valueOf(m_folderCreationAllowed) + "\n");
		// Like the filename line, a present Attributes object supplies its own text with no
		// newline added here.
		buf.append((m_attributes == null ? "Attributes: null" + "\n" : m_attributes.toString()));
		return buf.toString();
	}
}
