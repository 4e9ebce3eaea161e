package com.valmetro.framework.audit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valmetro.framework.audit.logger.AuditLogRequest;
import com.valmetro.framework.audit.logger.AuditLogger;
import com.valmetro.framework.audit.processor.AuditObjectProcessor;
import com.valmetro.framework.audit.queue.impl.InMemoryAuditQueue;
import com.valmetro.framework.audit.worker.AuditWorker;
import com.valmetro.framework.monitor.CreateArtifactAdvice;
import com.valmetro.framework.monitor.CreateArtifactAdviceTest.RecordingSender;
import com.valmetro.framework.monitor.audit.AuditArtifactFactory;
import com.valmetro.framework.security.SecurityContext;
import com.valmetro.framework.security.UserProfile;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.sun.security.auth.UserPrincipal;

public class AuditPipelineTest {

    public interface AccountService {
        String balance(String account);

        String close(String account);
    }

    public static class AccountServiceImpl implements AccountService {
        public String balance(String account) {
            return "42.00";
        }

        public String close(String account) {
            return "closed " + account;
        }
    }

    public static class FailingLogger implements AuditLogger {
        public void logAuditRequest(AuditLogRequest req) throws AuditException {
            throw new AuditException("audit store unavailable");
        }
    }

    @Test
    public void auditedCallsReachTheLoggersAsXml() throws Exception {
        StringWriter fileLog = new StringWriter();
        Logger auditLog = Logger.getLogger("audit.accounts");
        auditLog.setLevel(Level.INFO);
        // Captures what the audit.accounts logger writes, so the XML can be found in the file log.
        auditLog.addAppender(new WriterAppender(new SimpleLayout(), fileLog));
        // Set before the context loads; user, request name and client IP must reappear in the
        // audit request.
        SecurityContext.setUserProfile(new UserProfile(new UserPrincipal("kim")));
        SecurityContext.setRequestName("statement");
        SecurityContext.setClientIP("192.0.2.7");
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("audit/audit-context.xml");
        BlockingQueue<?> sent = context.getBean(RecordingSender.class).m_artifacts;
        AccountService service = context.getBean("accountService", AccountService.class);

        assertEquals("42.00", service.balance("FR-1"));
        // Delivery may happen on another thread, so poll waits up to five seconds. A null result
        // fails on the next line.
        AuditLogRequest balance = (AuditLogRequest) sent.poll(5, TimeUnit.SECONDS);
        assertEquals("kim", balance.getUserId());
        assertEquals("statement", balance.getActionName());
        assertEquals("192.0.2.7", balance.getClientIP());
        assertEquals(AccountService.class.getName() + ".balance", balance.getMethodName());
        assertTrue(balance.getXml(), balance.getXml().contains("FR-1") && balance.getXml().contains("42.00"));

        assertEquals("closed FR-2", service.close("FR-2"));
        AuditLogRequest close = (AuditLogRequest) sent.poll(5, TimeUnit.SECONDS);
        // close is audited with HIGH sensitivity and without its return value, while balance keeps
        // its output and has no sensitivity element.
        assertTrue(close.getXml(), close.getXml().contains("<sensitivity>HIGH</sensitivity>") && close.getXml().contains("FR-2"));
        assertFalse(close.getXml().contains("closed FR-2"));
        assertFalse(balance.getXml().contains("sensitivity"));
        // The same XML must also reach the log4j logger.
        assertTrue(fileLog.toString().contains(balance.getXml()));
        assertTrue(fileLog.toString().contains(close.getXml()));
        context.close();
    }

    @Test
    public void theWorkerGoesOnPastAnAuditObjectThatCannotBeMarshalled() {
        InMemoryAuditQueue queue = new InMemoryAuditQueue();
        // The first object cannot be marshalled. The worker must skip it, log the second and leave
        // the queue empty.
        for (String method : new String[] { "Broken.call", "AccountService.balance" }) {
            AuditObject audit = new AuditObject();
            audit.setMethodName(method);
            queue.add(audit);
        }
        List<String> logged = new ArrayList<String>();
        AuditObjectProcessor processor = new AuditObjectProcessor();
        processor.setAuditMarshaller(audit -> {
            if (audit.getMethodName().startsWith("Broken")) {
                throw new IllegalStateException("cannot read a parameter");
            }
            return "<audit>" + audit.getMethodName() + "</audit>";
        });
        processor.setLoggers(new AuditLogger[] { req -> logged.add(req.getXml()) });
        AuditWorker worker = new AuditWorker();
        worker.setAuditQueue(queue);
        worker.setAuditProcessor(processor);
        // run() executes on this thread and has to return once the queue is drained, or the test
        // never finishes.
        worker.run();
        assertEquals(Arrays.asList("<audit>AccountService.balance</audit>"), logged);
        assertNull(queue.poll());
    }

    @Test
    public void artifactFactoryMakesTheSameAuditObject() {
        SecurityContext.setUserProfile(new UserProfile(new UserPrincipal("kim")));
        SecurityContext.setRequestName("statement");
        // A fixed request time lets the timestamp be compared exactly.
        SecurityContext.setRequestTime(new Date(1000L));
        RecordingSender sender = new RecordingSender();
        CreateArtifactAdvice advice = new CreateArtifactAdvice();
        advice.setArtifactFactory(new AuditArtifactFactory());
        advice.setArtifactSender(sender);
        ProxyFactory proxy = new ProxyFactory(new AccountServiceImpl());
        proxy.addAdvice(advice);
        ((AccountService) proxy.getProxy()).balance("FR-1");

        // Relies on the artifact being sent before balance returns, so poll() needs no timeout.
        // The second poll checks that one call sends exactly one artifact.
        AuditObject audit = (AuditObject) sender.m_artifacts.poll();
        assertNull(sender.m_artifacts.poll());
        assertEquals(AccountService.class.getName() + ".balance", audit.getMethodName());
        assertArrayEquals(new Object[] { "FR-1" }, audit.getParameters());
        assertEquals("42.00", audit.getOutput());
        assertEquals("kim", audit.getUserId());
        assertEquals("statement", audit.getActionName());
        assertEquals(new Date(1000L), audit.getTimestamp());
        assertEquals(Integer.valueOf(-1), audit.getSourceId());
    }
}
