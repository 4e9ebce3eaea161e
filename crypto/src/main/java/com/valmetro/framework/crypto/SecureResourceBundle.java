package com.valmetro.framework.crypto;

import com.valmetro.framework.config.ConfigResourceBundle;

import java.util.Arrays;

/**
 *  SecureResourceBundle allows individual keys in a resource bundle to have an 
 *  encrypted values
 *  The developer will specify the set of keys that will be encrypted in the 
 *  constructor. 
 */
public class SecureResourceBundle extends ConfigResourceBundle {

	private String encryptedEntityType = null;
	private String[] useEncryptionForKeys = null;

	public SecureResourceBundle(String resourceConfigPath, String[] useEncryptionForKeys, 
			String encryptedEntityType){
		super(resourceConfigPath);
		this.encryptedEntityType = encryptedEntityType;		
		// The array is kept by reference, so later edits to it change which keys get decrypted.
		this.useEncryptionForKeys = useEncryptionForKeys;
		// A null key list becomes empty, so handleGetObject can call contains without a null
		// check.
		if(this.useEncryptionForKeys == null){
			this.useEncryptionForKeys = new String[0];
		}
	}
	
	/**
	 * Returns the un-encrypted value if key is not found in the 
	 * useEncryptionForKeys array. If key is found, decrypt the 
	 * resource value and return it
	 */
	public Object handleGetObject(String key) {
		if(!Arrays.asList(this.useEncryptionForKeys).contains(key)){
			return super.handleGetObject(key);
		}
		// Listed keys must hold String values, or the cast throws ClassCastException.
		return EncryptionUtil.decrypt((String) super.handleGetObject(key));
	}
}
