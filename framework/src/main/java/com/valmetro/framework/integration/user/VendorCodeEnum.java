package com.valmetro.framework.integration.user;

import com.valmetro.framework.util.TypeSafeEnum;

/**
 * This is a type-safe enumeration of the vendor codes required by the Alias Service.
 * 
 */
@SuppressWarnings("unchecked")
public class VendorCodeEnum extends TypeSafeEnum {

	/**
	 * Keep fixed so serialized ENABLER values still deserialize.
	 */
	private static final long serialVersionUID = -6237233691310472674L;
	// Vendors for whom the generated aliases will go to. Currently only UAMS.
	public static final VendorCodeEnum ENABLER = new VendorCodeEnum(new Long(1001));
	/**
	 * Private, so ENABLER is the only instance.
	 */
	private VendorCodeEnum(Long code) {
		super(code);
	}
	public Long getValue() {
		if (null == getObjectValue())
			return null;
		return (Long) getObjectValue();
	}
	/**
	 * Null maps to null; any value other than ENABLER's throws.
	 */
	public static VendorCodeEnum getConstant(Long value) {
		if (value == null)
			return null;
		if (value.equals(ENABLER.getObjectValue()))
			return ENABLER;
		throw new IllegalArgumentException("No ModeConstant found for " + value);
	}
	/**
	 * Swaps a deserialized copy for ENABLER, so identity and equals checks keep working.
	 */
	protected Object readResolve() {
		Object value = getObjectValue();
		if (value == null)
			return null;
		if (value.equals(ENABLER.getObjectValue()))
			return ENABLER;
		throw new IllegalStateException("Illegal value for type: " + this.getClass().getName());
	}
}
