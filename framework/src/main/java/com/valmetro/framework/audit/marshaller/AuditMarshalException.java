/*
 * Signals a failure while turning an audit object into xml; CastorAuditMarshaller wraps Castor,
 * I/O and mapping errors in it. Each constructor only passes its message, detail and cause through
 * to BaseException.
 */
package com.valmetro.framework.audit.marshaller;

import com.valmetro.framework.exception.BaseException;

/**
 * Audit marshalling exception
 */
public class AuditMarshalException extends BaseException {
	static final long serialVersionUID = 519899169024946611L;

	public AuditMarshalException() {
	}

	public AuditMarshalException(final String msg) {
		super(msg);
	}
	
	public AuditMarshalException(final Throwable cause) {
		super(cause);
	}

	public AuditMarshalException(final String msg, final String detail) {
		super(msg, detail);
	}
	
	public AuditMarshalException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	public AuditMarshalException(final String msg, final String detail, final Throwable cause) {
		super(msg, detail, cause);
	}	

}
