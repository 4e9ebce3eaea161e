package com.valmetro.framework.crypto;

/**
 * This exception class is thrown when any exception occurs  
 * during encrypt / decrypt / hashing 
 */
public class CryptoException extends Exception {
	/**
	 * Fixed serialVersionUID keeps serialized instances compatible across builds with the same
	 * class shape.
	 */
	private static final long serialVersionUID = -4918488291673063388L;
	
	public CryptoException() {
		super();
	}
	
	public CryptoException(String s) {
		super(s);
	}
	
	public CryptoException(Throwable t) {
		super(t);
	}

	public CryptoException(String s, Throwable t) {
		super(s, t);
	}

}
