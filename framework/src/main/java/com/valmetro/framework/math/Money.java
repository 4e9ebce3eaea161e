/*
 * A BigDecimalEx whose clone returns a Money with the same unscaled value and scale; it inherits
 * the scale-insensitive equals and hashCode.
 */
package com.valmetro.framework.math;

import java.math.BigInteger;

public class Money extends BigDecimalEx {
		static final long serialVersionUID = -451085086335133801L;
		public Money(double value) {super(value);}
		public Money(String value)	{super(value);}
		public Money(BigInteger unscaledValue)	{super(unscaledValue);}
		public Money(BigInteger unscaledValue, int scale) {super(unscaledValue, scale);}
		public Object clone() {return new Money(unscaledValue(), scale());}
}
