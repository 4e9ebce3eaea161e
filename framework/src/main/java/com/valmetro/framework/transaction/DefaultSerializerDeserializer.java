/*
 * Turns a return object into Base64 text through Java serialization, and restoreReturnObject turns
 * that text back into an object. A null object becomes an empty string, and an empty or null
 * string becomes null, so a null result round-trips. I/O and class-loading failures are wrapped in
 * TransactionException.
 */
package com.valmetro.framework.transaction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.codec.binary.Base64;

public class DefaultSerializerDeserializer implements SerializerDeserializer {


	public String serializeReturnObject(Object returnObj) {
		if (returnObj == null) {
			return "";
		}
		// Objects that are not Serializable are rejected here, before any bytes are written.
		if (returnObj instanceof Serializable) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(returnObj); 
				// The stream is flushed and closed before the array is read, so every buffered
				// byte is included.
				oos.flush(); 
				oos.close();
				org.apache.commons.codec.binary.Base64 encoder = 
					new org.apache.commons.codec.binary.Base64();
				String returnString =
					new String(encoder.encode(baos.toByteArray()));
				
				baos.close();
				return returnString;
			}

			catch (IOException ioe)
			{
				throw new TransactionException("Error serializing return object", ioe);
			}
		} else {
			throw new TransactionException("Return object is not serializable");
		}
	}
	
	public Object restoreReturnObject(String serializedData){
		if (serializedData == null || serializedData.length() == 0) {
			return null;
		}
		try{
			org.apache.commons.codec.binary.Base64 decoder =
				new org.apache.commons.codec.binary.Base64();
			// Base64 output is ASCII, so the default-charset conversion here matches the one used
			// when encoding.
			byte[] bytes = decoder.decode(serializedData.getBytes());
			
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			
			// The stored object's class must be loadable here, or the ClassNotFoundException is
			// wrapped.
			Object returnObj = ois.readObject();
			
			ois.close();
			bais.close();
			
			return returnObj;
		}

		catch (IOException ioe)
		{
			throw new TransactionException("Error deserialzing return object.", ioe);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new TransactionException("Error deserialzing return object.", cnfe);
		}
	}


}
