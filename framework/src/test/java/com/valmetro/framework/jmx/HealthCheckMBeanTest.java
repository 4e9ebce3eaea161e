/*
 * Starts a real SOAP endpoint on a loopback HTTP server, a mock JNDI tree and a web application
 * context. It then asks HealthCheckMBean for a report covering data source, JNDI, web service, EJB
 * and custom checks. The report opens with the overall SUCCESSFUL or FAILED and has one line per
 * checked bean. The second part clears JNDI, and the checks that depend on it must then report
 * FAILED.
 */
package com.valmetro.framework.jmx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmetro.framework.util.spring.SpringHelpersTest.Greeter;
import com.valmetro.framework.util.spring.SpringHelpersTest.GreeterImpl;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.sun.net.httpserver.HttpServer;

import stubs.ejb.StandInSessionHome;

public class HealthCheckMBeanTest {

    /**
     * Minimal JAX-WS contract for the endpoint that the web service check calls.
     */
    @WebService(name = "Ping", targetNamespace = "http://health.valmetro.com/")
    public interface PingPort {
        @WebMethod
        String ping();
    }

    @WebService(endpointInterface = "com.valmetro.framework.jmx.HealthCheckMBeanTest$PingPort", serviceName = "PingService",
            portName = "PingPort", targetNamespace = "http://health.valmetro.com/")
    public static class PingEndpoint implements PingPort {
        public String ping() {
            return "pong";
        }
    }

    /**
     * A custom check that always passes. The text it appends must come just before its own result
     * line in the report, as a later assertion shows.
     */
    public static class DiskSpaceCheck implements HealthCheck {
        public Boolean check(StringBuilder res) {
            res.append("\n - disk space ok");
            return Boolean.TRUE;
        }
    }

    @Test
    public void checksEachEndpointOfTheWebApplication() throws Exception {
        // Port 0 lets the system pick a free port. That port goes into the ping.url system
        // property before refresh, so the context can resolve it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        Endpoint endpoint = Endpoint.create(new PingEndpoint());
        endpoint.publish(server.createContext("/ping"));
        // emptyActivatedContextBuilder installs this builder as the JNDI provider for the JVM, so
        // lookups made by the context see these bindings.
        SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        jndi.bind("mail/Session", new HashMap<String, String>());
        jndi.bind("ejb/Greeter", new StandInSessionHome(Greeter.class, new GreeterImpl()));
        MockServletContext servletContext = new MockServletContext();
        XmlWebApplicationContext context = new XmlWebApplicationContext();
        context.setServletContext(servletContext);
        context.setConfigLocation("classpath:spring/health-context.xml");
        try {
            System.setProperty("ping.url", "http://localhost:" + server.getAddress().getPort() + "/ping");
            context.refresh();
            // After refresh, the started context is stored as the root web application context on
            // the servlet context.
            servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
            HealthCheckMBean healthCheck = context.getBean(HealthCheckMBean.class);

            String report = healthCheck.check();
            assertTrue(report, report.startsWith("SUCCESSFUL\n"));
            assertTrue(report, report.contains("Datasource check SUCCESSFUL : dataSource"));
            assertTrue(report, report.contains("JNDI object check SUCCESSFUL : mailSession"));
            assertTrue(report, report.contains("Webservice check SUCCESSFUL : pingService"));
            assertTrue(report, report.contains("EJB check SUCCESSFUL : greeterEjb"));
            assertTrue(report, report.contains("disk space ok\n - Custom check SUCCESSFUL : diskSpace"));
            // A bean named brokenDataSource must not appear in the report at all.
            assertFalse(report, report.contains("brokenDataSource"));

            // Clearing the bindings leaves the mail session and the EJB home unresolvable.
            // getHealthCheckResults must then report FAILED overall and for both checks.
            jndi.clear();
            report = healthCheck.getHealthCheckResults();
            assertTrue(report, report.startsWith("FAILED\n"));
            assertTrue(report, report.contains("JNDI object check FAILED : mailSession"));
            assertTrue(report, report.contains("EJB check FAILED : greeterEjb"));
        } finally {
            context.close();
            endpoint.stop();
            server.stop(0);
        }
    }
}
