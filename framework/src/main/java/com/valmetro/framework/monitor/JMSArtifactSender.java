/*
 * ArtifactSender that sends each artifact to a JMS destination through a lazily built Spring
 * JmsTemplate. The connection factory is a proxy over a JNDI lookup that is deferred until first
 * use. Destination names are resolved through JNDI when a destination JNDI template is set. When a
 * send fails, the template is discarded and rebuilt under the instance lock and the send is tried
 * once more; a second failure is thrown to the caller.
 */
package com.valmetro.framework.monitor;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueConnectionFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.framework.ProxyFactoryBean;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessagePostProcessor;
import org.springframework.jms.support.destination.DestinationResolver;
import org.springframework.jms.support.destination.JndiDestinationResolver;
import org.springframework.jndi.JndiObjectTargetSource;
import org.springframework.jndi.JndiTemplate;

public class JMSArtifactSender implements ArtifactSender {

	/**
	 * Volatile so the unlocked null check in initializeJmsTemplate sees a template built or
	 * cleared by another thread.
	 */
	private volatile JmsTemplate m_jmsTemplate = null;
	private JndiTemplate m_destinationJndiTemplate;
	private String m_destinationJndiName;
	private String m_connFactoryJndiName;
	private JndiTemplate m_connFactoryJndiTemplate;
	private static final Log log = LogFactory.getLog(JMSArtifactSender.class);

	
	public void sendArtifact(Serializable artifact)  throws Throwable {
		log.trace("destinationJndiName="+m_destinationJndiName);

		if (artifact == null) return;
		// A null props map selects the plain convertAndSend without a post-processor.
		sendArtifact(artifact, (Map)null);
	}

	public void sendArtifact(final Serializable artifact, final Map props)  throws Throwable {
		MessagePostProcessor propsSetter = new MessagePostProcessor() {
			public Message postProcessMessage(Message message) throws JMSException {

				// Null props leave the message unchanged, which lets the retry path always pass
				// this processor.
				if (props == null) return message;
				Iterator iter = props.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					Object value = props.get(key);
					message.setObjectProperty(key, value);
				}
				return message;
			}
		};
		try {
			initializeJmsTemplate();
			if (props == null) {
				m_jmsTemplate.convertAndSend(m_destinationJndiName, artifact);
			} else {
				m_jmsTemplate.convertAndSend(m_destinationJndiName, artifact, propsSetter);
			}
		} catch (Throwable e) {
			JmsTemplate jmsTemplate;
			// Clearing and rebuilding under the lock stops two failing threads from racing. The
			// local copy keeps the retry on the template built here even if another thread clears
			// the field again.
			synchronized (this) {
				m_jmsTemplate = null;
				this.initializeJmsTemplate();	
				jmsTemplate = m_jmsTemplate;
			}
			jmsTemplate.convertAndSend(m_destinationJndiName, artifact, propsSetter);
		}
	}

	protected void initializeJmsTemplate() throws Throwable {
		if (m_jmsTemplate == null) {
			synchronized (this) {
				if (m_jmsTemplate == null) {
					m_jmsTemplate = new JmsTemplate(createConnectionFactory());
					DestinationResolver destinationResolver = createDestinationResolver();
					if (destinationResolver != null) {
						m_jmsTemplate.setDestinationResolver(destinationResolver);
					}
				}
			}
		}
	}

	protected ConnectionFactory createConnectionFactory() throws Throwable {

		ProxyFactoryBean proxy = new ProxyFactoryBean();
		proxy.setProxyInterfaces(new Class[] { QueueConnectionFactory.class });

		JndiObjectTargetSource target = new JndiObjectTargetSource();
		target.setJndiName(m_connFactoryJndiName);
		target.setJndiTemplate(m_connFactoryJndiTemplate);
		// Deferring the lookup lets the proxy be created before the JNDI name can be resolved.
		target.setLookupOnStartup(false);
		target.afterPropertiesSet();

		proxy.setTargetSource(target);

		if(log.isTraceEnabled()){
			log.trace("provider.url="+m_connFactoryJndiTemplate.getEnvironment().getProperty("java.naming.provider.url"));
		}
		return (ConnectionFactory) proxy.getObject();
	}

	protected DestinationResolver createDestinationResolver() throws Throwable {
		// Without a destination JNDI template, the JmsTemplate keeps its default resolver, so
		// m_destinationJndiName is resolved by the JMS session rather than through JNDI.
		if (m_destinationJndiTemplate == null) {
			return null;
		}
		JndiDestinationResolver destResolver = new JndiDestinationResolver();
		destResolver.setJndiTemplate(m_destinationJndiTemplate);
		return destResolver;
	}

	public void setDestinationJndiName(String jndiDestinationQueue) {
		m_destinationJndiName = jndiDestinationQueue;
	}

	public void setConnFactoryJndiTemplate(JndiTemplate connFactoryJndiTemplate) {
		m_connFactoryJndiTemplate = connFactoryJndiTemplate;
	}

	public void setConnFactoryJndiName(String connFactoryJndiName) {
		m_connFactoryJndiName = connFactoryJndiName;
	}

	public void setDestinationJndiTemplate(JndiTemplate destinationJndiTemplate) {
		m_destinationJndiTemplate = destinationJndiTemplate;
	}
}
