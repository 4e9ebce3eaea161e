package com.valmetro.framework.crypto;

import java.util.Date;

/**
 * Object to capture the keyid, effective date and the encryption key 
 */
public class CryptoKey {
	private char        m_keyId;
	private Date        m_effectiveDateTime;
	private String      m_encryptionKey;
    private char m_algorithmId;

	/**
	 * Returns the date time from which this key is effective
	 */
	public Date getEffectiveDateTime() {
		return m_effectiveDateTime;
	}
	
	/**
	 * Sets the date time from which this key is effective 
	 * @param effectiveDateTime
	 */
	public void setEffectiveDateTime(Date effectiveDateTime) {
		// The Date is stored as passed, not copied, so later changes by the caller show through
		// getEffectiveDateTime.
		m_effectiveDateTime = effectiveDateTime;
	}
	
	/**
	 * Returns the key used to encrypt the data 
	 */
	public String getEncryptionKey() {
		return m_encryptionKey;
	}
	
	/**
	 * Sets the encryption key used to encrypt the data 
	 * @param encryptionKey
	 */
	public void setEncryptionKey(String encryptionKey) {
		m_encryptionKey = encryptionKey;
	}
	
	/**
	 * Returns the key identifier  
	 */
	public char getKeyId() {
		return m_keyId;
	}
	
	/**
	 * Sets the key identifier  
	 * @param keyId
	 */
	public void setKeyId(char keyId) {
		m_keyId = keyId;
	}
	
	/**
	 * Returns the algorithm identifier
	 */
    public char getAlgorithmId() {
        return m_algorithmId;
    }

	/**
	 * Sets the algorithm identifier
	 * @param algorithmId
	 */
    public void setAlgorithmId(char algorithmId) {
        m_algorithmId = algorithmId;
    }
}
