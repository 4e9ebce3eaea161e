package com.valmetro.framework.util;

/**
 *	Utility to handle phone number formatting for North America.
 */
public class NaPhoneNumberUtil  {

	// Used in formatPhoneNumber() to indicate a format like: (<areacode>)NXX-<subscriber number>
	public static final String STANDARD_FORMAT = "(A)B-C";
	// Used in formatPhoneNumber() to indicate a format like: +1(<areacode>)NXX <subscriber number>
	public static final String INTERNATIONAL_FORMAT = "+1(A)B C";
	/**
	 * 10 digits: 3 NPA, then 3 NXX, then a 4-digit line number.
	 */
	private static final int TELE_NUMBER_LEN = 10;

	private NaPhoneNumberUtil() { // no instances!
	}

    /**
     * Returns the passed in Telephone Number as a long.
     * The string is stripped of any non-numeric characters first.
     * 0 is returned if no digits are found.
	 * @param ctn the phone number string.
     * @return the phone number as a long
     */
	public static long getPhoneNumber(String ctn) {
		// Throws NullPointerException for null input. Input with no digits gives 0. More digits
		// than a long holds throws NumberFormatException.
		String s = getPhoneNumberStr(ctn);
		if (s == null || s.length() == 0) {
			return 0;
		}
		return Long.parseLong(s, 10);
	}

	/**
	 * Gets the NPA portion of the phone number.
	 * @param ctn phone number
	 * @return NPA as a String
	 * @exception NumberFormatException
	 */
	public static String getNPA(long ctn) {
		// The number must have exactly 10 digits with no leading zero. Long.toString drops leading
		// zeros, which shifts every field.
		String npa = Long.toString(ctn).substring(0, 3);
		Integer.parseInt(npa); // A NumberFormatException will be thrown if NPA is not parsable to an int 
		return npa;
	}

	/**
	 * Gets the NPA portion of the phone number.
	 * @param phoneNumber
	 * @return NPA
	 * @exception NumberFormatException
	 */
	public static String getNPA(String phoneNumber) {
		String npa = phoneNumber.substring(0, 3);
		Integer.parseInt(npa); // A NumberFormatException will be thrown if NPA is not parsable to an int 
		return npa;
	}

	/**
	 * Gets the NXX portion of the phone number.
	 * @param ctn phone number
	 * @return NXX as a String
	 * @exception NumberFormatException
	 */
	public static String getNxx(long ctn) {
		String nxx = Long.toString(ctn).substring(3, 6);
		Integer.parseInt(nxx); // A NumberFormatException will be thrown if NXX is not parsable to an int
		return nxx;
	}

	/**
	 * Gets the line portion of the phone number (i.e. removes 3 digits NPA and 3 digits NXX leaving the last 4 digits)
	 * @param ctn phone number
	 * @return line number as a String
	 * @exception NumberFormatException
	 */
	 public static String getLineNumber(long ctn) {
		String line = Long.toString(ctn).substring(6);
		Integer.parseInt(line); // A NumberFormatException will be thrown if line number is not parsable to an int
		return line;
	}

	/**
	 * Format a 10 digit phone number given as a String to return a phone number like => (NPA)NXX-XXXX
	 * A formatted String constant STANDARD_FORMAT defines the format "(NPA)NXX-subscriber number" and will be used.
	 * Non-numeric characters in the given phone number are ignored. 
	 * @param phoneNumber a 10 digit phone number, separator characters are ignored
	 * @return formatted phone number String
	 */
	public static String formatPhoneNumber(String phoneNumber) {
		return formatPhoneNumber(phoneNumber, STANDARD_FORMAT);
	}
	
	/**
	 * Format a 10 digit phone number given as a long to return a phone number like => (NPA)NXX-XXXX
	 * A formatted String constant STANDARD_FORMAT defines the format "(NPA)NXX-subscriber number" and will be used.
	 * @param phoneNumber this is an exact 10 digit phone number
	 * @return formatted phone number String
	 */
	public static String formatPhoneNumber(long phoneNumber) {
		return formatPhoneNumber(phoneNumber, STANDARD_FORMAT);
	}
	
	/**
	 * Format a 10 digit phone number given as a long to specified format. e.g. "(A)B-C" to return a phone number like => (NPA)NXX-XXXX
	 * The format string contains 3 predefined characters, 'A', 'B', 'C' representing the NPA, NXX, and line number respectively. 
	 * These characters will be replaced in the format 
	 * @param ctn this is an exact 10 digit phone number without any separator characters
	 * @param format the format string contains 3 predefined characters, 'A', 'B', 'C' representing the NPA, NXX, and line number respectively 
	 * @return formatted phone number String
	 */
	public static String formatPhoneNumber(long ctn, String format) {
		StringBuffer sb = new StringBuffer();
		// Every A, B and C in the format is replaced, and all other characters are copied. "+1(A)B
		// C" with 6045551234 gives "+1(604)555 1234".
		for (int i=0; i<format.length(); i++) {
			char c = format.charAt(i);
			switch (c) {
			case 'A':
				sb.append("" + getNPA(ctn));
				break;
			case 'B':
				sb.append("" + getNxx(ctn));
				break;
			case 'C':
				sb.append("" + getLineNumber(ctn));
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Format a 10 digit phone number given as a String to return a phone number like => (NPA)NXX-XXXX.
	 * The phoneNumber may contain non-numeric characters like () - + etc. which will be ignored. 
	 * @param phoneNumber this can be any phone number including separator characters etc.
	 * @param format the format string contains 3 predefined characters, 'A', 'B', 'C' representing the NPA, NXX, and line number respectively
	 * @return formatted phone number String
	 */
	public static String formatPhoneNumber(String phoneNumber, String format) {
		// Only the digits are kept, and they must come to exactly 10. "(604) 555-1234" gives
		// "(604)555-1234". A leading country code 1 shifts every field.
		phoneNumber = getPhoneNumberStr(phoneNumber);
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<format.length(); i++) {
			char c = format.charAt(i);
			switch (c) {
			case 'A':
				sb.append("" + getNPA(phoneNumber));
				break;
			case 'B':
				sb.append("" + getNxx(getPhoneNumber(phoneNumber)));
				break;
			case 'C':
				sb.append("" + getLineNumber(getPhoneNumber(phoneNumber)));
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns true if CTN is valid Canadian phone number. The method checks if
	 * the number matches this format: 10 digit number where the first digit of the
	 * 10 digit number never contains the value "1"
	 * @param phoneNumberStr
	 * @return true if the phone number is valid, otherwise false
	 */
	public static boolean isValidPhoneNumber(String phoneNumberStr) {
		String numStr;
		try {
			// No digits gives 0, which is "0" with length 1 and therefore invalid. A leading zero
			// is dropped, leaving 9 digits.
			numStr = Long.toString(getPhoneNumber(phoneNumberStr));
		} catch (NumberFormatException e) {
			return false; // more digits than a long holds
		}
		// An 11-digit number with a country code fails on length. A 10-digit number starting with
		// 1 fails on the first digit.
		return (numStr.length() == TELE_NUMBER_LEN && numStr.charAt(0) != '1');
	}

    /*
     * Strips all non-digit characters from the phone number string.
     */
	private static String getPhoneNumberStr(String ctn) {				
		StringBuffer sb = new StringBuffer();
		for (int i=0; i < ctn.length(); i++) {
			char c = ctn.charAt(i);
			// Character.isDigit accepts any Unicode decimal digit, not only 0-9.
			if (Character.isDigit(c)) {
				sb.append(c);
			}
		}
		return sb.toString();		
	}	

}
