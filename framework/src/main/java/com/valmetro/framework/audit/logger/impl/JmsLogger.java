/*
 * Hands each audit request whole to an ArtifactSender, which must be set first.
 */
package com.valmetro.framework.audit.logger.impl;

import com.valmetro.framework.audit.AuditException;
import com.valmetro.framework.audit.logger.AuditLogRequest;
import com.valmetro.framework.audit.logger.AuditLogger;
import com.valmetro.framework.monitor.ArtifactSender;

public class JmsLogger implements AuditLogger {

	private ArtifactSender m_sender;
	
	@Override
	public void logAuditRequest(AuditLogRequest req) throws AuditException {
		try {
			m_sender.sendArtifact(req);
		}catch(Throwable e){
			throw new AuditException(e.getMessage(),e);
		}
		
	}
	
	public void setSender(ArtifactSender sender){
		m_sender=sender;
	}

}
