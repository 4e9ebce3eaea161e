package com.valmetro.framework.util;

import java.text.DecimalFormat;

/*
 * Utility for formatting numbers.
 */
public class NumberFormatUtil {

	/**
	 * The default number format.
	 * This pattern specifies a minimum of 1 digit before the decimal point, and a maximum of 2 digits after it.
	 */
	public static final String DEFAULT_FORMAT = "#,##0.##";
	/**
	 * Format for decimal currency styles e.g. 100,004.55
	 */
	public static final String CURRENCY_FORMAT = "#,##0.00";
	/**
	 * Format Minimum 1 digit before and 2 after. The number is multiplied by 100 and a % sign is appended
	 */
	public static final String PERCENT_FORMAT = "##0.##%";
	
	private NumberFormatUtil() { // no instances!
	}
	
    /**
	 * Formats a specified int value using the default format.
     * @param value the int value to be formatted. 
	 * @return a formatted string based on the default format and value.
     */
	public static String formatNumber(int value) {
		// A new DecimalFormat is built on each call because DecimalFormat is not thread-safe.
		// Separators follow the default locale, e.g. 1234567 gives "1,234,567" under an English
		// locale.
		DecimalFormat formatter = new DecimalFormat(DEFAULT_FORMAT);
	    return formatter.format(value);
	}
	
    /**
	 * Formats a specified long value using the default format.
     * @param value the long value to be formatted. 
	 * @return a formatted string based on the default format and value.
     */
	public static String formatNumber(long value) {
		return formatNumber(value, DEFAULT_FORMAT);
	}
	
	/**
	 * Formats a specified double value using the default format.
     * @param value the double value to be formatted. 
	 * @return a formatted string based on the default format and value.
     */
	public static String formatNumber(double value) {
		return formatNumber(value, DEFAULT_FORMAT);
	}
	
	/**
	 * Formats a specified int value to the supplied pattern.
     * @param value the int value to be formatted. 
	 * @param pattern the pattern on which to format the value.
	 * @return a formatted string based on the supplied pattern and value.
     */
	public static String formatNumber(int value, String pattern) {
		// An invalid pattern throws IllegalArgumentException on every call, since the pattern is
		// parsed each time.
		DecimalFormat formatter = new DecimalFormat(pattern);
	    return formatter.format(value);
	}
	
	/**
	 * Formats a specified long value to the supplied pattern.
     * @param value the long value to be formatted. 
	 * @param pattern the pattern on which to format the value.
	 * @return a formatted string based on the supplied pattern and value.
     */
	public static String formatNumber(long value, String pattern) {
		DecimalFormat formatter = new DecimalFormat(pattern);
	    return formatter.format(value);
	}
	
	/**
	 * Formats a specified double value to the supplied pattern.
     * @param value the double value to be formatted. 
	 * @param pattern the pattern on which to format the value.
	 * @return a formatted string based on the supplied pattern and value.
     */
	public static String formatNumber(double value, String pattern) {
		// Rounding is HALF_EVEN, so 0.125 with the default format gives "0.12", not "0.13". With
		// PERCENT_FORMAT, 0.1234 gives "12.34%".
		DecimalFormat formatter = new DecimalFormat(pattern);
	    return formatter.format(value);
	}
}
