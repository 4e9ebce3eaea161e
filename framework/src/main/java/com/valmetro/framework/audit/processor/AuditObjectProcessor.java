/*
 * Turns an audit object into a marshalled log request and hands it to a configured array of audit
 * loggers. processAuditObject first calls createAuditRequest. That method edits the object in
 * place: it clears the output unless the method name is in the sorted output-method list, sets a
 * sensitivity looked up by method name, and then marshals the object into the request's XML.
 * Loggers are tried in array order. With firstSuccessfulLogged set, the loop stops at the first
 * success; otherwise every non-null logger gets the request.
 */
package com.valmetro.framework.audit.processor;

import com.valmetro.framework.audit.AuditObject;
import com.valmetro.framework.audit.logger.AuditLogRequest;
import com.valmetro.framework.audit.logger.AuditLogger;
import com.valmetro.framework.audit.marshaller.AuditMarshalException;
import com.valmetro.framework.audit.marshaller.AuditMarshaller;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuditObjectProcessor {
	private AuditLogger[] m_loggers;
	/**
	 * Defaults to true, so unless changed, only the first logger that accepts a request sees it.
	 */
	private boolean m_firstSuccessfulLogged = true;  
	private AuditMarshaller m_auditMarshaller;
	private String[] m_auditOutputMethods;	
	private Map m_methodSensitivityMap;
	
	private Log m_logger = LogFactory.getLog(AuditObjectProcessor.class);
	
	protected AuditMarshaller getAuditMarshaller(){
		return m_auditMarshaller;
	}
	
	public void setAuditMarshaller(AuditMarshaller auditMarshaller){
		m_auditMarshaller = auditMarshaller;
	}
	
	private AuditLogRequest createAuditRequest( AuditObject auditObj )
		throws AuditMarshalException {
		
		if ( auditObj == null )
			return null;
		
		// Methods not in the output list have their output cleared before marshalling.
		if ( ! auditOutputForMethod(auditObj.getMethodName()) )
			auditObj.setOutput(null);
		
		auditObj.setSensitivity(getSensitivityForMethod(auditObj.getMethodName()));
		
		AuditLogRequest req = new AuditLogRequest( auditObj );
		if ( req == null )
			return null;

		req.setXml(getAuditMarshaller().marshallAuditObject(auditObj));
		
		return req;		  
	}
	
	public boolean processAuditObject(AuditObject auditObj) {
		if ( auditObj == null )
			return false;
		
		if ( m_loggers == null || m_loggers.length == 0 )
			return false;
		
		// Stays true until some logger returns without throwing, so the result is true if at least
		// one logger succeeded.
		boolean failedLogging = true;
		
		AuditLogRequest req = null;
		try{
			req = createAuditRequest(auditObj);
		}
		catch ( AuditMarshalException e)
		{
			m_logger.error("marshalling error: " + e.getMessage());
			return false;
		}
				
		if ( req != null ) { 	
			for ( int i = 0; i < m_loggers.length; i++ ) {
				AuditLogger logger = m_loggers[i];
				
				if ( logger == null ) {
					continue;
				}
				
				try {
					logger.logAuditRequest(req);
					failedLogging = false;
					if ( isFirstSuccessfulLogged() ) 
						break;				
				}
				catch (Exception e) {
					// A failing logger is only logged at warn level, so the next logger in the
					// array still gets the request.
					m_logger.warn(e.getMessage());
				}
			}			
		}
		
		if ( failedLogging == true )
			return false;
		else
			return true;	
	}
	
	public void setLoggers( AuditLogger[] loggers ) {
		m_loggers = loggers;
	}
	
	public boolean isFirstSuccessfulLogged() {
		return m_firstSuccessfulLogged;
	}
	
	public void setFirstSuccessfulLogged( boolean firstSuccessfulLogged ) {
		m_firstSuccessfulLogged = firstSuccessfulLogged;
	}
	
	public String[] getAuditOutputMethods() {
		return m_auditOutputMethods;
	}
	
	public void setAuditOutputMethods( String[] outputMethods ) {
		m_auditOutputMethods = outputMethods;
		// Sorted in place, which also changes the caller's array, because auditOutputForMethod
		// uses binary search and needs sorted order.
		if ( m_auditOutputMethods != null )
			Arrays.sort( m_auditOutputMethods );				
	}
	
	public Map getMethodSensitivityMap() {
		return m_methodSensitivityMap;
	}
	
	public void setMethodSensitivityMap( Map methodSensitivityMap ) {
		m_methodSensitivityMap = methodSensitivityMap;		
	}
	
	protected String getSensitivityForMethod( String method ) {
		if ( m_methodSensitivityMap == null )
			return null;
		
		// A missing method name and a missing map both give a null sensitivity; a stored value
		// that is not a String would fail this cast.
		return (String) m_methodSensitivityMap.get(method);
	}

	protected boolean auditOutputForMethod( String method ) {
		if ( m_auditOutputMethods == null )
			return false;
		
		// Example: outputs {"save","find"} are stored as {"find","save"}, so "find" is found at
		// index 0, while "delete" gives a negative insertion point and so false.
		return Arrays.binarySearch( m_auditOutputMethods, method ) >= 0;
	}

}
