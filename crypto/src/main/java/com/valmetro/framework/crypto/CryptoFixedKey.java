package com.valmetro.framework.crypto;

/**
 * This Interface defines methods to encrypt/decrypt using fixed keys
 */
public interface CryptoFixedKey {
	/**
	 * Method to encrypt the passed in content using a fixed key
	 * @param content
	 * @throws Exception
	 */
	public byte[] encrypt(byte content[]) throws Exception;
	/**
	 * Method to decrypt the passed in encrypted content using a fixed key
	 * @param encryptedContent
	 * @throws Exception
	 */
	public byte[] decrypt(byte encryptedContent[]) throws Exception;
	/**
	 * Method to hash the passed in cleartext using a fixed key
	 * @param clearText
	 * @throws Exception
	 */
	public byte[] hash(byte clearText[]) throws Exception;
}
