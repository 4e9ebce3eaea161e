/*
 * Runs services through the authentication advice configured in a Spring context and checks which
 * subject each call runs under, which transaction manager calls the advice makes, and how it
 * handles exceptions. KimAuthentication is the context's CustomAuthentication and records every
 * clean call. The proxy made by recordingTransactionManager appends each call it receives to
 * s_transactionCalls. ServiceImpl reports the subject it sees, so the returned strings show what
 * the advice set up.
 */
package com.valmetro.framework.security.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valmetro.framework.security.ContainerUtil;
import com.valmetro.framework.security.SecurityContext;
import com.valmetro.framework.security.UserProfile;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.Subject;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.sun.security.auth.UserPrincipal;

public class AuthenticationAdviceTest {

    public interface Service {
        String whoAmI();

        String fail(String kind);
    }

    public static class StaleCredentialsException extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    /**
     * One instance per bean; m_calls makes the first stale call fail and any later one succeed.
     */
    public static class ServiceImpl implements Service {
        private int m_calls;

        public String whoAmI() {
            Subject subject = ContainerUtil.getCurrentSubject();
            // A missing subject gives "no subject", a subject with no principals gives
            // "anonymous", and otherwise the principal's name is returned.
            return subject == null ? "no subject" : subject.getPrincipals().isEmpty() ? "anonymous" : SecurityContext.getPrincipal().getName();
        }

        public String fail(String kind) {
            if (kind.equals("security")) {
                throw new SecurityException("denied");
            }
            // The security branch returns before this counter, so for the stale call it goes from
            // 0 to 1 and throws; the retry raises it to 2 and returns.
            if (++m_calls == 1) {
                throw new StaleCredentialsException();
            }
            return "retried as " + whoAmI();
        }
    }

    public static class KimAuthentication implements CustomAuthentication {
        /**
         * Holds the usernames passed to clean, in call order, for the test to compare.
         */
        final List<String> m_cleaned = new ArrayList<String>();

        public Subject login(String username) {
            Subject subject = new Subject();
            subject.getPrincipals().add(new UserPrincipal("kim"));
            return subject;
        }

        public void clean(String username) {
            m_cleaned.add(username);
        }
    }

    /**
     * Static because the handler is created in a static factory; the first test clears it before
     * building its context.
     */
    static final List<String> s_transactionCalls = new ArrayList<String>();

    public static TransactionManager recordingTransactionManager() {
        // A no-op transaction; getTransaction and suspend both return this single instance, so
        // resume's argument can be recognised by identity.
        final Transaction transaction = (Transaction) Proxy.newProxyInstance(Transaction.class.getClassLoader(),
                new Class<?>[] { Transaction.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        return (TransactionManager) Proxy.newProxyInstance(TransactionManager.class.getClassLoader(),
                new Class<?>[] { TransactionManager.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Appends "(tx)" when the first argument is that transaction; no-argument
                        // methods pass null args, hence the null check.
                        s_transactionCalls.add(method.getName() + (args != null && args[0] == transaction ? "(tx)" : ""));
                        return method.getName().equals("getTransaction") || method.getName().equals("suspend") ? transaction : null;
                    }
                });
    }

    @Test
    public void callsRunAsTheSubjectOfTheCustomAuthentication() {
        s_transactionCalls.clear();
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("security/authentication-context.xml");
        assertEquals("anonymous", context.getBean("anonymousService", Service.class).whoAmI());
        assertEquals("kim", context.getBean("kimService", Service.class).whoAmI());
        // Only the kim call adds entries, in the order getTransaction, suspend, then resume with
        // the suspended transaction.
        assertEquals(Arrays.asList("getTransaction", "suspend", "resume(tx)"), s_transactionCalls);
        context.close();
    }

    @Test
    public void securityExceptionsCleanTheUserAndCustomOnesAreRetried() {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("security/authentication-context.xml");
        Service service = context.getBean("kimService", Service.class);
        KimAuthentication authentication = context.getBean(KimAuthentication.class);
        // The profile's user is set to lee, so clean receives lee rather than the name of the
        // login subject.
        SecurityContext.setUserProfile(new UserProfile(new UserPrincipal("lee")));
        try {
            service.fail("security");
            fail("the SecurityException was swallowed");
        } catch (SecurityException expected) {
        }
        // A SecurityException is rethrown to the caller after clean has been called once.
        assertEquals(Arrays.asList("lee"), authentication.m_cleaned);

        // The StaleCredentialsException is not seen by the caller: the advice retries, and the
        // retried call runs as kim.
        assertEquals("retried as kim", service.fail("stale"));
        // The retry also cleans the profile's user, adding a second lee.
        assertEquals(Arrays.asList("lee", "lee"), authentication.m_cleaned);
        context.close();
    }
}
