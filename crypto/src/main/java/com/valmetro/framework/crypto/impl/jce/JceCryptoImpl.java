package com.valmetro.framework.crypto.impl.jce;

import com.valmetro.framework.crypto.Crypto;
import com.valmetro.framework.exception.ConfigurationException;
import com.valmetro.framework.exception.RuntimeEnvironmentException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * <code>Crypto</code> implementation on the JCE: the secret key is read from a Java key store, opened
 * with the key password, and strings are encrypted with a JCE transformation. The algorithm parameters
 * (the IV) travel with the cipher text through an <code>AlgorithmParamSpecGenerator</code>; strings are
 * handed out Base64-encoded. The hash is a one-way SHA-256 digest.
 * <p/>
 * Configured through its setters, then <code>init()</code>.
 */
public class JceCryptoImpl implements Crypto {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String HASH_ALGORITHM = "SHA-256";

	private String m_keyStoreFile = null;
	private String m_keyStoreType = "JCEKS";
	private String m_keyAlias = null;
	private String m_keyPassword = null;
	private String m_transformation = "AES/CBC/PKCS5Padding";
	private AlgorithmParamSpecGenerator m_paramSpecGenerator = new IvParamSpecGenerator();

	private Key m_key = null;

	/**
	 * Opens the key store and reads the secret key.
	 * 
	 * @throws Exception when the key store cannot be read
	 */
	public void init() throws Exception {
		// The same password opens the store and the key entry.
		char[] password = m_keyPassword == null ? null : m_keyPassword.toCharArray();
		KeyStore keyStore = KeyStore.getInstance(m_keyStoreType);
		// m_keyStoreFile must be set before init. The stream is closed even when load fails.
		InputStream in = new FileInputStream(m_keyStoreFile);
		try {
			keyStore.load(in, password);
		} finally {
			in.close();
		}
		// getKey returns null for an unknown alias. Failing here stops the error from appearing
		// only at first use.
		m_key = keyStore.getKey(m_keyAlias, password);
		if (m_key == null) {
			throw new ConfigurationException("No key '" + m_keyAlias + "' in key store " + m_keyStoreFile);
		}
	}

	public String encrypt(String plainText) {
		if (plainText == null) {
			return null;
		}
		try {
			// A fresh param spec per call, so equal plain texts give different outputs. The same
			// generator must serve decrypt, because it decides where the IV sits.
			AlgorithmParameterSpec paramSpec = m_paramSpecGenerator.generateParamSpec();
			// A new Cipher per call, because Cipher instances are not thread-safe.
			Cipher cipher = Cipher.getInstance(m_transformation);
			cipher.init(Cipher.ENCRYPT_MODE, m_key, paramSpec);
			byte[] cipherData = cipher.doFinal(plainText.getBytes(UTF8));
			// For example, 5 bytes of UTF-8 pad to 16, and the 16-byte IV makes 32 bytes before
			// Base64.
			return Base64.encodeBase64String(m_paramSpecGenerator.mixCipherAndParamSpec(cipherData, paramSpec));
		} catch (GeneralSecurityException e) {
			throw new RuntimeEnvironmentException("Encryption failed", e);
		}
	}

	public String decrypt(String cipherText) {
		if (cipherText == null) {
			return null;
		}
		try {
			byte[] data = Base64.decodeBase64(cipherText);
			Cipher cipher = Cipher.getInstance(m_transformation);
			cipher.init(Cipher.DECRYPT_MODE, m_key, m_paramSpecGenerator.retrieveParamSpecFromCipher(data));
			// The param spec and the data are both cut from the same decoded bytes. A wrong key or
			// damaged text throws a GeneralSecurityException, which is rethrown unchecked.
			return new String(cipher.doFinal(m_paramSpecGenerator.retrieveDataFromCipher(data)), UTF8);
		} catch (GeneralSecurityException e) {
			throw new RuntimeEnvironmentException("Decryption failed", e);
		}
	}

	public String hash(String clearText) {
		if (clearText == null) {
			return null;
		}
		try {
			// No key or salt: equal inputs always give the same hash, so compareHash can recompute
			// it and compare.
			return Base64.encodeBase64String(MessageDigest.getInstance(HASH_ALGORITHM).digest(clearText.getBytes(UTF8)));
		} catch (GeneralSecurityException e) {
			throw new RuntimeEnvironmentException("Hashing failed", e);
		}
	}

	public boolean compareHash(String clearText, String hashedText) {
		String hashed = hash(clearText);
		// A null clear text matches only a null hash.
		return hashed == null ? hashedText == null : hashed.equals(hashedText);
	}

	public void setKeyStoreFile(String keyStoreFile) {
		m_keyStoreFile = keyStoreFile;
	}

	public void setKeyStoreType(String keyStoreType) {
		m_keyStoreType = keyStoreType;
	}

	public void setKeyAlias(String keyAlias) {
		m_keyAlias = keyAlias;
	}

	public void setKeyPassword(String keyPassword) {
		m_keyPassword = keyPassword;
	}

	public void setTransformation(String transformation) {
		m_transformation = transformation;
	}

	public void setParamSpecGenerator(AlgorithmParamSpecGenerator paramSpecGenerator) {
		m_paramSpecGenerator = paramSpecGenerator;
	}
}
