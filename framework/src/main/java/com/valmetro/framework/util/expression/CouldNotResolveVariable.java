/*
 * Subclass of BaseException that passes its message straight to the superclass constructor.
 */
package com.valmetro.framework.util.expression;

import com.valmetro.framework.exception.BaseException;

public class CouldNotResolveVariable extends BaseException {
	private static final long serialVersionUID = 4344049667126326286L;

	public CouldNotResolveVariable(String s) {
		super(s);
	}
}
