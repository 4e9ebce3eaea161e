/*
 * Three-rotor form of the same scheme, with a fixed stepping rule and public, mutable rotor
 * fields. Each encrypt or decrypt call resets the rotors to the key, then steps and substitutes
 * one character at a time, and every call shares that rotor state.
 */
package com.valmetro.framework.crypto.impl.pilot;

import com.valmetro.framework.exception.ConfigurationException;

public final class Enigma3Rotors {

	public String smallRotor;
	public String medRotor;
	public String largeRotor;

	public String key;
	
	public Enigma3Rotors( String largeRotor, String medRotor, String smallRotor, String key) {
		
		this.largeRotor = largeRotor;
		this.medRotor = medRotor;
		this.smallRotor = smallRotor;		
		
		this.key = key;


	}

	private String rotate(String wheel) {
		char ch = wheel.charAt(0);
		
		String replacement = wheel.substring(1 , wheel.length());
		
		wheel = replacement + ch;
		return wheel;
	}
	
	private void setRotors(String key) {
				
		// Key characters position the small, medium and large rotor in that order, which is the
		// reverse of the constructor's argument order.
		if( key.length()!=3 ) {
		
			throw new ConfigurationException("Wrong key length, must be three");
		}
		
		
		
		
		while(smallRotor.charAt(0) != key.charAt(0)) {
			smallRotor = rotate(smallRotor);
			 
		}
		
		
		
		while(medRotor.charAt(0) != key.charAt(1)) {
			medRotor = rotate(medRotor);
			 
		}
		
		while(largeRotor.charAt(0) != key.charAt(2)) {
			largeRotor = rotate(largeRotor);
			 
		}
	
		
	}



	public String decrypt(String t) {
		String decrypted = "";
		setRotors(key);
		for (int i=0; i < t.length() ; i++) {
			decrypted += decryptChar(t.charAt(i));			
		}
		
		return decrypted;
	}

	//naviga il rotore fino alla posizione di uscita = ch
	public char decryptChar(char ch) {
		char in = ch;
	
		// The small rotor steps on every character; when it shows 'F' the medium rotor steps, and
		// a medium rotor showing 'W' steps again along with the large rotor.
		smallRotor = rotate(smallRotor);
		
		if(smallRotor.charAt(0) == 'F') {
			medRotor = rotate(medRotor);
		}
		
		if(medRotor.charAt(0) == 'W') {
			medRotor = rotate(medRotor);
			largeRotor = rotate(largeRotor);
		}

		
		
		// The index in the large rotor picks a medium character, whose index in the large rotor
		// then picks the small-rotor output; if that intermediate character is unmatched, the
		// original input is returned.
		int idx = largeRotor.indexOf(ch);
		
		
		if (idx == -1)
			return ch;
		
		ch = medRotor.charAt(idx);
		
		if (largeRotor.indexOf(ch) == -1)
			return in;
		
		ch = smallRotor.charAt(largeRotor.indexOf(ch));
		
		return ch;

	}

	// public method to encrypt string
	public String encrypt(String t) {
		String encrypted = "";
		setRotors(key);
		for (int i=0; i < t.length() ; i++) {
			encrypted += encryptChar(t.charAt(i));
		}
		
		return encrypted;
	}

	//naviga il rotore fino alla posizione di uscita = ch
	public char encryptChar(char ch) {
	
		smallRotor = rotate(smallRotor);
		
		if(smallRotor.charAt(0) == 'F') {
			medRotor = rotate(medRotor);
		}
		
		if(medRotor.charAt(0) == 'W') {
			medRotor = rotate(medRotor);
			largeRotor = rotate(largeRotor);
		}

		
		
		// The index in the small rotor picks a large-rotor character, whose index in the medium
		// rotor then picks the final large-rotor character.
		int idx = smallRotor.indexOf(ch);
		
		
		if (idx == -1)
			return ch;
		ch = largeRotor.charAt(idx);
		
		ch = largeRotor.charAt(medRotor.indexOf(ch));
		
		return ch;

	}
}
