/*
 * Stand-in for the SafeNet Luna HSM client's JCE provider "LunaJCEProvider" (the HSM is a device that
 * no registry serves). It offers AES/CBC/PKCS5Padding and HmacSHA256 and hands the real work on to the
 * JDK's own SunJCE provider. Installed like the real provider, through a java.security properties file
 * (stubs/luna-java.security).
 */
package com.chrysalisits.crypto;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.MacSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * Plain stand-in for the HSM's JCE provider: AES in CBC mode and HMAC-SHA256, computed by SunJCE.
 */
public class LunaJCEProvider extends Provider {

    private static final long serialVersionUID = 1L;
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String JDK_PROVIDER = "SunJCE";

    public LunaJCEProvider() {
        super("LunaJCEProvider", 1.0, "Stand-in for the Luna HSM ciphers and MACs");
        // Only this transformation and HmacSHA256 are registered, so any other cipher, MAC or
        // signature algorithm fails here with NoSuchAlgorithmException, whereas the Luna provider
        // offers many more.
        put("Cipher." + TRANSFORMATION, AesCbcCipher.class.getName());
        put("Mac.HmacSHA256", HmacSha256.class.getName());
    }

    private static <T> T jdk(Class<T> type) {
        try {
            Object engine = type == Cipher.class ? Cipher.getInstance(TRANSFORMATION, JDK_PROVIDER)
                    : Mac.getInstance("HmacSHA256", JDK_PROVIDER);
            return type.cast(engine);
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * AES/CBC/PKCS5Padding, handed on to SunJCE.
     */
    public static class AesCbcCipher extends CipherSpi {

        private final Cipher m_cipher = jdk(Cipher.class);

        protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            // Only CBC is accepted, whereas the Luna provider also offers other AES modes.
            if (!"CBC".equalsIgnoreCase(mode)) {
                throw new NoSuchAlgorithmException(mode);
            }
        }

        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            if (!"PKCS5Padding".equalsIgnoreCase(padding)) {
                throw new NoSuchPaddingException(padding);
            }
        }

        protected int engineGetBlockSize() {
            return m_cipher.getBlockSize();
        }

        protected int engineGetOutputSize(int inputLen) {
            return m_cipher.getOutputSize(inputLen);
        }

        protected byte[] engineGetIV() {
            return m_cipher.getIV();
        }

        protected AlgorithmParameters engineGetParameters() {
            return m_cipher.getParameters();
        }

        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            m_cipher.init(opmode, key, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            m_cipher.init(opmode, key, params, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            m_cipher.init(opmode, key, params, random);
        }

        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return m_cipher.update(input, inputOffset, inputLen);
        }

        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException {
            return m_cipher.update(input, inputOffset, inputLen, output, outputOffset);
        }

        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
                throws IllegalBlockSizeException, BadPaddingException {
            return m_cipher.doFinal(input, inputOffset, inputLen);
        }

        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return m_cipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }

    /**
     * HmacSHA256, handed on to SunJCE.
     */
    public static class HmacSha256 extends MacSpi {

        private final Mac m_mac = jdk(Mac.class);

        protected int engineGetMacLength() {
            return m_mac.getMacLength();
        }

        protected void engineInit(Key key, AlgorithmParameterSpec params)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            m_mac.init(key, params);
        }

        protected void engineUpdate(byte input) {
            m_mac.update(input);
        }

        protected void engineUpdate(byte[] input, int offset, int len) {
            m_mac.update(input, offset, len);
        }

        protected byte[] engineDoFinal() {
            return m_mac.doFinal();
        }

        protected void engineReset() {
            m_mac.reset();
        }
    }
}
