/*
 * Carries the document to update plus flags that steer the update: which version number to
 * advance, and whether creating the document, creating folders or duplicate object names are
 * allowed. Both the constructor and the setter reject a null document. The major and minor flags
 * are kept as opposites by their setters and start on minor.
 */
package com.valmetro.framework.content.document;

import java.io.Serializable;

/**
 * A Write-once (setter followed by getter) container class for UpdateDocument Parameters.<br>
 * This class is NOT intended to be used as a multithreaded singleton.<br>
 */
public class UpdateDocumentParameters implements Serializable
{
	private static final long serialVersionUID = -9108596194368169897L;
	
	private DocumentObject	m_document						= null;

	//Default is next minor version
	private boolean			m_nextMajorVersion				= false;
	/**
	 * Together with the line above, the defaults give major=false and minor=true, so an update
	 * advances the minor version unless told otherwise.
	 */
	private boolean			m_nextMinorVersion				= true;
	private boolean			m_createDocumentAllowed			= false;
	/**
	 * Folder creation defaults to true here, whereas Metadata defaults the same flag to false.
	 */
	private boolean			m_folderCreationAllowed			= true;
	private boolean			m_duplicateObjectNameAllowed	= false;

	public UpdateDocumentParameters(DocumentObject document) throws IllegalArgumentException
	{
		setDocument(document);
	}

	public DocumentObject getDocument()
	{
		return m_document;
	}

	public void setDocument(DocumentObject document) throws IllegalArgumentException
	{
		if (document == null)
		{
			throw new IllegalArgumentException("document cannot be null.");
		} else
		{
			m_document = document;
		}
	}

	public boolean isNextMajorVersion()
	{
		return m_nextMajorVersion;
	}

	public void setNextMajorVersion(boolean nextMajorVersion)
	{
		// Each version setter also sets the other flag to the opposite value, so exactly one is
		// true after any setter call; e.g. setNextMajorVersion(true) gives major=true and
		// minor=false, while setNextMajorVersion(false) falls back to minor.
		m_nextMajorVersion = nextMajorVersion;
		m_nextMinorVersion = !nextMajorVersion;
	}

	public boolean isNextMinorVersion()
	{
		return m_nextMinorVersion;
	}

	public void setNextMinorVersion(boolean nextMinorVersion)
	{
		m_nextMinorVersion = nextMinorVersion;
		m_nextMajorVersion = !nextMinorVersion;
	}

	public boolean isCreateDocumentAllowed()
	{
		return m_createDocumentAllowed;
	}

	public void setCreateDocumentAllowed(boolean createDocumentAllowed)
	{
		m_createDocumentAllowed = createDocumentAllowed;
	}

	public boolean isFolderCreationAllowed()
	{
		return m_folderCreationAllowed;
	}

	public void setFolderCreationAllowed(boolean folderCreationAllowed)
	{
		m_folderCreationAllowed = folderCreationAllowed;
	}

	public boolean isDuplicateObjectNameAllowed()
	{
		return m_duplicateObjectNameAllowed;
	}

	public void setDuplicateObjectNameAllowed(boolean duplicateObjectNameAllowed)
	{
		m_duplicateObjectNameAllowed = duplicateObjectNameAllowed;
	}

	/**
	 * Prints the UpdateDocumentParameters to a String
	 */
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("UpdateDocumentParameters:" + "\n");

		buf.append("nextMajorVersion=" + String.valueOf(m_nextMajorVersion) + "\n");
		buf.append("nextMinorVersion=" + String.valueOf(m_nextMinorVersion) + "\n");
		buf.append("createDocumentAllowed=" + String.valueOf(m_createDocumentAllowed) + "\n");
		buf.append("folderCreationAllowed=" + String.valueOf(m_folderCreationAllowed) + "\n");
		buf.append("duplicateObjectNameAllowed=" + String.valueOf(m_duplicateObjectNameAllowed)
				+ "\n");
		// The document is printed last through its own toString, with no newline added here.
		buf.append((m_document == null ? "document=null" + "\n" : m_document.toString()));

		return buf.toString();
	}

}
