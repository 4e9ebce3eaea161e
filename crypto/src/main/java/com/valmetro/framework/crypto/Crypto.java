package com.valmetro.framework.crypto;

/**
 * This Interface defines all APIs offered by provider implementations for 
 * encrypting, decrypting strings and hashing and verifying strings
 */
public interface Crypto {
	/**
	 * Method to encrypts a string 
	 * @param plainText - string to be encrypted 
	 * @return cipher text of the string
	 */
	public String encrypt(String plainText) ;
	/**
	 * Method to decrypt a string
	 * @param cipherText - string to be decrypted 
	 * @return clear text of the string
	 */
	public String decrypt(String cipherText) ;
	
	/**
	 * Method to hash a string
	 * @param clearText - string to hash
	 * @return hashed text of the input string
	 */
	public String hash(String clearText);
	
	/**
	 * Method to compare a string hash with an already hashed string
	 * Typically the already hashed string is the one from the database 
	 * @param clearText
	 * @param hashedText
	 * @return true if the two hashed strings are the same, else 
	 *         false 
	 */
	public boolean compareHash(String clearText, String hashedText);	
}
