/*
 * Sends each audit object to a JMS destination through Spring's JmsTemplate; consumption happens
 * elsewhere, so poll is not supported.
 */
package com.valmetro.framework.audit.queue.impl;

import com.valmetro.framework.audit.AuditObject;
import com.valmetro.framework.audit.queue.AuditQueue;
import com.valmetro.framework.exception.ConfigurationException;

import org.springframework.jms.core.JmsTemplate;

public class JMSAuditQueue implements AuditQueue {
	
	private JmsTemplate m_jmsTemplate;
	private String m_queueJndiName;
	
	public JMSAuditQueue()
	{}
	
	public boolean add(AuditObject obj){
		// convertAndSend uses the template's message converter; a send failure surfaces as a
		// Spring JMS exception rather than a false result.
		m_jmsTemplate.convertAndSend(m_queueJndiName, obj);
		return true;
	}
	
	public AuditObject poll(){
		// Always throws, so an AuditWorker polling this queue stops with this exception on its
		// first poll.
		throw new ConfigurationException( "JMSQueue doesn't support the poll() method, use an MDB instead." );
	}
	
	public void setQueueJndiName( String queueJndiName ) {
		m_queueJndiName = queueJndiName;
	}
	 
	public void setJmsTemplate( JmsTemplate jmsTemplate) {
		m_jmsTemplate = jmsTemplate;
	}
}
