package com.valmetro.framework.crypto;

import com.valmetro.framework.util.spring.SingletonBeanFinder;

/**
 * Gives access to the application's <code>Crypto</code> bean, found in the bean factory
 * <code>factory.fwCrypto</code> of the application's beanRefContext.xml under the id <code>fwCrypto</code>.
 */
public class EncryptionUtil {

	public static final String CRYPTO_BEAN_FACTORY = "factory.fwCrypto";
	public static final String CRYPTO_BEAN = "fwCrypto";

	/**
	 * Decrypts a string with the application's <code>Crypto</code> bean.
	 * 
	 * @param cipherText the string to decrypt
	 * @return the clear text
	 */
	public static String decrypt(String cipherText) {
		return getCrypto().decrypt(cipherText);
	}

	private static Crypto getCrypto() {
		// The bean is looked up again on every call rather than held in a field. The cast fails if
		// the bean under that id is not a Crypto.
		return (Crypto) SingletonBeanFinder.getBean(CRYPTO_BEAN_FACTORY, CRYPTO_BEAN);
	}
}
