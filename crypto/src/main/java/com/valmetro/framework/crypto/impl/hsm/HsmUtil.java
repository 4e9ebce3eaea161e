/*
 * Static helpers around a hardware token's key store and the JCE. init loads the key store, logs
 * into a slot and records the provider names that encryptAES, decryptAES and hmac pass to Cipher
 * and Mac. All state is static and shared across the process, and keyStore and tokenManager stay
 * null until init succeeds, so init must come before every other method. Generated secret keys are
 * stored under an alias, and getKeyByAlias reads them back without a password.
 */
package com.valmetro.framework.crypto.impl.hsm;

import com.chrysalisits.crypto.LunaTokenManager;

import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class HsmUtil {
	private static LunaTokenManager tokenManager = null;
	static KeyStore keyStore = null;
	private static boolean s_initialized = false;
	private static String s_jceProvider;
	private static String s_jcaProvider;

	public HsmUtil(){}

	public synchronized static void init(int slot,
										 String pwd,
										 String keyStoreType,
										 String jce,
										 String jca)
	{
		// s_initialized becomes true only after login succeeds, so a failed init can be called
		// again.
		if (s_initialized) return;

		s_jceProvider = jce;
		s_jcaProvider = jca;

		try {
			keyStore = KeyStore.getInstance(keyStoreType,s_jcaProvider);
			keyStore.load(null, null);
			tokenManager = LunaTokenManager.getInstance();
			System.out.println("before login...");
			tokenManager.Login(slot, pwd);
			System.out.println("loggedin.");
			s_initialized = true;
		} catch (Throwable t) {
			// Any failure, checked or not, reaches the caller as an unchecked
			// IllegalStateException that carries the cause.
			throw new IllegalStateException("HSM initialisation failed", t);
		}
	}

	public static void showFreeObjectSpace() {
		try {
			System.out.println("Number of Objects stored on HSM currently - " + tokenManager.getCurrentObjectCount());
			System.out.println("Max number of objects the HSM will hold - " + tokenManager.getMaxObjectCount());
		}
		catch (Exception e) {
			System.out.println("Exception while getting HSM free object status" + e.getMessage());
			throw new IllegalStateException(e);
		}
	}

	public static void logout() {
		tokenManager.Logout();
	}

	public static Key createAesKey() throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		kgen.init(256); // 192 and 256 bits may not be available
		SecretKey key = kgen.generateKey();
		// Always uses the same alias, so each call replaces the entry that an earlier call stored.
		keyStore.setKeyEntry("firstKey", key, null, null);
		return key;
	}

	public static Key createKey(String keyType, String keyAlias, int size) throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance(keyType);
		kgen.init(size); //192 and 256 bits may not be available
		SecretKey key = kgen.generateKey();
		// Stores the new key under the caller's alias; a key that already has that alias is
		// replaced.
		keyStore.setKeyEntry(keyAlias, key, null, null);
		return key;
	}

	public static List getAllKeys() throws Exception {
		Enumeration aliases = keyStore.aliases();   
		List aliasList = new ArrayList();
		while (aliases.hasMoreElements()) {
			aliasList.add(aliases.nextElement());
		}
		return aliasList;
	}

	public static void deleteKey(String alias) throws Exception {
		keyStore.deleteEntry(alias);
	}

	public static byte[] encryptAES(Key key, byte[] iv, byte[] clearText) throws Exception {
		IvParameterSpec myIV = new IvParameterSpec(iv);

		//create the Cipher object
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", HsmUtil.s_jceProvider);
		// The caller supplies the IV; AES in CBC mode needs 16 bytes, and the same IV must be
		// given to decryptAES.
		cipher.init(Cipher.ENCRYPT_MODE, key, myIV);
		return cipher.doFinal(clearText);
	}

	public static byte[] decryptAES(Key key, byte[] iv, byte[] cipherText) throws Exception {
		IvParameterSpec myIV = new IvParameterSpec(iv);

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", HsmUtil.s_jceProvider);
		cipher.init(Cipher.DECRYPT_MODE, key, myIV);
		return cipher.doFinal(cipherText);
	}

	public static byte[] hmac(Key key, byte[] clearText) throws Exception {
		Mac hmac = Mac.getInstance("HmacSHA256", HsmUtil.s_jceProvider);
		hmac.init(key);
		hmac.update(clearText);
		return hmac.doFinal();
	}

	public static Key getKeyByAlias(String alias) throws Exception {
		// Returns null when no entry has this alias, which HsmCryptoImpl turns into a
		// CryptoException.
		return keyStore.getKey(alias, null);
	}

	public static byte[] generateIV(int byteSize) {
		byte[] randIV = new byte[byteSize];
		// A new SecureRandom is made on each call, so no generator state is shared between
		// callers.
		SecureRandom random = new SecureRandom();
		random.nextBytes(randIV);
		return randIV;
	}
}
