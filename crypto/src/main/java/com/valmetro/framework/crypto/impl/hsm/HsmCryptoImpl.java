/*
 * Encrypts, decrypts and HMAC-hashes byte arrays with a key found by label through HsmUtil,
 * keeping each found key in a per-instance cache. encrypt puts a fresh random IV in front of the
 * AES ciphertext, and decrypt splits the input at m_ivByteSize, so both sides must use the same IV
 * size. compareHash computes the HMAC again and compares it with MessageDigest.isEqual.
 * HsmUtil.init must run first, because key lookup and the ciphers use its static key store and
 * provider names.
 */
package com.valmetro.framework.crypto.impl.hsm;

import com.valmetro.framework.crypto.CryptoException;
import com.valmetro.framework.crypto.KeyedCrypto;

import java.security.Key;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HsmCryptoImpl implements KeyedCrypto {
	/**
	 * Maps a key label to its Key and is shared by all threads that use this instance; this class
	 * never removes an entry.
	 */
	private Map m_keyCache;
	/**
	 * IV length in bytes, 16 by default; data encrypted with one size cannot be split correctly
	 * after setIvByteSize changes it.
	 */
	private int m_ivByteSize;

	public HsmCryptoImpl(){
		m_ivByteSize = 16;		
		m_keyCache = Collections.synchronizedMap(new HashMap());
	}


	/* (non-Javadoc)
	 * @see com.valmetro.framework.crypto.KeyedCrypto#encrypt(java.lang.String, byte[])
	 */
	public byte[] encrypt(String keyLabel, byte cleartext[]) throws CryptoException {
		try {
			byte iv[] = HsmUtil.generateIV(this.m_ivByteSize);
			byte cipher[] = HsmUtil.encryptAES(getKey(keyLabel), iv, cleartext);
			// Output layout is IV then ciphertext, e.g. a 16-byte IV and 32 bytes of ciphertext
			// give a 48-byte result.
			byte[] cipherWithIV = new byte[cipher.length + iv.length];
			System.arraycopy(iv, 0, cipherWithIV, 0, iv.length);
			System.arraycopy(cipher, 0, cipherWithIV, iv.length, cipher.length);
			return cipherWithIV;
		} catch (Throwable t) {
			throw new CryptoException(t);
		}
	}

	/* (non-Javadoc)
	 * @see com.valmetro.framework.crypto.KeyedCrypto#decrypt(java.lang.String, byte[])
	 */
	public byte[] decrypt(String keyLabel, byte cipherWithIV[]) throws CryptoException {
		try {
			byte iv[] = new byte[this.m_ivByteSize];
			// Input shorter than the IV size gives a negative array length, and null input fails
			// here; both are wrapped as CryptoException below.
			byte cipher[] = new byte[cipherWithIV.length - this.m_ivByteSize];
			System.arraycopy(cipherWithIV, 0, iv, 0, this.m_ivByteSize);
			System.arraycopy(cipherWithIV, this.m_ivByteSize, cipher, 0, cipher.length);
			return HsmUtil.decryptAES(getKey(keyLabel), iv, cipher);
		} catch (Throwable t) {
			throw new CryptoException(t);
		}
	}

	/* (non-Javadoc)
	 * @see com.valmetro.framework.crypto.KeyedCrypto#hash(java.lang.String, byte[])
	 */
	public byte[] hash(String keyLabel, byte cleartext[]) throws CryptoException {
		try {
			return HsmUtil.hmac(getKey(keyLabel), cleartext);
		} catch (Throwable t) {
			throw new CryptoException(t);
		}
	}

	/* (non-Javadoc)
	 * @see com.valmetro.framework.crypto.KeyedCrypto#compareHash(java.lang.String, byte[], byte[])
	 */
	public boolean compareHash(String keyLabel, byte clearText[], byte inputHashedText[]) throws CryptoException {
		byte hashedClear[] = hash(keyLabel, clearText);
		return MessageDigest.isEqual(inputHashedText, hashedClear);
	}

	/**
	 * Checks the cache without a lock first, then checks again under the instance lock, so only
	 * one thread loads a missing label from the store.
	 */
	private Key getKey(String keyLabel) throws CryptoException {
		Key key = (Key)this.m_keyCache.get(keyLabel);
		if (key==null) {
			synchronized(this) {
				key = (Key)this.m_keyCache.get(keyLabel);
				if (key==null) {
					try {
						key = HsmUtil.getKeyByAlias(keyLabel);
						// The key store returns null for an unknown alias; the catch below wraps
						// this CryptoException inside another.
						if (key==null) {
							String errMsg = "key with alias: '"+keyLabel+"' not found";
							throw new CryptoException(errMsg);
						}
						this.m_keyCache.put(keyLabel, key);
						return key;
					} catch (Exception e) {
						throw new CryptoException(e);
					}
				}
			}	
		}
		return key;
	}

	public void setIvByteSize(int size) {
		this.m_ivByteSize = size;
	}
}
