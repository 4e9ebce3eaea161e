package com.valmetro.framework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ConfigSpringAndJmxTest {

    @Test
    public void placeholderConfigurerResolvesFromConfigurationThenItsOwnProperties() {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("spring/placeholders.xml");
        Map<?, ?> settings = context.getBean("settings", Map.class);
        assertEquals("43", settings.get("max"));
        assertEquals("Hello Kim from TestApp", settings.get("greeting"));
        assertEquals("from the configurer", settings.get("local"));
        context.close();
    }

    @Test
    public void configurationMBeanIsExportedWithTheApplicationsName() throws Exception {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("fw-refresh-spring.xml");
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        // The domain joins the application id and version, so it must agree with the ApplicationId
        // and ApplicationVersion attributes read below.
        ObjectName name = new ObjectName("VALMETRO.TestApp-2_1:type=Configuration,name=ConfigurationFramework");

        assertEquals("TestApp", server.getAttribute(name, "ApplicationId"));
        assertEquals("2_1", server.getAttribute(name, "ApplicationVersion"));
        assertEquals("Test application", server.getAttribute(name, "ApplicationName"));
        assertEquals("CMDB-42", server.getAttribute(name, "CmdbAppId"));
        assertEquals("3.0.1", server.getAttribute(name, "FwVersion"));
        String[] signature = { String.class.getName() };
        assertEquals("Kim", server.invoke(name, "getProperty", new Object[] { "user/name" }, signature));
        String limits = (String) server.invoke(name, "getProperties", new Object[] { "limits" }, signature);
        // The leading line break makes each match start a line, so "max=43" cannot be satisfied by
        // a longer key ending in max.
        assertTrue(limits, limits.contains("\nmax=43") && limits.contains("\ntimeout=60"));

        // This edits the copy in the build output, not the source file.
        File override = new File("target/test-classes/config/TestApp/override.xml");
        byte[] original = Files.readAllBytes(override.toPath());
        try {
            // Every "43" in the file becomes "44"; the assertion below expects limits/max to be
            // among them.
            Files.write(override.toPath(), new String(original, StandardCharsets.UTF_8).replace("43", "44").getBytes(StandardCharsets.UTF_8));
            server.invoke(name, "refresh", new Object[0], new String[0]);
            assertEquals("44", server.invoke(name, "getProperty", new Object[] { "limits/max" }, signature));
        } finally {
            Files.write(override.toPath(), original);
            ConfigContext.refresh();
        }
        context.close();
    }
}
