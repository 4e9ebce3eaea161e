package com.valmetro.framework.audit.marshaller;

import com.valmetro.framework.audit.AuditObject;

/**
 * Marshals the AuditObject to a xml
 */
public interface AuditMarshaller {
	
	/**
	 * Failures to produce the xml are signalled with AuditMarshalException.
	 */
	public String marshallAuditObject(AuditObject auditObject) throws AuditMarshalException;

}
