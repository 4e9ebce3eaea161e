/*
 * Reversible string cipher that chains four permutations, two Vigenere stages and an Enigma in a
 * fixed order, and decrypts by undoing them in exactly the reverse order. The constructor loads
 * default tables from PermutationUtil, and keys and rotors come through setters. init must run
 * after those setters, because it builds every stage from the current field values. The hash is
 * this same encryption, so comparing a hash re-encrypts the clear string and checks for equality.
 */
package com.valmetro.framework.crypto.impl.pilot;

import com.valmetro.framework.crypto.Crypto;

public class PilotCryptoImpl implements Crypto {

	private int[][] matrix1;
	private String key1;

	private int[][] matrix2;
	private String key2;
	/**
	 * Rotor strings for the Enigma; if left null, its built-in rotors are used, and key2 then
	 * needs one character per rotor.
	 */
	private String[] keys;

	private int[][] matrix3;
	private String key3;

	private int[][] matrix4;

	private Permutation m_permutation1;
	private Permutation m_permutation2;
	private Permutation m_permutation3;
	private Permutation m_permutation4;

	private Vigenere m_vig1;
	private Vigenere m_vig2;

	private Enigma m_enigma;
	
	public PilotCryptoImpl() {
		setMatrix1(PermutationUtil.matrix1);
		setMatrix2(PermutationUtil.matrix2);
		setMatrix3(PermutationUtil.matrix3);
		setMatrix4(PermutationUtil.matrix4);
		
		}
	
	public void init() {

		m_permutation1 = new Permutation(matrix1);
		m_permutation2 = new Permutation(matrix2);
		m_permutation3 = new Permutation(matrix3);
		m_permutation4 = new Permutation(matrix4);

		m_vig1 = new Vigenere(key1);
		m_vig2 = new Vigenere(key3);
		
		
		m_enigma = new Enigma(keys, key2 );
	}

	@Override
	public String encrypt(String clearString) {
		// Null and empty input are returned unchanged, which also keeps a zero length away from
		// Permutation.
		if (clearString == null || clearString.length() == 0) {
			return clearString;
		}
		String encryptedStr = m_permutation1.permute(clearString);

		encryptedStr = m_vig1.getEncryptedPhrase(encryptedStr);
		
		encryptedStr = m_permutation2.permute(encryptedStr);
		
		encryptedStr = m_enigma.encrypt(encryptedStr);
		
		encryptedStr = m_permutation3.permute(encryptedStr);
		
		encryptedStr = m_vig2.getEncryptedPhrase(encryptedStr);
		
		
		encryptedStr = m_permutation4.permute(encryptedStr);
		
		return encryptedStr;
	}

	@Override
	public String decrypt(String encString) {
		if (encString == null || encString.length() == 0) {
			return encString;
		}
		
		// Each stage is inverted in the reverse of encrypt's order, with permutation4 first and
		// permutation1 last.
		String clearString = m_permutation4.reverse(encString);
		
		clearString = m_vig2.getPhrase(clearString);
		
		clearString = m_permutation3.reverse(clearString);
		
		clearString = m_enigma.decrypt(clearString);
		
		clearString = m_permutation2.reverse(clearString);
		
		clearString = m_vig1.getPhrase(clearString);
		
		clearString = m_permutation1.reverse(clearString);
		
		return clearString;
	}

	// the "hash" is the reversible encryption of the value
	@Override
	public String hash(String clearString) {
		
		return encrypt( clearString);
	}

	@Override
	public boolean compareHash(String clearString, String hashedString) {
		
		// hash returns null only for null input, which then matches only a null hashedString.
		String hashed = hash( clearString);
		
		if( hashed != null)
			return hashed.equals(hashedString);
		else
			return (hashedString == null);
	}

	public void setMatrix1(int[][] matrix1) {
		this.matrix1 = matrix1;
	}

	public void setMatrix2(int[][] matrix2) {
		this.matrix2 = matrix2;
	}

	public void setMatrix3(int[][] matrix3) {
		this.matrix3 = matrix3;
	}

	public void setMatrix4(int[][] matrix4) {
		this.matrix4 = matrix4;
	}

	public void setKey1(String key) {
		
		key1 = key;
		
	}
	
	public void setKey2(String key) {
		
		key2 = key;
		
	}
	
	
	public void setKey3(String key) {
		
		key3 = key;
		
	}
	
	public void setKeys(String[] keys) {
		
		this.keys = keys;
		
	}
	

}
