package com.valmetro.framework.crypto.impl.pilot;

import com.valmetro.framework.exception.ConfigurationException;

import java.util.Vector;

/**
 * Shifts each character in [Unic0, UnicZ) by the key character at the same position. Characters
 * outside that range pass through unchanged.
 */
public final class Vigenere {
  	/**
  	* Definisce l' Unicode del primo carattere criptabile.
  	*/
  	int Unic0 = 32;
  	/**
  	* Definisce l' Unicode dell' ultimo carattere criptabile.
  	*/
  	int UnicZ = 123;
  	/**
  	* Chiave del metodo - DEFAULT, MAX, AVE
  	*/
  	String mKey = "MAX";
  	/**
  	* Chiave per criptare/decriptare.
  	*/
  	private String m_key;
  	
  	
  	/**
  	* Costruttore - Se non viene passato il range del set di caratteri ammessi verр
  	* posto di default (32 - 122) e la chiave di metodo pari a MAX.
  	* @param key : Chiave per criptare/decriptare.
  	*/
  	public Vigenere (String key) {
  		m_key = key;
  	}
  	

  	/**
  	* Costruttore con range del set di caratteri ammessi e chiave di metodo.
  	* @param u0 : Unicode primo carattere criptabile.
  	* @param uZ : Unicode del primo carattere oltre l'ultimo criptabile.
  	* @param methodKey : Chiave del metodo - DEFAULT, MAX, AVE.
  	* @param key : Chiave per criptare/decriptare.
  	*/
  	public Vigenere (int u0, int uZ, String methodKey, String key) {
		// uZ is exclusive: the range is [u0, uZ), and uZ - u0 is the modulus.
		Unic0 = u0;
    	UnicZ = uZ;
    	mKey = methodKey;
    	m_key = key;
  	}
  	
  	
	/**
	* Metodo per criptare una frase.
	*/
	public String getEncryptedPhrase(String phrase) {
  		String key = m_key;
  		char c;
  		char k;
  		int cInt;
  		Character r;
		String tmp = "";
		String cryptedPhrase = "";
        int lung1 = phrase.length(); //rappresenta la lunghezza della stringa da criptare
        int lung2 = key.length(); //rappresenta la lunghezza della chiave
        
        // An empty key is rejected because the repetition below divides by its length.
        if (lung2 == 0) {
        	throw new ConfigurationException("Vig - encryption key is missing");
        }
        
		// Repeats the key until it is at least as long as the phrase. For a 3-character key and a
		// 10-character phrase, tmp holds 4 copies and key holds 5, which is 15 characters.
		if (lung1 > lung2) {
            tmp = key;
            for(int i = 0; i < lung1/lung2; i++) {
            	tmp = tmp + key;                  
            }
            key = key + tmp;
        }
        
        for (int i = 0; i < lung1; i++) {
        	c = phrase.charAt(i);
        	cInt = c;
            r = new Character(c);
            if (cInt < UnicZ && cInt >= Unic0) {
                k = key.charAt(i);
                // Adds the full char codes, not offsets from Unic0, then reduces by the range
                // size. With the defaults (mod 91), 'A' (65) with key 'B' (66) gives 131 % 91 + 32
                // = 72, which is 'H'.
                r = new Character((char)(((c + k) % (UnicZ - Unic0)) + Unic0));
            }
            cryptedPhrase = cryptedPhrase + r;
        }                  
                
        return (cryptedPhrase);
	}


    /**
    * Metodo per decriptare una frase.
    */
    public String getPhrase(String cryptedPhrase) {
    	String key = m_key;
    	int temp = 0;
   		int mod = UnicZ - Unic0;
		char c;
		char r;
		String tmp = "";
		String phrase = "";
        int lung1 = cryptedPhrase.length(); //rappresenta la lunghezza della stringa da decriptare
        int lung2 = key.length(); //rappresenta la lunghezza della chiave

        if (lung2 == 0) {
        	throw new ConfigurationException("Vig - encryption key is missing");
        }

		if (lung1 > lung2) {
            tmp = key;
            for(int i = 0; i < lung1/lung2; i++) {
            	tmp = tmp + key;                  
            }
            key = key + tmp;
        }  

        for (int i = 0; i < lung1; i++) {
            r = cryptedPhrase.charAt(i);
            Character p = new Character(r);
            if (r < UnicZ && r >= Unic0) {
                c = key.charAt(i);
                // Adding 4 * mod keeps the dividend non-negative for key codes up to 4 * mod. The
                // empty loop then adds mod until temp reaches Unic0, picking the one value in
                // range with that residue. Continuing the example: (40 - 66 + 364) % 91 = 65,
                // which is 'A'.
                for (temp = ((r - Unic0) - c + 4 * mod) % mod; temp < Unic0; temp = temp + mod) {
                }
                p = new Character((char) temp);
            }
    		phrase = phrase + p;
        }                  
                
        return (phrase);
	}
	
	
	/**
	* Metodo che implementa la valutazione percentuale della chiave.
	*/
	protected int getKSPerCent(String key, int accur) {
		// Maps the strength onto 0..100 as 100 - 100 * strength, floored at 0. A larger deviation
		// gives a lower percentage.
		double kS = 100.0 - 100.0 * getKeyStrength(key, accur); //ritorna il grado di sicurezza della chiave passata
		if (kS < 0) {
			kS = 0;
		}
 		return (int) kS;		
	}
	
	
	/**
	* Metodo che ritorna il grado di sicurezza della chiave passata.
	*/
	protected double getKeyStrength(String key, int accur) {
		double[] devDepth = new double[Math.max(accur, 1)]; //conterr│ al suo interno la deviazione standard per ogni accuratezza ammessa
		// Holds up to 10000 distinct substrings per length, which covers keys of up to 10000
		// characters.
		double[] freqStringhe = new double[10000]; //vettore di appoggio per la frequenza delle trovaStringhe altezza accuratezza
		Vector freqStringheVect = new Vector();
		int k = 0; //altezza accuratezza
		int kMax = 0; //altezza Accuratezza massima
		int l = key.length();
		int j = 0;
		int dim = 0;
		double dP = 0; //cardinalitр dello spazio campione - il minimo tra Q elevato alla kesima e lunghezza della chiave
		double dDtmp = 0; //variabile temporanea che conterr│ la deviazione standard
		double fMediaAtt = 0; //frequenza media attesa
		double devStand = 0; //deviazione standard
		int q = UnicZ - Unic0;
		
		// An empty key scores 1, which getKSPerCent turns into 0.
		if (l == 0) {
			return 1;
		}
		
		// accur is capped at l - 3, then raised to at least 1, so substring lengths run from 1 to
		// accur. devDepth was sized before the cap, and the cap only lowers accur, so devDepth[k]
		// stays in bounds.
		if ((l - 3) < accur) {
			accur = l - 3;
		} //altezza massima di Nijk: ([l - k + i - 1] + k + 1)
		
		if (accur < 1) {
			accur = 1;
		}

		for (int d = 0; d < accur; d++) {
			k = d;
			freqStringheVect = trovaStringhe(key, k, q);					
			dim = freqStringheVect.size();
			for (j = 0; j < dim; j++) {
				freqStringhe[j] = ((FrequenzaNijk) freqStringheVect.elementAt(j)).getFreq();
			}
			// The cast saturates at Integer.MAX_VALUE for large k. The min then takes l - k, the
			// number of windows.
			kMax = (int) Math.pow(q, k + 1);
			dP = (double) (Math.min(kMax, l - k)); //dato xk il numero di possibili sottostringhe di lunghezza (l - k)
			fMediaAtt = (double) 1 / (dP);
			for (j = 0; j < dim; j++) {
				dDtmp = dDtmp + (Math.pow((freqStringhe[j] - fMediaAtt), 2));
			}
			// Lengths never seen count as frequency 0, adding fMediaAtt squared each. For "AAAA"
			// at k 0: dP is 4 and fMediaAtt is 0.25, giving 0.75² + 3 × 0.0625 = 0.75, whose
			// square root is about 0.866.
			devStand = Math.sqrt(dDtmp + ((dP - dim) * Math.pow(fMediaAtt, 2)));	//aggiungo le sottostringhe non trovate in precedenza per ogni k.
			devDepth[k] = devStand;
			dDtmp = 0;			
		}

		// Any method key other than MAX or AVE falls back to the default weighting.
		if (mKey.equals("MAX")) {
			return maxKeyStrength(key, devDepth, accur);
		} else if (mKey.equals("AVE")) {
			return averageKeyStrength(key, devDepth, accur);
		}
        return defaultKeyStrength(key, devDepth, accur);
	}
	
	
	/**
	* Metodo che ritorna il grado di sicurezza della chiave passata nel caso la chiave sia DEFAULT.
	* Valutazione =  Sommatoria per j >= 0 della Deviazione Standard del Gruppo j-esimo / Potenza (j+1)esima di 2
	*/
	private double defaultKeyStrength(String key, double[] dD, int dM) {
		double kS = 0;
 		for (int j = 0; j < dM; j++) {
 			// The weights halve with each length: 1/2, 1/4, and so on.
 			kS = kS + (dD[j]/(Math.pow(2, j+1)));
 		}
 		return kS;
	}
	
	
	/**
	* Metodo che ritorna il grado di sicurezza della chiave passata nel caso la chiave sia MAX.
	* Valutazione =  Elemento di valore piр alto nell'array della deviazione standard
	*/
	private double maxKeyStrength(String key, double[] dD, int dM) {
		double kS = 0;
 		for (int j = 0; j < dM; j++) {
 			if (kS < dD[j]){
 				kS = dD[j];	
 			}
 		}
 		return kS;		
	}
	
	
	/**
	* Metodo che ritorna il grado di sicurezza della chiave passata nel caso la chiave sia AVE.
	* Valutazione =  Prime dM/3 deviazioni standard sommate, moltiplicate per 3 e divise per dM
	*/
	private double averageKeyStrength(String key, double[] dD, int dM) {
		double kS = 0;
		int l = key.length();
		if (l < dM) {
			dM = l;
		}
 		for (int j = 0; j < dM/3; j++) {
 			kS = kS + dD[j];
 		}
 		// dM is at least 1, so the division is defined. For dM of 1 or 2 the loop is empty and the
 		// result is 0.
 		kS = 3 * kS / dM;
 		return kS;		
	}
	
	
	/**
	* Metodo che fornisce il vettore contenente la frequenza e la sottostringa Nijk.
	*/
	private Vector trovaStringhe(String key, int k, int q) {
		Vector vk = new Vector(0);
		int l = key.length();
		int r = l - k; //nКßStringhe del passo
		String trovata = "";
		int jMax = 0;
		// Each of the l - k windows adds 1/(l - k), so the frequencies for one length sum to 1.
		double incr = (double) 1 / ((double) l - (double) k); //nК Stringhe/Nijk a passo k = (l - k)
		boolean trovato = false;
		FrequenzaNijk vt = new FrequenzaNijk();
		for (int i = 0; i < r; i++) { //scorro la chiave fissando una k e i inquanto devo trovare q ^ (k + 1) sottostringhe di lunghezza k + 1!!
			trovato = false;
			trovata = key.substring(i, i + k + 1);
			// Linear search over the substrings found so far. A repeat replaces its entry with its
			// frequency raised by incr.
			for (int j = 0; ((!trovato) && (j < jMax)); j++) {
				vt = (FrequenzaNijk) vk.elementAt(j);
				if (vt.getNijk().equals(trovata)) {
					double v = vt.getFreq();
					vk.setElementAt((new FrequenzaNijk(trovata, (v + incr))), j);
					trovato = true;
				} 
			}
			if (!trovato) {
				vk.addElement(new FrequenzaNijk(trovata, incr));
				jMax = jMax + 1;
			}
		}
		return vk; 
	} 

}
