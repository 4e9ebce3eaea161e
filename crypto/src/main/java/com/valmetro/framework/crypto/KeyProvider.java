package com.valmetro.framework.crypto;

import java.util.Map;

/**
 * Interface for retrieving map of crypto keys.
 */
public interface KeyProvider {
	/**
	 * Method to get the map of crypto keys
	 */
	public Map getCryptoKeyMap();
}
