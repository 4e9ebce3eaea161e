/*
 * Rotor-style character cipher over a set of rotor strings, by default the built-in eight. Each
 * encrypt or decrypt call first turns every rotor to its key character, then steps the rotors once
 * per character and substitutes through pairs of rotors. All calls share and change the rotor
 * state, which is why the public string methods are synchronized.
 */
package com.valmetro.framework.crypto.impl.pilot;

import com.valmetro.framework.exception.ConfigurationException;

public final class Enigma {

	private String[] m_rotors;
	private String m_rotorsWheel = "FWQTYEOD";
	private String key;

	private static final String[] ROTORS = {
			"BDFHJLCPRTXVZNYEIWGAKMUSQOabcdefghijklm nopqrstuvxzyw1234567890",
			"AJDKSIRUXBLHWTMCQGZNPYFVOEa bcdefghijklmnopqrstuvxzyw1234567890",
			"abcdefghiEKMFLGDQVZNTOWYHXUSPAIBRCJjk lmnopqrstuvxzyw1234567890",
			"PAIBRCEKMFLGDQVZNTOWYHXUS Jabcdefghijklmnopqrstuvxzyw1234567890",
			"GDQVZNTOWYEKMFLHXUStuvxzPAIBRCJabcdefghijklmnopqrsyw 1234567890",
			"E567890GDQVZNSPATOWYHXUIBRCJabchijklmnopqrstuvxdefgzyw1234KMF L",
			"WYHXUSPAIBRCJabcdefghijklmnopqrstuvxzyw1234567890 EKMFLGDQVZNTO",
			"EUSPAIBRCJefDQ78VvxzyZNTOWYHghijklmKMFLGXnopqrstuw12abcd34569 0"
	};

	public Enigma(String key) {
		this(null, key);
	}
	public Enigma(String[] rotors, String key) {

		if(rotors!=null)
			m_rotors = rotors.clone();
		else
			m_rotors = ROTORS.clone();
		
		this.key = key;

	}

	// method to rotate each rotor
	// i.e "FLJIOD" --> "LJIOD(F)" --> LJIODF 
	
	private String rotate(String wheel) {
		char ch = wheel.charAt(0);
		
		String replacement = wheel.substring(1 , wheel.length());
		
		wheel = replacement + ch;
		return wheel;
	}
	
	// set rotor according to key

	private void setRotors(String key) {
				
		// The key holds one starting character per rotor, so with the default rotors it must be
		// eight characters long.
		if( key.length() != m_rotors.length ) {
		
			throw new ConfigurationException("Wrong key length, must be " + m_rotors.length);
		}
		
		for( int i=0;i < m_rotors.length; i++) {
			
			// Turns rotor i until its front character equals key character i, so each call starts
			// from the same positions.
			while(m_rotors[i].charAt(0) != key.charAt(i))
				m_rotors[i] = rotate(m_rotors[i]);
			 
		}
		
		
	}

	// public method for decryption
	
	public synchronized String decrypt(String t) {
		String decrypted = "";
		setRotors(key);
		for (int i=0; i < t.length() ; i++) {
			decrypted += decryptChar(t.charAt(i));
		}
		
		return decrypted;
	}

	//naviga il rotore fino alla posizione di uscita = ch
	public char decryptChar(char ch) {
		
		// Rotor 0 advances on every character, and rotor i+1 advances when rotor i shows character
		// i of m_rotorsWheel; encryptChar steps the same way, so both sides stay aligned.
		m_rotors[0] = rotate(m_rotors[0]);
		
		for(int i=0;i<m_rotors.length-1;i++)
		{
			if(m_rotors[i].charAt(0) == m_rotorsWheel.charAt(i)) {
				m_rotors[i+1] = rotate(m_rotors[i+1]);
			}
		}
		
		// Walks the pairs backwards: with eight rotors j is 7, 5, 3, 1 and maps rotor j to rotor
		// j-1; with seven rotors j is 5, 3, 1, and the last rotor only steps.
		int j= m_rotors.length % 2 == 0 ? m_rotors.length - 1  : m_rotors.length - 2;
		
		while(j>0) {
		
			int idx = m_rotors[j].indexOf(ch);
			
			
			if (idx == -1)
				return ch;
			else
				ch = m_rotors[j-1].charAt(idx);
						
			j = j-2;
			
		}

		
		return ch;

	}

	// public method to encrypt string
	public synchronized String encrypt(String t) {
		String encrypted = "";
		setRotors(key);
		for (int i=0; i < t.length() ; i++) {
			
			encrypted += encryptChar(t.charAt(i));
				
			
		}

		return encrypted;
	}

	//naviga il rotore fino alla posizione di uscita = ch
		
	public char encryptChar(char ch) {
		
		m_rotors[0] = rotate(m_rotors[0]);
		
		for(int i=0;i<m_rotors.length-1;i++)
		{
			if(m_rotors[i].charAt(0) == m_rotorsWheel.charAt(i)) {
				m_rotors[i+1] = rotate(m_rotors[i+1]);
			}
		}
		
		// Forward pairs (0,1), (2,3) and so on: the character's index in rotor j picks the output
		// from rotor j+1, and a character missing from a rotor is returned as it stands.
		for (int j = 0; j < m_rotors.length - 1; j = j+2) {
			
			
			int idx = m_rotors[j].indexOf(ch);
			
			
			if (idx == -1)
				return ch;
			else
				ch = m_rotors[j+1].charAt(idx);
						
			
			
		}
		return ch;

	}
	
}
