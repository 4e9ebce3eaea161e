/*
 * Scheduled task that drains an audit queue, passing each polled object to the shared processor
 * until poll returns null. A processor exception or a false result is logged, and the loop moves
 * on to the next object, so one bad object does not stop the drain.
 */
package com.valmetro.framework.audit.worker;

import com.valmetro.framework.audit.AuditObject;
import com.valmetro.framework.audit.processor.AuditObjectProcessor;
import com.valmetro.framework.audit.queue.AuditQueue;

import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuditWorker extends TimerTask {
	
	private AuditQueue m_auditQueue;
	private AuditObjectProcessor m_auditProcessor;
	
	private Log m_logger = LogFactory.getLog(AuditWorker.class);	
	
	protected AuditQueue getAuditQueue() {
		return m_auditQueue;
	}

	public void setAuditQueue(AuditQueue queue) {
		m_auditQueue = queue;
	}

	public void setAuditProcessor(AuditObjectProcessor processor) {
		m_auditProcessor = processor;
	}

	public void run() {
		
		AuditObject obj = null;
		
		do {
			// poll sits outside the try, so an exception from the queue itself ends this run and
			// reaches the scheduler.
			obj = m_auditQueue.poll();			
			
			if ( obj == null )
				break;				
			
			boolean rv = false;
			try {
				rv = m_auditProcessor.processAuditObject( obj );
			} catch (RuntimeException e) {
				// keep the worker running for the rest of the queue
				m_logger.error("audit processing failed.", e);
			}
			// Also true after a caught exception, since rv keeps its initial false.
			if ( rv == false ) 
				m_logger.error("no audit logging took place.");
		}
		while ( obj != null );
	}

}
