/*
 * Extends Spring's JmsTemplate with convertAndSend overloads that take a property map. Each
 * overload wraps the map in a MessagePostProcessorImpl, which copies every entry onto the
 * converted message as a JMS object property before it is sent.
 */
package com.valmetro.framework.messaging;

import java.util.Iterator;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;

import org.springframework.jms.core.MessagePostProcessor;

public class JmsTemplate extends org.springframework.jms.core.JmsTemplate {
	
	public void convertAndSend(Object obj, Map propMap)  {
		super.convertAndSend(obj, new MessagePostProcessorImpl(propMap));
	}
	public void convertAndSend(String destinationName, Object obj, Map propMap)  {
		super.convertAndSend(destinationName,obj, new MessagePostProcessorImpl(propMap));
	}

	public void convertAndSend(Destination destination,  Object obj,  Map propMap)  {
		super.convertAndSend(destination,obj, new MessagePostProcessorImpl(propMap));
	}
	
	public class MessagePostProcessorImpl implements MessagePostProcessor {
		private Map m_propMap;
		
		public MessagePostProcessorImpl(Map props) {
			m_propMap = props;
		}
		
		/**
		 * The map is read at send time. Each key must be a String and each value a type that
		 * setObjectProperty accepts; otherwise the cast or a JMSException stops the send.
		 */
		public Message postProcessMessage(Message message) throws JMSException {

			Iterator iter = m_propMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				Object value = m_propMap.get(key);
				message.setObjectProperty(key, value);
			}
			return message;
		}
	}
	
}
