/*
 * Holds the three access modes (local, remote, pojo), each wrapping its string through
 * TypeSafeEnum. getConstant turns a configured string into one of these instances, and readResolve
 * maps a deserialized copy back to the matching constant so comparisons against the constants
 * still hold.
 */
package com.valmetro.framework.util.spring;

import com.valmetro.framework.util.TypeSafeEnum;

/**
 * Strongly-typed enumeration for mode of access: remote, local or pojo.
 *
 */
public class ServiceProxyTypeConstant extends TypeSafeEnum {

	private static final long serialVersionUID = 8091810547455739990L;

	/**The only valid values */

	public static final ServiceProxyTypeConstant LOCAL = new ServiceProxyTypeConstant("local");

	public static final ServiceProxyTypeConstant REMOTE = new ServiceProxyTypeConstant("remote");

	public static final ServiceProxyTypeConstant POJO = new ServiceProxyTypeConstant("pojo");

	private ServiceProxyTypeConstant(String value) {
		super(value);
	}

	/**
	 * The match is exact and case-sensitive, so "Remote" throws IllegalArgumentException.
	 */
	public static ServiceProxyTypeConstant getConstant(String value) {
		if (value.equals(LOCAL.getObjectValue())) {
			return LOCAL;
		}
		if (value.equals(REMOTE.getObjectValue())) {
			return REMOTE;
		}
		if (value.equals(POJO.getObjectValue())) {
			return POJO;
		}
		throw new IllegalArgumentException("No ModeConstant found for " + value);
	}

	protected Object readResolve() {
		Object value = getObjectValue();
		// A null value resolves to null instead of to a constant.
		if (value == null)
			return null;
		if (value.equals(REMOTE.getObjectValue()))
			return REMOTE;
		if (value.equals(LOCAL.getObjectValue()))
			return LOCAL;
		if (value.equals(POJO.getObjectValue()))
			return POJO;
		throw new IllegalStateException("Illegal value for type: " + getClass().getName());
	}
}
