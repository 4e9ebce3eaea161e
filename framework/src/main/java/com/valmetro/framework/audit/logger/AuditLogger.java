/*
 * Single sink for audit records; implementations report failure through AuditException.
 */
package com.valmetro.framework.audit.logger;

import com.valmetro.framework.audit.AuditException;

public interface AuditLogger {
	public void logAuditRequest(AuditLogRequest req) throws AuditException;
}
