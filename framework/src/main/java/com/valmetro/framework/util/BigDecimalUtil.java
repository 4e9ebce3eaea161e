package com.valmetro.framework.util;

import java.math.BigDecimal;

/**
 * The <code>BigDecimalUtil</code> class contains convenience methods to extend the 
 * functionality provided by the BigDecimal class.
 * 
 */
public class BigDecimalUtil  {
	
	private BigDecimalUtil() { // no instances!
	}
	
	/**
	 * Returns a new <code>BigDecimal</code> object initialized with the specified double precision value
	 * and the specified decimal scale. The double is rounded using the given
	 * rounding mode when the scale is applied.
	 *
	 * @param number double value to initialize the <code>BigDecimal</code> object.
	 * @param scale number of digits to the right of the decimal
	 * @param roundingMode
	 * @return new <code>BigDecimal</code> object
	 */
	public static BigDecimal valueOfDouble(double number, int scale, int roundingMode) {
        // valueOf goes through Double.toString, so 2.675 becomes 2.675 and not its binary
        // expansion. With scale 2 and HALF_UP this gives 2.68. new BigDecimal(2.675) would give
        // 2.67.
        BigDecimal bigD = BigDecimal.valueOf(number);
		// Throws ArithmeticException when the mode is ROUND_UNNECESSARY and digits would be
		// dropped.
		bigD = bigD.setScale(scale, roundingMode);
        return bigD;
    }
    
    /**
     * Same as valueOfDouble(number, scale, BigDecimal.ROUND_HALF_UP) where BigDecimal.ROUND_HALF_UP is 4.
     *
     * @param  number
     * @param  scale
     * @return the new BigDecimal
     */
    public static BigDecimal valueOfDouble(double number, int scale) {
    	return valueOfDouble(number, scale, BigDecimal.ROUND_HALF_UP);
    }
    
	/**
	 * Returns a clone of the given <code>BigDecimal</code> object.
	 *
	 * @param source the <code>BigDecimal</code> object to clone.
	 * @return cloned <code>BigDecimal</code> object; null if source is null.
	 */
	public static BigDecimal clone(BigDecimal source) {
   	 	if (source == null) {
   	 		return null;
   	 	}
   	 	// Parsing toString keeps the exact unscaled value and scale, even in exponent notation.
   	 	// setScale to the same scale never rounds.
   	 	return new BigDecimal(source.toString()).setScale(source.scale());
    }
}
