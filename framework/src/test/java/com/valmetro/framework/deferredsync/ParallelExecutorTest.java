/*
 * Checks that ParallelExecutor, taken from a Spring context, runs DeferredBlocks on pool threads
 * and carries over the caller's SecurityContext. That covers the request name, the request time
 * and the principal of a Subject entered through ContainerUtil.runAs. DeferredResult is the handle
 * to each block. get waits for the result; get with a timeout in milliseconds throws
 * TimeoutException while the block still runs. A block's exception comes back wrapped in
 * DeferredExecutionException. Each test starts and closes its own context.
 */
package com.valmetro.framework.deferredsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.exception.TimeoutException;
import com.valmetro.framework.security.ContainerUtil;
import com.valmetro.framework.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Date;

import javax.security.auth.Subject;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.sun.security.auth.UserPrincipal;

public class ParallelExecutorTest {

    @Test
    public void blocksRunOnThePoolWithTheCallersContext() throws Exception {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("security/deferred-context.xml");
        final ParallelExecutor executor = context.getBean(ParallelExecutor.class);
        // The block asserts that it runs on another thread, so a pass proves the context values
        // were carried over to the pool thread.
        final Thread caller = Thread.currentThread();
        Date requestTime = new Date(1000L);
        SecurityContext.setRequestName("quote");
        SecurityContext.setRequestTime(requestTime);

        DeferredResult withRequest = executor.execute(new DeferredBlock() {
            public Object doDeferred() {
                assertNotEquals(caller, Thread.currentThread());
                return new Object[] { SecurityContext.getRequestName(), SecurityContext.getRequestTime() };
            }
        });
        Object[] seen = (Object[]) withRequest.get();
        assertEquals("quote", seen[0]);
        assertEquals(requestTime, seen[1]);

        Subject kim = new Subject();
        kim.getPrincipals().add(new UserPrincipal("kim"));
        // execute is called inside runAs, so the Subject is in effect on the submitting thread,
        // while the block reads the principal name on the pool thread.
        DeferredResult asKim = (DeferredResult) ContainerUtil.runAs(kim, new PrivilegedExceptionAction<DeferredResult>() {
            public DeferredResult run() {
                return executor.execute(new DeferredBlock() {
                    public Object doDeferred() {
                        return SecurityContext.getPrincipal().getName();
                    }
                });
            }
        });
        assertEquals("kim", asKim.get());
        context.close();
    }

    @Test
    public void slowAndFailingBlocksAreReported() throws Exception {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("security/deferred-context.xml");
        ParallelExecutor executor = context.getBean(ParallelExecutor.class);
        DeferredResult slow = executor.execute(new DeferredBlock() {
            public Object doDeferred() throws Exception {
                Thread.sleep(500);
                return "late";
            }
        });
        try {
            // A 20 ms wait on a 500 ms block must time out. The block keeps running, so a later
            // get with a longer wait still returns its value.
            slow.get(20);
            fail("no timeout");
        } catch (TimeoutException expected) {
        }
        assertEquals("late", slow.get(5000));

        // The same exception instance must come back as the cause, and its message must appear in
        // the wrapper's message on the timed get too.
        final IllegalStateException failure = new IllegalStateException("broken");
        DeferredResult failing = executor.execute(new DeferredBlock() {
            public Object doDeferred() {
                throw failure;
            }
        });
        try {
            failing.get();
            fail("the failure was lost");
        } catch (DeferredExecutionException expected) {
            assertSame(failure, expected.getCause());
        }
        try {
            failing.get(1000);
            fail("the failure was lost");
        } catch (DeferredExecutionException expected) {
            assertTrue(expected.getMessage().contains("broken"));
        }
        context.close();
    }
}
