package com.valmetro.framework.crypto.impl.jce;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Ciphertext carries its own parameter spec, so the output of mixCipherAndParamSpec must be
 * splittable again by retrieveParamSpecFromCipher and retrieveDataFromCipher.
 */
public interface AlgorithmParamSpecGenerator {

	/**
	 * 
	 * Generates an AlgorithmParameterSpec. Implementers of this method should vary parameter spec from
	 * one call to the next
	 * @return whatever AlgorithmParameterSpec implementation
	 */
	public AlgorithmParameterSpec generateParamSpec();
	
	/**
	 * Mixes or appends the data from the cipher and the paramSpec
	 */
	public byte[] mixCipherAndParamSpec(byte[] cipherData, AlgorithmParameterSpec paramSpec);
	
	/**
	 * Retrieves the algorithm spec from the cipher data
	 */
	public AlgorithmParameterSpec retrieveParamSpecFromCipher(byte[] cipherData);
	
	/**
	 * Retrieves the actual cipher data
	 */
	public byte[] retrieveDataFromCipher(byte[] cipherData);
}
