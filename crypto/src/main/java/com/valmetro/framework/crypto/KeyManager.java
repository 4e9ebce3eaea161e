package com.valmetro.framework.crypto;

import java.security.cert.Certificate;
import java.util.Date;
import java.util.List;

/**
 * Key servers use this interface to store and manage associated data-
 * certificates. KeyProviders use KeyManager to add, remove and manage  
 * certificates for the whole URSA ecosystem 
 */
public interface  KeyManager {
	/**
	 * Method to add a certificate to the list maintained by  
	 * the URSA Key server
	 * 
	 * @param certificate
	 */
	public void addCertificate(Certificate certificate);

	/**
	 * Method to remove a certificate from the list maintained by  
	 * the URSA Key server
	 * 
	 * @param certificate
	 */
	public void removeCertificate(Certificate certificate);

	/**
	 * Method to list all of the certificates currently 
	 * maintained by the URSA Key server
	 */
	public List listCertificates();	
	
	/**
     * Method used by Keyserver to create new keys
	 * 
	 * @param algorithmId
	 * @param effectiveDateTime
	 */
	public char createNewKey(char algorithmId, Date effectiveDateTime);
}
