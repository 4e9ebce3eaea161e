package com.valmetro.framework.content;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The setters make implementations hold mutable repository names.
 */
public interface RepositoryNameService {

	/** @return the default repository name */
	public String getDefaultRepository();

	/**
	 * Returns the localized repository name for web applications.
	 * 
	 * @param session
	 * @param request
	 * @return the localized repository name
	 */
	public String getLocalizedRepository( HttpSession session, HttpServletRequest request );

	/**
	 * Takes the same session and request as getLocalizedRepository, so it can only be called where
	 * both are at hand.
	 */
	public String getContentURLContext( HttpSession session, HttpServletRequest request );

	/** @return the prefix of the content repository. */
	public String getRepositoryPrefix();

	/** @return the base name of the repository. */
	public String getRepositoryBase();

	/** @return the repository environment name */
	public String getRepositoryEnvironment();

	/**
	 * @param _base
	 *            The Default repository base to set.
	 */
	public void setRepositoryBase( String _base );

	/**
	 * @param repository
	 *            The defaultRepository to set.
	 */
	public void setDefaultRepository( String repository );

}
