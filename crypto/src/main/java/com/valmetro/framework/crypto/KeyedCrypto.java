package com.valmetro.framework.crypto;

/**
 * This Interface defines all APIs offered by provider 
 * implementations for encrypting, decrypting bytes 
 * and hashing and verifying bytes using keys from a key storage repository.
 */
public interface KeyedCrypto {
	/**
	 * Every operation names its key by keyLabel, and failures arrive as the checked
	 * CryptoException.
	 */
	public byte[] encrypt(String keyLabel, byte content[]) throws CryptoException;
	public byte[] decrypt(String keyLabel, byte encryptedContent[]) throws CryptoException;
	public byte[] hash(String keyLabel, byte clearText[]) throws CryptoException;
	public boolean compareHash(String keyLabel, byte clearText[], byte hashedText[]) throws CryptoException;
}
