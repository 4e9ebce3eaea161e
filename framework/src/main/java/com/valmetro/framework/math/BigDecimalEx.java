package com.valmetro.framework.math;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Wrapper class of Java BigDecimal to support clone() and equal().
 * 
 */
public class BigDecimalEx extends BigDecimal {

	static final long serialVersionUID = -7325338245872090920L;

	/**
	 * Constructs a BigDecimalEx object based on the given double value.
	 * 
	 * @param value
	 *            double value
	 */
	public BigDecimalEx(double value) {
		// Takes the exact binary value of the double, so new BigDecimalEx(0.1) is a long expansion
		// near 0.1; the String constructor gives exactly 0.1.
		super(value);
	}

	/**
	 * Constructs a BigDecimalEx object from the given string.
	 * 
	 * @param value
	 *            String value
	 */
	public BigDecimalEx(String value) {
		super(value);
	}

	/**
	 * Constructs a BigDecimalEx object.
	 * 
	 * @param unscaledValue
	 *            BigIntger object
	 */
	public BigDecimalEx(BigInteger unscaledValue) {
		super(unscaledValue);
	}

	/**
	 * Constructs a BigDecimalEx object.
	 * 
	 * @param unscaledValue
	 *            BigIntger value
	 * @param scale
	 *            int value
	 */
	public BigDecimalEx(BigInteger unscaledValue, int scale) {
		super(unscaledValue, scale);
	}

	/**
	 * Overrides BigDecimal.clone().
	 */
	public Object clone() {
		// Keeps the scale, so 2.50 clones to 2.50 and not to 2.5.
		return new BigDecimalEx(unscaledValue(), scale());
	}

	/**
	 * Overrides BigDecimal.equal().
	 */
	public boolean equals(Object obj) {
		// Any BigDecimal is accepted and scale is ignored: 2.0 equals 2.00 here.
		if (!(obj instanceof BigDecimal)) {
			return false;
		}
		return (this.compareTo((BigDecimal) obj) == 0);
	}

	/**
	 * Overrides BigDecimal.hashCode() to agree with equal(): the same for any scale of a value.
	 */
	public int hashCode() {
		// Must agree with equals: 2.0 and 2.00 both strip to 2 and so give the same hash.
		return stripTrailingZeros().hashCode();
	}
}
