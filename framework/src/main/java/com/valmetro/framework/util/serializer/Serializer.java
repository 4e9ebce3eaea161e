package com.valmetro.framework.util.serializer;

public interface Serializer {
    /**
     * Charset name that the one-argument serializeObjectToBytes is documented to default to. It is
     * kept as a String so it can be passed wherever a charEncoding name is expected.
     */
    String UTF8_ENCODING = "UTF-8";

    /**
     * Serialize an object to a string.
     *
     * @param object Object to invoke configured marshalling
     * @return serialized string
     */
    String serializeObject(Object object) throws SerializerException;

    /**
     * Serialize an object to byte array with the default encoding of UTF-8.
     *
     * @param object Object to invoke configured marshalling
     * @return byte array
     */
    byte[] serializeObjectToBytes(Object object) throws SerializerException;

    /**
     * Serialize an object to a byte array with a specific encoding.
     *
     * @param object       Object to invoke configured marshalling
     * @param charEncoding character encoding to use
     * @return byte array
     */
    byte[] serializeObjectToBytes(Object object, String charEncoding) throws SerializerException;
}
