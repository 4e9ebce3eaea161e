/*
 * A standalone program plus static helpers for a hardware token. The static initializer opens the
 * key store, logs into slot 4 with a password read from the HSM_PASSWORD environment variable, and
 * builds a random IV. main lists the slots that hold a token, then creates, uses, lists and
 * deletes a key under the alias "secondKey". encryptAES writes a 16-byte random IV followed by the
 * ciphertext, and decryptAES reads that same layout. This matches HsmCryptoImpl when it uses its
 * default IV size. Provider names are fixed strings here, not values set at run time as in
 * HsmUtil.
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

public class ValmetroHsmManager {

	public static LunaTokenManager tokenManager = null;
	/**
	 * Filled once by the static initializer; encryptAES makes its own IV and decryptAES reads it
	 * from the input, so neither uses this field.
	 */
	public static IvParameterSpec iv = null;
	
    static KeyStore keyStore = null;

	static {
		// The key store is opened and the login made while holding the lock on the token manager's
		// class object, so this work cannot overlap with other code that locks the same object.
		synchronized(LunaTokenManager.class) {
			try {
				keyStore = KeyStore.getInstance("Luna", "LunaJCAProvider");
				keyStore.load(null, null);
				tokenManager = LunaTokenManager.getInstance();
				// If the variable is unset, System.getenv returns null, and that null is passed to
				// Login.
				tokenManager.Login(4, System.getenv("HSM_PASSWORD"));
				
	            //create an IV parameter, as required by the CBC Mode
		        byte[] randIV = new byte[16];
			    SecureRandom srand  = new SecureRandom();
		        srand.nextBytes(randIV);
                iv = new IvParameterSpec(randIV);
			} catch (Throwable t) {
		    	// Any failure turns into ExceptionInInitializerError; after that the JVM will not
		    	// load this class again, so each later use of it fails.
		    	throw new ExceptionInInitializerError(t);
		    }
		}
	}
	
	
	public static void main(String[] args) {
		
		try {
			int numSlots = tokenManager.GetNumberOfSlots();
			System.out.println("Number of Slots: " + numSlots);
		  
			// Slots are numbered from 1 up to the count, inclusive, and the count is read again on
			// each pass.
			for (int i=1; i < tokenManager.GetNumberOfSlots()+1; i++) {
				if ( tokenManager.IsTokenPresent(i) ) {
					String tokenlabel = tokenManager.GetTokenLabel(i);
					System.out.println("Slot: " + i + " Token Label: " + tokenlabel);
				}
			}
			System.out.println();
		} catch (Exception ex) {
			System.out.println("Exception - " + ex.getMessage());
			System.exit(1);
		}
	  
		try {
			//Some text to encrypt
			String clear = "1234567890123456";
			System.out.println("clear: " + clear);
			
			// createAesKey stores the key as "secondKey", the alias read back before decrypting,
			// so encryption and decryption use the same stored key.
			Key myKey = createAesKey();
			
			byte[] encrypted = encryptAES(myKey, clear.getBytes());
			System.out.println("encrypted: " + encrypted);

			myKey = keyStore.getKey("secondKey", null);
			
			byte[] decrypted = decryptAES(myKey, encrypted);
			System.out.println("clear: " + new String(decrypted));
			
			byte[] hm = hmac(myKey ,clear.getBytes());
			System.out.println("hmac: " + new String(hm));
			byte[] hm2 = hmac(myKey ,clear.getBytes());
			System.out.println("hmac: " + new String(hm2));
			
			List keys = getAllKeys();
			for(int i = 0; i < keys.size(); i++) {
				System.out.println("Key: " + keys.get(i));
			}
			
			System.out.println("============");
			
			// Removes the key created above, so the second listing shows the store without it.
			deleteKey("secondKey");

			keys = getAllKeys();
			for(int i = 0; i < keys.size(); i++) {
				System.out.println("Key: " + keys.get(i));
			}
			
			System.out.println("============");

		} catch (Exception ex) {
			System.out.println("Exception during Login - " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	public static void showFreeObjectSpace() {
		try {
			System.out.println("Number of Objects stored on HSM currently - " + tokenManager.getCurrentObjectCount());
			System.out.println("Max number of objects the HSM will hold   - " + tokenManager.getMaxObjectCount());
		}
		catch (Exception ex) {
			System.out.println("Exception while getting HSM free object status" + ex.getMessage());
			// Ends the whole JVM with status 1 instead of throwing, unlike the HsmUtil version.
			System.exit(1);
		}
	}
	
	public static void logout() {
		tokenManager.Logout();
	}

	public static Key createAesKey() throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		kgen.init(256); // 192 and 256 bits may not be available
		SecretKey key = kgen.generateKey();
        keyStore.setKeyEntry("secondKey", key, null, null);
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
	
	public static byte[] encryptAES(Key key, byte[] clearText) throws Exception {
        byte[] randIV = new byte[16];
        new SecureRandom().nextBytes(randIV);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "LunaJCEProvider");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(randIV));
		byte[] encrypted = cipher.doFinal(clearText);
		// For the 16-byte sample text, PKCS5 padding gives 32 bytes of ciphertext, so with the IV
		// the result is 48 bytes.
		byte[] cipherWithIV = new byte[randIV.length + encrypted.length];
		System.arraycopy(randIV, 0, cipherWithIV, 0, randIV.length);
		System.arraycopy(encrypted, 0, cipherWithIV, randIV.length, encrypted.length);
		return cipherWithIV;
	}
	
	public static byte[] decryptAES(Key key, byte[] cipherText) throws Exception {
        int ivSize = 16;
        // Input of exactly 16 bytes passes this check and leaves zero ciphertext bytes for
        // doFinal.
        if (cipherText == null || cipherText.length < ivSize) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "LunaJCEProvider");
       	// The IV is taken from the first 16 input bytes, and the offset and length form of doFinal
       	// then decrypts only the bytes after it, so no arrays are copied.
       	cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(cipherText, 0, ivSize));
		return cipher.doFinal(cipherText, ivSize, cipherText.length - ivSize);
	}
	
	public static byte[] hmac(Key key, byte[] clearText) throws Exception {
		// HMAC-SHA256 always gives a 32-byte result, whatever the input length.
		Mac hmac = Mac.getInstance("HmacSHA256", "LunaJCEProvider");
		hmac.init(key);
		hmac.update(clearText);
		return hmac.doFinal();
	}
	
    /**
     * Returns null when the alias is absent and does not throw.
     */
    public static Key getKeyByAlias(String alias) throws Exception {
        return keyStore.getKey(alias, null);
    }
}
