package com.valmetro.framework.security.authentication;

import java.security.Principal;

/**
 * Principal with a settable name plus username, UUID and optional source id attributes.
 */
public interface ValmetroPrincipal extends Principal {
	public static final String ANONYMOUS_STR = "anonymous";
	
	public static final int ANONYMOUS_INT = 0;

	/**
	 * Lets the name returned by getName() change after creation.
	 */
	public void setName(String username);

	/**
	 * Get the Principal's username attribute
	 * 
	 * @return the Principal's username attribute
	 */
	public String getUsername();
	
	/**
	 * Set the account id (agent's userid) for this Principal
	 * @param name
	 */
	public void setUsername(String name);
	
	/**
	 * UUID attribute, set separately from name and username.
	 */
	public String getUUID();
	
	/**
	 * Set the uuid for this Principal.
	 * @param uuid
	 */
	public void setUUID(String uuid);
	
	/**
	 * Return the Source Id, if it has been set
	 * @return source id
	 */
	public Integer getSourceId();
	
	/**
	 * Set the source ID for this Principal
	 * @param sourceId
	 */
	public void setSourceId( Integer sourceId );

}
