/*
 * Calls JmxBootstrap.preStart as a WebLogic application lifecycle event would, then inspects the
 * platform MBean server for what it registered. The first call uses the default Spring files and
 * is expected to register the configuration MBean. After TestEnvironment points at the configured
 * properties file, a second call is expected to register a Health MBean under another domain,
 * without the configuration MBean.
 */
package com.valmetro.framework.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmetro.framework.config.TestEnvironment;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.application.ApplicationLifecycleEvent;

public class JmxBootstrapTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void preStartExportsTheDefaultOrTheConfiguredSpringFiles() throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        new JmxBootstrap().preStart(new ApplicationLifecycleEvent());
        ObjectName configuration = new ObjectName("VALMETRO.TestApp-2_1:type=Configuration,name=ConfigurationFramework");
        assertEquals("TestApp", server.getAttribute(configuration, "ApplicationId"));

        TestEnvironment.use(folder.getRoot(), "jmx/appCtx.properties", TestEnvironment.fileProvider());
        new JmxBootstrap().preStart(new ApplicationLifecycleEvent());
        assertTrue(server.isRegistered(new ObjectName("VALMETRO.TestApp-3_0:type=Health")));
        assertFalse(server.isRegistered(new ObjectName("VALMETRO.TestApp-3_0:type=Configuration,name=ConfigurationFramework")));
    }
}
