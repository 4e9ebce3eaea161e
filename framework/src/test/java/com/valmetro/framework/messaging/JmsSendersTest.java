/*
 * Starts an in-memory ActiveMQ broker without persistence or JMX, plus a Spring context of
 * senders. Each test checks what a sender put on which queue by reading the message back with a
 * plain consumer. The senders reach the connection factory and queues through JNDI names, and the
 * tests read the physical queues artifacts, orders and audit. The broker, connection and session
 * are static and created once, before the context.
 */
package com.valmetro.framework.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.valmetro.framework.audit.AuditObject;
import com.valmetro.framework.audit.queue.impl.JMSAuditQueue;
import com.valmetro.framework.exception.ConfigurationException;
import com.valmetro.framework.monitor.JMSArtifactSender;
import com.valmetro.framework.monitor.performance.Performance;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jndi.JndiTemplate;

public class JmsSendersTest {

    private static BrokerService s_broker;
    private static ClassPathXmlApplicationContext s_context;
    private static Connection s_connection;
    private static Session s_session;

    @BeforeClass
    public static void startBroker() throws Exception {
        s_broker = new BrokerService();
        s_broker.setBrokerName("localhost");
        s_broker.setPersistent(false);
        s_broker.setUseJmx(false);
        s_broker.start();
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://localhost?create=false");
        // Trusting all packages lets ObjectMessage bodies of test classes such as Performance and
        // AuditObject be deserialized on receive.
        factory.setTrustAllPackages(true);
        s_connection = factory.createConnection();
        s_connection.start();
        s_session = s_connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        s_context = new ClassPathXmlApplicationContext("messaging/jms-context.xml");
    }

    /**
     * Closes in reverse order of creation: senders first, then the reading connection, then the
     * broker.
     */
    @AfterClass
    public static void stopBroker() throws Exception {
        s_context.close();
        s_connection.close();
        s_broker.stop();
    }

    /**
     * Each read uses a short-lived consumer and waits up to 5 seconds. It returns null if nothing
     * arrived, which makes the following assertion fail.
     */
    private static Message receive(String queue) throws Exception {
        MessageConsumer consumer = s_session.createConsumer(s_session.createQueue(queue));
        try {
            return consumer.receive(5000);
        } finally {
            consumer.close();
        }
    }

    @Test
    public void artifactSenderFindsItsFactoryAndQueueThroughJndi() throws Throwable {
        // Both sends go to one queue in order, so the first receive gets the message without
        // properties and the second gets the one carrying eventName.
        JMSArtifactSender sender = s_context.getBean(JMSArtifactSender.class);
        Performance before = new Performance();
        before.setMethodName("Service.greet");
        sender.sendArtifact(before);
        sender.sendArtifact(new Performance(), Collections.singletonMap("eventName", "greet"));

        Message plain = receive("artifacts");
        assertEquals("Service.greet", ((Performance) ((ObjectMessage) plain).getObject()).getMethodName());
        assertNull(plain.getObjectProperty("eventName"));
        Message withProperties = receive("artifacts");
        assertEquals(Performance.class, ((ObjectMessage) withProperties).getObject().getClass());
        assertEquals("greet", withProperties.getStringProperty("eventName"));
    }

    @Test
    public void artifactSenderKeepsThePropertiesWhenItRetries() throws Throwable {
        // The first call to createConnectionFactory returns a factory for a broker that is not
        // running, so the first send fails. The sender is expected to retry with the real factory
        // from JNDI and still attach the map as message properties.
        JMSArtifactSender sender = new JMSArtifactSender() {
            private boolean m_failed;

            protected ConnectionFactory createConnectionFactory() throws Throwable {
                if (!m_failed) {
                    m_failed = true;
                    return new ActiveMQConnectionFactory("vm://stopped?create=false");
                }
                return super.createConnectionFactory();
            }
        };
        // Wired by hand with the context's JndiTemplate, since this subclass is not a Spring bean.
        sender.setConnFactoryJndiTemplate(s_context.getBean(JndiTemplate.class));
        sender.setConnFactoryJndiName("ConnectionFactory");
        sender.setDestinationJndiTemplate(s_context.getBean(JndiTemplate.class));
        sender.setDestinationJndiName("jms/ArtifactQueue");
        sender.sendArtifact(new Performance(), Collections.singletonMap("eventName", "retried"));
        assertEquals("retried", receive("artifacts").getStringProperty("eventName"));
    }

    @Test
    public void jmsTemplateSendsTheMapAsMessageProperties() throws Exception {
        // The map goes out as message properties beside a text body. The Integer quantity is
        // expected to stay an int property, read back with getIntProperty.
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put(CommonConstants.METHOD_NAME_KEY, "placeOrder");
        properties.put("quantity", 3);
        // convertAndSend takes the queue's JNDI name, and the message is expected on the physical
        // "orders" queue.
        s_context.getBean(JmsTemplate.class).convertAndSend("jms/OrderQueue", "order 17", properties);

        Message message = receive("orders");
        assertEquals("order 17", ((javax.jms.TextMessage) message).getText());
        assertEquals("placeOrder", message.getStringProperty(CommonConstants.METHOD_NAME_KEY));
        assertEquals(3, message.getIntProperty("quantity"));
    }

    @Test
    public void jmsAuditQueuePutsAuditObjectsOnTheQueue() throws Exception {
        // add must put the AuditObject on the audit queue as an ObjectMessage, while poll on this
        // queue is expected to raise ConfigurationException.
        JMSAuditQueue queue = s_context.getBean(JMSAuditQueue.class);
        AuditObject audit = new AuditObject();
        audit.setMethodName("AccountService.balance");
        queue.add(audit);
        assertEquals("AccountService.balance", ((AuditObject) ((ObjectMessage) receive("audit")).getObject()).getMethodName());
        try {
            queue.poll();
            fail("a JMS audit queue was polled");
        } catch (ConfigurationException expected) {
        }
    }
}
