/*
 * Writes the xml of each request at info level to a commons-logging log chosen by name;
 * setAuditLogName must run before logAuditRequest, or m_auditLog is null.
 */
package com.valmetro.framework.audit.logger.impl;

import com.valmetro.framework.audit.logger.AuditLogRequest;
import com.valmetro.framework.audit.logger.AuditLogger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileAuditLogger implements AuditLogger {

	private Log m_auditLog;
	
	public void setAuditLogName(String auditLogName){
		m_auditLog=LogFactory.getLog(auditLogName);
	}
	
	@Override
	public void logAuditRequest(AuditLogRequest req){
		m_auditLog.info(req.getXml());
	}
}
