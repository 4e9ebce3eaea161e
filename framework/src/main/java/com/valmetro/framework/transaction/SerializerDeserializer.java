package com.valmetro.framework.transaction;

/**
 * Turns method return values into strings and back, so the two methods must be inverses.
 */
public interface SerializerDeserializer {

	/**
	 * Serializes the return object of the method
	 */
	public String serializeReturnObject (Object returnObj);
	
	/**
	 * Deserialized the return string. 
	 */
	public Object restoreReturnObject(String serializedData);
}
