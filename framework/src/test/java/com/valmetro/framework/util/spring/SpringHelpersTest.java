package com.valmetro.framework.util.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.exception.ConfigurationException;
import com.valmetro.framework.monitor.CreateArtifactAdviceTest.RecordingSender;
import com.valmetro.framework.monitor.error.ErrorArtifact;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;

import javax.ejb.SessionContext;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

import stubs.ejb.StandInSessionHome;

public class SpringHelpersTest {

    public interface Greeter {
        String greet(String name);

        String greetAll(String names);

        String farewell(String name);

        String fail(String message);
    }

    public static class GreeterImpl implements Greeter {
        private final String m_greeting;

        public GreeterImpl() {
            this("Hello");
        }

        public GreeterImpl(String greeting) {
            m_greeting = greeting;
        }

        public String greet(String name) {
            return m_greeting + " " + name;
        }

        public String greetAll(String names) {
            return m_greeting + " all: " + names;
        }

        public String farewell(String name) {
            // Ignores name and reports the greeting, so the result names the target instance that
            // answered.
            return "Bye from " + m_greeting;
        }

        public String fail(String message) {
            throw new IllegalStateException(message);
        }
    }

    public static class Exclaiming implements MethodInterceptor {
        public Object invoke(MethodInvocation invocation) throws Throwable {
            return invocation.proceed() + "!";
        }
    }

    /** an application's session bean */
    public static class GreeterBean extends AbstractStatelessSessionBean {
        private static final long serialVersionUID = 1L;
        Greeter m_greeter;

        protected void onEjbCreate() {
            // Runs from ejbCreate, so the test sets the session context first and then calls
            // ejbCreate.
            m_greeter = (Greeter) getBean("factory.services", "greeter");
        }
    }

    private static ClassPathXmlApplicationContext s_context;

    @BeforeClass
    public static void startContainer() throws Exception {
        // Installs a fresh in-memory JNDI as the initial context; the homes are bound before
        // spring/proxies.xml is loaded so they are there for lookup.
        SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        jndi.bind("ejb/GreeterLocal", new StandInSessionHome(Greeter.class, new GreeterImpl("Hi")));
        // Hi and Howdy mark the local and remote homes in the results.
        jndi.bind("ejb/GreeterRemote", new StandInSessionHome(Greeter.class, new GreeterImpl("Howdy")));
        s_context = new ClassPathXmlApplicationContext("spring/proxies.xml");
    }

    @AfterClass
    public static void stopContainer() {
        s_context.close();
    }

    private static BlockingQueue<?> loggedErrors() {
        // The errors bean is a RecordingSender; its queue holds the error artifacts sent to it.
        return ((RecordingSender) SingletonBeanFinder.getBean("factory.fwError", "errors")).m_artifacts;
    }

    @Test
    public void serviceProxiesReachPojosAndSessionBeans() {
        assertEquals("Hello Kim!", s_context.getBean("pojoGreeter", Greeter.class).greet("Kim"));
        assertEquals("Hi Kim!", s_context.getBean("localGreeter", Greeter.class).greet("Kim"));
        Greeter remote = s_context.getBean("remoteGreeter", Greeter.class);
        // No "!" here, so Exclaiming is not applied to the remote proxy.
        assertEquals("Howdy Kim", remote.greet("Kim"));
        // The & prefix asks Spring for the factory bean itself, here a ServiceProxy, rather than
        // the Greeter it makes.
        assertEquals("remote", s_context.getBean("&remoteGreeter", ServiceProxy.class).getServiceType());

        try {
            remote.fail("no such customer");
            fail("the failure was lost");
        } catch (IllegalStateException expected) {
        }
        // The failure reaches the caller unchanged and is also logged with its exception type.
        assertEquals(IllegalStateException.class.getName(), ((ErrorArtifact) loggedErrors().poll()).getExceptionType());
    }

    @Test
    public void delegatingProxiesDispatchByMethodName() {
        Greeter desk = s_context.getBean("desk", Greeter.class);
        assertEquals("Bonjour Kim", desk.greet("Kim"));
        assertEquals("HEY all: Kim, Lee", desk.greetAll("Kim, Lee"));
        // desk routes by method name: greet goes to a Bonjour target, greetAll to a HEY target,
        // and farewell to the default Hello one.
        assertEquals("Bye from Hello", desk.farewell("Kim"));
        try {
            desk.fail("closed");
            fail("the target's exception was lost");
        } catch (IllegalStateException expected) {
            // The target's own exception and message arrive, not a wrapper.
            assertEquals("closed", expected.getMessage());
        }

        Greeter mixed = s_context.getBean("mixedGreeter", Greeter.class);
        assertEquals("Hello Kim", mixed.greet("Kim"));
        // mixedGreeter routes the other way: greet goes to Hello and farewell to Bonjour.
        assertEquals("Bye from Bonjour", mixed.farewell("Kim"));
    }

    @Test
    public void beanFindersReadTheApplicationsFactories() {
        assertEquals("Hello Kim", ((Greeter) BeanFinder.getBean("factory.services", "greeter")).greet("Kim"));
        assertEquals("Hello Lee", ((Greeter) SingletonBeanFinder.getBean("factory.services", "greeter")).greet("Lee"));
        try {
            // A name missing from the factory raises ConfigurationException.
            BeanFinder.getBean("factory.services", "noSuchBean");
            fail("found a bean that is not there");
        } catch (ConfigurationException expected) {
        }
    }

    @Test
    public void statelessSessionBeanProxiesItsPojo() throws Exception {
        GreeterBean bean = new GreeterBean();
        // A SessionContext proxy that answers every call with null is enough for setSessionContext
        // here.
        bean.setSessionContext((SessionContext) Proxy.newProxyInstance(SessionContext.class.getClassLoader(),
                new Class<?>[] { SessionContext.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                }));
        bean.ejbCreate();

        // The pojo comes back wrapped in a CGLIB class proxy.
        assertTrue(AopUtils.isCglibProxy(bean.m_greeter));
        assertEquals("Hello Kim", bean.m_greeter.greet("Kim"));
        // Cleared first, so the count below holds only this failure.
        loggedErrors().clear();
        try {
            bean.m_greeter.fail("broken");
            fail("the failure was lost");
        } catch (IllegalStateException expected) {
        }
        // Exactly one artifact, so the proxy logged the failure once.
        assertEquals(1, loggedErrors().size());
    }
}
