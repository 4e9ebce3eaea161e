/*
 * Spring factory bean that builds the audit pipeline. Its setters collect configuration, and
 * afterPropertiesSet creates one AuditObjectProcessor from it plus a number of AuditWorker tasks
 * that all share that processor and the same queue. Each worker is wrapped in a
 * ScheduledExecutorTask with the same delay and period, and the parent class then creates the
 * executor that runs them. Setters must be called before afterPropertiesSet, because values are
 * copied into the processor and workers at that point.
 */
package com.valmetro.framework.audit.worker;

import com.valmetro.framework.audit.logger.AuditLogger;
import com.valmetro.framework.audit.marshaller.AuditMarshaller;
import com.valmetro.framework.audit.processor.AuditObjectProcessor;
import com.valmetro.framework.audit.queue.AuditQueue;

import java.util.Map;

import org.springframework.scheduling.concurrent.ScheduledExecutorFactoryBean;
import org.springframework.scheduling.concurrent.ScheduledExecutorTask;

public class AuditWorkerFactory extends ScheduledExecutorFactoryBean {
	private AuditObjectProcessor m_auditProcessor;
	private AuditWorker[] m_auditWorkers;	
	private AuditQueue m_auditQueue;
	/**
	 * Number of workers created; setAuditWorkerCount keeps the current value for non-positive
	 * counts.
	 */
	private int m_auditWorkerCount = 1;
	private AuditMarshaller m_auditMarshaller;
	private AuditLogger[] m_loggers;
	private boolean m_firstSuccessfulLogged = true;
	private String[] m_auditOutputMethods;	
	private Map m_methodSensitivityMap;
	/**
	 * Delay and period go unchanged to each ScheduledExecutorTask, whose default unit is
	 * milliseconds. A period of 0, the default here, makes each task run once rather than
	 * repeatedly.
	 */
	private long m_period; 
    private long m_delay; 
	
	
	public void setLoggers( AuditLogger[] loggers ) {
		m_loggers = loggers;
	}
	
	public void afterPropertiesSet(){
		m_auditProcessor = new AuditObjectProcessor();		
		m_auditProcessor.setAuditMarshaller( m_auditMarshaller );
		m_auditProcessor.setLoggers( m_loggers );
		m_auditProcessor.setFirstSuccessfulLogged( m_firstSuccessfulLogged );
		// The processor sorts this array in place, so the factory's own array is sorted too after
		// this call.
		m_auditProcessor.setAuditOutputMethods(m_auditOutputMethods);		
		m_auditProcessor.setMethodSensitivityMap(m_methodSensitivityMap);
		
		// Every worker gets the same processor instance and the same queue, so they run against
		// shared state.
		m_auditWorkers = new AuditWorker[m_auditWorkerCount];
		ScheduledExecutorTask[] scheduledTasks = new ScheduledExecutorTask[m_auditWorkerCount];
		
		for ( int i=0; i < m_auditWorkerCount; i++ ) {
			m_auditWorkers[i] = new AuditWorker();
			m_auditWorkers[i].setAuditProcessor(m_auditProcessor);
			m_auditWorkers[i].setAuditQueue(m_auditQueue);
			
			ScheduledExecutorTask scheduledTask = new ScheduledExecutorTask();
			scheduledTask.setRunnable(m_auditWorkers[i]);
			scheduledTask.setDelay(getDelay());
			scheduledTask.setPeriod(getPeriod());
			scheduledTasks[i] = scheduledTask;
		}
		// Tasks must be registered before super.afterPropertiesSet, which creates the executor and
		// schedules the registered tasks.
		setScheduledExecutorTasks(scheduledTasks);
		super.afterPropertiesSet();
	}
	
	public AuditQueue getAuditQueue() {
		return m_auditQueue;
	}

	public void setAuditQueue(AuditQueue auditQueue) {
		m_auditQueue = auditQueue;
	}

	public long getPeriod() {
		return m_period;
	}


	public void setPeriod(long period) {
		this.m_period = period;
	}


	public long getDelay() {
		return m_delay;
	}


	public void setDelay(long delay) {
		this.m_delay = delay;
	} 

	public boolean isFirstSuccessfulLogged() {
		return m_firstSuccessfulLogged;
	}

	public void setFirstSuccessfulLogged(boolean firstSuccessfulLogged) {
		m_firstSuccessfulLogged = firstSuccessfulLogged;
	}
	
	protected AuditMarshaller getAuditMarshaller(){
		return m_auditMarshaller;
	}
	
	public void setAuditMarshaller(AuditMarshaller auditMarshaller){
		m_auditMarshaller = auditMarshaller; 
	}
	public String[] getAuditOutputMethods() {
		return m_auditOutputMethods;
	}

	public void setAuditOutputMethods(String[] outputMethods) {
		m_auditOutputMethods = outputMethods;		
	}
	
	public Map getMethodSensitivityMap() {
		return m_methodSensitivityMap;
	}
	
	public void setMethodSensitivityMap( Map methodSensitivityMap ) {
		m_methodSensitivityMap = methodSensitivityMap;
	}
	
	public void setAuditWorkerCount( int count ) {
		// Example: setAuditWorkerCount(0) or setAuditWorkerCount(-3) leaves the count at its
		// previous value.
		if ( count > 0 )
			m_auditWorkerCount = count;
	}
}
