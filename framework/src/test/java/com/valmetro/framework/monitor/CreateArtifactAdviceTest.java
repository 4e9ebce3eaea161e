/*
 * Drives the monitoring advice through a Spring context and checks the artifacts it emits, which
 * land in the queue of a RecordingSender bean that each test polls. Each performance-audited call
 * yields two Performance records: a start record with no end time, then an end record carrying any
 * exception text. Each logged failure yields one ErrorArtifact, and the thrown chain is tagged
 * with an ErrorLoggingException carrying that artifact's id. One test runs an ArtifactWorker
 * directly against an InMemoryQueue to check requeueing and stopping. The user id expected on
 * artifacts is the one startContext puts in the SecurityContext before each test.
 */
package com.valmetro.framework.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.monitor.error.ErrorArtifact;
import com.valmetro.framework.monitor.error.ErrorLoggingException;
import com.valmetro.framework.monitor.performance.Performance;
import com.valmetro.framework.security.SecurityContext;
import com.valmetro.framework.security.UserProfile;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.sun.security.auth.UserPrincipal;

public class CreateArtifactAdviceTest {

    /**
     * Target of the advised beans; fail lets a test pick the exact exception that must pass
     * through the advice.
     */
    public interface Service {
        String greet(String name);

        void fail(Throwable t) throws Throwable;
    }

    public static class ServiceImpl implements Service {
        public String greet(String name) {
            return "Hello " + name;
        }

        public void fail(Throwable t) throws Throwable {
            // Rethrows the given instance unchanged, so callers can assertSame on what comes out
            // of the proxy.
            throw t;
        }
    }

    /**
     * Collects every artifact in a blocking queue so tests can wait with a poll timeout instead of
     * sleeping.
     */
    public static class RecordingSender implements ArtifactSender {
        public final BlockingQueue<Serializable> m_artifacts = new LinkedBlockingQueue<Serializable>();

        public void sendArtifact(Serializable artifact) {
            m_artifacts.add(artifact);
        }
    }

    /** an application's exception that the error logging recognizes by its name */
    public static class ServiceException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    private ClassPathXmlApplicationContext m_context;
    private BlockingQueue<Serializable> m_received;

    @Before
    public void startContext() {
        // A new context per test gives each test a fresh sender queue and fresh advice state;
        // closeContext releases it.
        m_context = new ClassPathXmlApplicationContext("monitor/monitor-context.xml");
        m_received = m_context.getBean(RecordingSender.class).m_artifacts;
        SecurityContext.setUserProfile(new UserProfile(new UserPrincipal("kim")));
    }

    @After
    public void closeContext() {
        m_context.close();
    }

    @Test
    public void performanceArtifactsGoThroughTheQueueToTheWorkers() throws Throwable {
        Service service = m_context.getBean("performanceService", Service.class);
        assertEquals("Hello Lee", service.greet("Lee"));
        // poll returns null after the timeout, so a missing record fails on the cast result rather
        // than hanging; the first record is the start, the second the end of the same call.
        Performance before = (Performance) m_received.poll(5, TimeUnit.SECONDS);
        Performance after = (Performance) m_received.poll(5, TimeUnit.SECONDS);
        assertEquals(Service.class.getName() + ".greet", before.getMethodName());
        assertEquals("kim", before.getUserId());
        assertEquals("TestApp", before.getCurrentAppId());
        assertNull(before.getEndTime());
        assertEquals(before.getStartTime(), after.getStartTime());
        assertFalse(after.getEndTime().before(after.getStartTime()));
        assertNull(after.getException());

        try {
            service.fail(new IllegalStateException("out of stock"));
            fail("the exception was swallowed");
        } catch (IllegalStateException expected) {
        }
        // Discards the start record of the failing call; only the end record carries the
        // exception, as "class name - message".
        m_received.poll(5, TimeUnit.SECONDS);
        after = (Performance) m_received.poll(5, TimeUnit.SECONDS);
        assertEquals(IllegalStateException.class.getName() + " - out of stock", after.getException());

        // The advice on inactiveService has auditing off, so the call emits nothing and the short
        // poll must come back null.
        assertEquals("Hello Jo", m_context.getBean("inactiveService", Service.class).greet("Jo"));
        assertNull(m_received.poll(200, TimeUnit.MILLISECONDS));

        // the advice is a standard MBean: auditing is switched on over JMX
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("test:type=CreateArtifactAdvice");
        // Registering the same bean instance the proxy uses means the JMX attribute change takes
        // effect on the next call through inactiveService.
        server.registerMBean(m_context.getBean("inactiveAdvice"), name);
        server.setAttribute(name, new Attribute("AuditActive", Boolean.TRUE));
        m_context.getBean("inactiveService", Service.class).greet("Jo");
        assertEquals(Service.class.getName() + ".greet", ((Performance) m_received.poll(5, TimeUnit.SECONDS)).getMethodName());
    }

    @Test
    public void aRequeuedArtifactWaitsForTheNextRoundAndTheWorkerStops() throws Exception {
        // The sender always fails, and requeueOnError puts the artifact back, so the single
        // artifact is retried every sleep period.
        AtomicInteger attempts = new AtomicInteger();
        InMemoryQueue queue = new InMemoryQueue();
        queue.add(new Performance());
        ArtifactWorker worker = new ArtifactWorker();
        worker.setQueue(queue);
        worker.setArtifactSender(artifact -> {
            attempts.incrementAndGet();
            throw new IOException("the monitoring queue is down");
        });
        worker.setRequeueOnError(true);
        worker.setSleepPeriod(100);
        // A daemon worker cannot keep the JVM alive if it fails to stop.
        worker.setDaemon(true);
        worker.start();
        Thread.sleep(350);
        // The worker must see the stop flag and exit within the join timeout, which isAlive then
        // confirms.
        worker.setStopped(true);
        worker.join(2000);
        assertFalse(worker.isAlive());
        // With 100 ms between rounds, 350 ms gives about 3 or 4 attempts; the 2 to 6 range allows
        // for scheduling jitter, and the count is the failure message.
        assertTrue(String.valueOf(attempts.get()), attempts.get() >= 2 && attempts.get() <= 6);
        // After the last failed send the artifact is back in the queue once, neither lost nor
        // duplicated.
        assertEquals(1, queue.getDepth().get());
    }

    @Test
    public void errorsAreLoggedOnceAndTagged() throws Throwable {
        Service service = m_context.getBean("errorService", Service.class);
        // A successful call logs no error, which the isEmpty check at the end also covers.
        service.greet("Lee");
        RuntimeException failure = new RuntimeException("wrapped", new IllegalArgumentException("root"));
        // Covers a runtime exception with a cause, a RemoteException and a checked application
        // exception.
        for (Throwable t : new Throwable[] { failure, new RemoteException("remote"), new ServiceException() }) {
            try {
                service.fail(t);
                fail("the exception was swallowed");
            } catch (Throwable expected) {
                assertSame(t, expected);
            }
            // A plain poll without a timeout: the error artifact must already be queued when fail
            // returns.
            ErrorArtifact artifact = (ErrorArtifact) m_received.poll();
            assertEquals(t.getClass().getName(), artifact.getExceptionType());
            assertEquals("kim", artifact.getUserId());
            assertEquals(Service.class.getName() + ".fail", artifact.getMethodName());
            if (t instanceof RemoteException) {
                continue; // a RemoteException refuses a cause once it is built, so it is not tagged
            }
            // The tag can sit anywhere in the cause chain; for failure it ends up below the root
            // cause, as the check after the loop shows.
            int tag = ExceptionUtils.indexOfThrowable(t, ErrorLoggingException.class);
            assertTrue(tag >= 0);
            // The tag's error id equals the artifact's exception id, linking the thrown exception
            // to its logged record.
            assertEquals(artifact.getExceptionId(), ((ErrorLoggingException) ExceptionUtils.getThrowables(t)[tag]).getErrorId());
        }
        assertTrue(failure.getCause().getCause() instanceof ErrorLoggingException);

        try {
            // Throwing the already-tagged failure again must not log a second artifact.
            service.fail(failure);
        } catch (RuntimeException expected) {
        }
        try {
            // An IOException is not one of the logged kinds, so it too adds nothing to the queue.
            service.fail(new IOException("not logged"));
        } catch (IOException expected) {
        }
        assertTrue(m_received.isEmpty());
    }
}
