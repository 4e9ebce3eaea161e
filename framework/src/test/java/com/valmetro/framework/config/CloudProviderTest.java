package com.valmetro.framework.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.cloudconfig.CloudConfigServer;

public class CloudProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CloudConfigServer m_server;

    @After
    public void stopServer() {
        // Runs after each test, so every test must assign and start m_server.
        m_server.stop();
    }

    @Test
    public void mergesTheBodiesTheServiceResolves() throws Exception {
        m_server = new CloudConfigServer(new File("src/test/resources/cloud"), 0);
        m_server.start();
        Properties environment = new Properties();
        environment.setProperty("configProviderClass", "com.valmetro.framework.config.cloud.CloudProvider");
        environment.setProperty("fwCloudConfig", m_server.getUrl());
        environment.setProperty("fwEnv", "dev");
        TestEnvironment.use(folder.getRoot(), "cloud/appCtx.properties", environment);

        // These values come from the served bodies merged with appCtx settings. fw_appId comes
        // from the application properties and PATH from the process environment.
        assertEquals("42", ConfigContext.getProperty("limits/max"));
        assertEquals("45", ConfigContext.getProperty("limits/timeout"));
        assertEquals("fast", ConfigContext.getProperty("mode"));
        assertEquals(Arrays.asList("alpha", "beta"), ConfigContext.getList("hosts"));
        assertEquals("Maintenance on Sunday", ConfigContext.getProperty("motd.properties"));
        assertEquals("ops", ConfigContext.getProperty("shared/owner"));
        assertEquals("TestApp", ConfigContext.getProperty("fw_appId"));
        assertEquals(System.getenv("PATH"), ConfigContext.getProperty("PATH"));
    }
}
