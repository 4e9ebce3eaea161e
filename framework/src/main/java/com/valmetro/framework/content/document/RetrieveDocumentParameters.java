package com.valmetro.framework.content.document;

import java.io.Serializable;

/**
 * A data class for retrieve operations. The attributes are used as specified in the API. <br>
 * This class is NOT intended to be used as a multithreaded singleton.<br>
 */
public class RetrieveDocumentParameters implements Serializable
{
	private static final long serialVersionUID = 4496016456142065344L;

	// Use 'null' version to specify most recent, current version
	public static final String CURRENT_VERSION = null;

	private Docpath			m_docpath			= null;
	private boolean			m_checkout			= false;
	private boolean			m_export			= false;
	private Filepath		m_exportPath		= null;
	/**
	 * A new instance therefore starts out retrieving the current version.
	 */
	private String			m_version			= CURRENT_VERSION;

	/**
	 * Constructor using fully qualified document name, with checkout and export flags set to their default values.
	 * 
	 * @param docpath
	 *            Full path and filename to be retrieved.
	 * @throws IllegalArgumentException
	 */
	public RetrieveDocumentParameters(Docpath docpath) throws IllegalArgumentException
	{
		// This goes through the setter so the null check also applies at construction.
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

	public boolean isCheckout()
	{
		return m_checkout;
	}

	public void setCheckout(boolean checkout)
	{
		m_checkout = checkout;
	}

	public boolean isExport()
	{
		return m_export;
	}

	/**
	 * Sets the EXPORT flag to true and sets the m_exportPath filepath
	 * 
	 * @param exportPath
	 */
	public void export(Filepath exportPath) throws IllegalArgumentException
	{
		// The flag and the path are set together, and resetExport clears both, so export=true
		// always comes with a non-null path.
		if (exportPath == null)
		{
			throw new IllegalArgumentException("exportPath cannot be null when exporting.");
		}
		m_export = true;
		m_exportPath = exportPath;
	}

	/**
	 * Resets the EXPORT flag to false and the sets the m_exportPath filepath to null
	 */
	public void resetExport()
	{
		m_export = false;
		m_exportPath = null;
	}

	public Filepath getExportPath()
	{
		return m_exportPath;
	}

	/***
	 * This method should be rarely needed. Use the export method instead.
	 * 
	 * @param exportPath
	 */
	public void setExportPath(Filepath exportPath) throws IllegalArgumentException
	{
		// Null is accepted only while not exporting. A non-null path can also be stored without
		// turning export on, so isExport() may be false while getExportPath() is non-null.
		if (exportPath == null && this.isExport())
		{
			throw new IllegalArgumentException("exportPath cannot be null when exporting.");
		} else
		{
			m_exportPath = exportPath;
		}
	}

	public String getVersion()
	{
		return m_version;
	}

	public void setVersion(String version)
	{
		m_version = version;
	}

	public boolean isRetrieveCurrentVersion()
	{
		// CURRENT_VERSION is null, so this is true exactly when version is null. Any string,
		// including an empty one, counts as a specific version.
		return m_version == CURRENT_VERSION;
	}

	/**
	 * Prints the RetrieveDocumentParameters to a String
	 */
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		buf.append("RetrieveDocumentParameters:" + "\n");

		// Docpath's toString supplies its own line ending; only the null branch adds "\n".
		buf.append("docpath=" + (m_docpath == null ? "null" + "\n" : m_docpath.toString()));
		buf.append("checkout=" + String.valueOf(m_checkout) + "\n");
		buf.append("export=" + String.valueOf(m_export) + "\n");
		buf.append("exportPath=" + (m_exportPath == null ? "null" : m_exportPath.getPath()) + "\n");
		// A null version prints as "version=current".
		buf.append("version=" + (isRetrieveCurrentVersion() ? "current" : getVersion()) + "\n");

		return buf.toString();
	}
}
