/*
 * Creates random IVs and packs each IV together with its ciphertext in one byte array, then splits
 * the two apart again. The caller generates a spec, encrypts with it and calls
 * mixCipherAndParamSpec; to decrypt, retrieveParamSpecFromCipher and retrieveDataFromCipher read
 * the same layout back. Writer and reader need the same IV length and append flag, because these
 * two settings alone decide where the IV sits.
 */
package com.valmetro.framework.crypto.impl.jce;

import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

import javax.crypto.spec.IvParameterSpec;

public class IvParamSpecGenerator implements AlgorithmParamSpecGenerator {

	private Random m_randomIvGenerator = null;
	/**
	 * Sets the IV size and the exact number of bytes that mixing copies from the spec and that
	 * splitting cuts off.
	 */
	private int m_ivlengthInBytes = 16;
	
	/**
	 * False puts the IV first and true puts it after the ciphertext.
	 */
	private boolean m_appendIV = false;

	public IvParamSpecGenerator() {
		m_randomIvGenerator = new SecureRandom();
	}
	
	public IvParamSpecGenerator( boolean appendIV) {
		this();
		m_appendIV = appendIV;
	}
	
	public AlgorithmParameterSpec generateParamSpec() {
		byte[] ivSeed = new byte[m_ivlengthInBytes];
		m_randomIvGenerator.nextBytes(ivSeed);
		return new IvParameterSpec(ivSeed);
		
	}

	public byte[] mixCipherAndParamSpec(byte[] cipherData, AlgorithmParameterSpec paramSpec) {
		
		if (!(paramSpec instanceof IvParameterSpec)) {
			throw new IllegalStateException("IvParameterSpec type expected, " + paramSpec.getClass().getName() + " found");
		}

		IvParameterSpec iv = (IvParameterSpec)paramSpec;
		
		// Example: 32 cipher bytes and a 16-byte IV give 48 bytes, with the IV at 0–15 by default
		// or at 32–47 when appending.
		byte [] result = new byte[cipherData.length + m_ivlengthInBytes];
		if (m_appendIV) {
			System.arraycopy(cipherData, 0, result, 0, cipherData.length);
			System.arraycopy(iv.getIV(), 0, result, cipherData.length, m_ivlengthInBytes);
		} else {
			System.arraycopy(iv.getIV(), 0, result, 0, m_ivlengthInBytes);
			System.arraycopy(cipherData, 0, result, m_ivlengthInBytes, cipherData.length);
		}
		
		return result;
	}

	public AlgorithmParameterSpec retrieveParamSpecFromCipher(byte[] cipherData) {
		if (m_appendIV) {
			return new IvParameterSpec(cipherData, cipherData.length - m_ivlengthInBytes, m_ivlengthInBytes);
		} else {
			return new IvParameterSpec(cipherData, 0, m_ivlengthInBytes);
		}
	}

	public byte[] retrieveDataFromCipher(byte[] cipherData) {
		
		byte[] cipherDataNoParam = new byte[cipherData.length - m_ivlengthInBytes];
		if (m_appendIV) {
			System.arraycopy(cipherData, 0, cipherDataNoParam, 0, cipherData.length - m_ivlengthInBytes);
		} else {
			System.arraycopy(cipherData, m_ivlengthInBytes, cipherDataNoParam, 0, cipherData.length - m_ivlengthInBytes);
		}
		return cipherDataNoParam;
	}

	public void setIvlengthInBytes(int ivlengthInBytes) {
		m_ivlengthInBytes = ivlengthInBytes;
	}

	public void setAppendIV(boolean appendIV) {
		m_appendIV = appendIV;
	}

}
