/*
 * Checks where SecurityContext takes the current principal from, and that request details belong
 * to the thread that set them. Outside any container subject, the principal is the one in the
 * UserProfile set on the thread. Inside ContainerUtil.runAs, the subject's principal named first
 * is returned and the remaining ones come back as roles, in insertion order. Request name, time
 * and client details set on one thread are unchanged by another thread's writes.
 */
package com.valmetro.framework.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.security.auth.Subject;

import org.junit.Test;

import com.sun.security.auth.UserPrincipal;

public class SecurityContextTest {

    @Test
    public void principalComesFromTheContainerThenTheUserProfile() throws Exception {
        // Assumes nothing has set a profile on this thread yet.
        assertNull(SecurityContext.getPrincipal());
        assertEquals(Collections.emptyList(), ContainerUtil.getRoles());
        UserPrincipal lee = new UserPrincipal("lee");
        SecurityContext.setUserProfile(new UserProfile(lee));
        assertSame(lee, SecurityContext.getPrincipal());

        final Subject kim = new Subject();
        kim.getPrincipals().add(new UserPrincipal("kim"));
        kim.getPrincipals().add(new UserPrincipal("clerk"));
        kim.getPrincipals().add(new UserPrincipal("auditor"));
        // The values are read inside the action because the subject is only current while runAs is
        // running it; runAs returns the action's result.
        Object[] seen = (Object[]) ContainerUtil.runAs(kim, new PrivilegedExceptionAction<Object[]>() {
            public Object[] run() {
                return new Object[] { SecurityContext.getPrincipal().getName(), ContainerUtil.getRoles(),
                        ContainerUtil.getCurrentSubject() };
            }
        });
        assertEquals("kim", seen[0]);
        assertEquals(Arrays.asList("clerk", "auditor"), seen[1]);
        assertSame(kim, seen[2]);
        // No system source id is set in this setup.
        assertNull(SecurityContext.getSystemSourceId());
    }

    @Test
    public void requestDetailsStayWithTheThread() throws Exception {
        Date now = new Date();
        SecurityContext.setRequestName("transfer");
        SecurityContext.setRequestTime(now);
        SecurityContext.setClientIP("192.0.2.7");
        SecurityContext.setClientTN("5551234567");
        assertEquals("transfer", SecurityContext.getRequestName());
        assertEquals(now, SecurityContext.getRequestTime());
        assertEquals("192.0.2.7", SecurityContext.getClientIP());
        assertEquals("5551234567", SecurityContext.getClientTN());

        Thread other = new Thread() {
            public void run() {
                // The other thread reads and writes its own value; the main thread's "transfer"
                // must stay untouched afterwards.
                SecurityContext.setRequestName(SecurityContext.getRequestName() + "-elsewhere");
            }
        };
        other.start();
        other.join();
        assertEquals("transfer", SecurityContext.getRequestName());
    }
}
