package com.valmetro.framework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.exception.ConfigurationException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class ConfigContextTest {

    @After
    public void tearDown() throws Exception {
        // Clearing the override and resetting makes the next test load from the default appCtx
        // file again.
        System.clearProperty("configAppCtxFile");
        TestEnvironment.resetConfigContext();
    }

    @Test
    public void readsComponentsInLoadSequence() {
        assertEquals("TestApp", ConfigContext.getApplicationId());
        assertEquals("2_1", ConfigContext.getApplicationVersion());
        assertEquals(Integer.valueOf(7), ConfigContext.getDataSourceId());

        assertEquals("Kim", ConfigContext.getProperty("user/name"));
        assertEquals("Kim", ConfigContext.getProperty(new String[] { "user", "name" }));
        assertEquals(43, ConfigContext.getPropertyAsInt("limits/max"));
        assertEquals(60, ConfigContext.getPropertyAsInt(new String[] { "limits", "timeout" }));
        assertEquals(9000000000L, ConfigContext.getPropertyAsLong("limits/big"));
        assertEquals(0.75, ConfigContext.getPropertyAsDouble("limits/ratio"), 0);
        assertTrue(ConfigContext.getPropertyAsBoolean("limits/enabled"));
        assertEquals(Arrays.asList("alpha", "beta", "gamma"), ConfigContext.getList("hosts"));
        assertNull(ConfigContext.getProperty("limits/none"));
        assertEquals("43", ConfigContext.getPropertyNode("limits").getProperty("max"));
        assertEquals("Kim", ConfigContext.getPropertyNode(new String[] { "user" }).getProperty("name"));

        assertEquals("Hello Kim from TestApp", ConfigContext.getProperty("greeting"));
        // getProperty resolves placeholders, while getProperties without the flag returns the raw
        // text.
        assertEquals(System.getProperty("user.home") + "/app", ConfigContext.getProperty("user/home"));
        assertEquals("${user.home}/app", ConfigContext.getProperties("user").getProperty("home"));
        Properties resolved = ConfigContext.getProperties("user", true);
        assertEquals(System.getProperty("user.home") + "/app", resolved.getProperty("home"));
        assertEquals("Kim", resolved.getProperty("name"));

        assertEquals("Test application", ConfigContext.getProperty("fw_appName"));
        assertEquals("2_1", ConfigContext.getProperty("fw_appVersion"));
        assertEquals("CMDB-42", ConfigContext.getProperty("fw_cmdbAppId"));
        assertEquals("2026-12-01", ConfigContext.getProperty("fw_buildDate"));
        assertEquals("3.0.1", ConfigContext.getProperty("fw_fwVersion"));
    }

    @Test
    public void aStoreWithoutTheComponentsStillGivesTheFrameworkProperties() {
        // Every component loads as null, yet loadConfiguration must still give the fw_ properties
        // from the application properties.
        ConfigProvider store = new ConfigProvider() {
            public void init(Properties envProps, Properties appProps) {
                setEnvProperties(envProps);
                setAppProperties(appProps);
            }

            protected BasicPropertyNodeImpl loadConfigurationComponent(String appId, String compName) {
                return null;
            }
        };
        Properties app = new Properties();
        app.setProperty("appId", "TestApp");
        store.init(new Properties(), app);
        assertEquals("TestApp", store.loadConfiguration().getProperty("fw_appId"));
    }

    @Test
    public void configurationErrors() throws Exception {
        try {
            ConfigContext.getProperty("broken");
            fail("unresolvable placeholder resolved");
        } catch (ConfigurationException expected) {
            assertTrue(expected.getMessage().contains("${no/such/thing}"));
        }
        try {
            // A missing boolean throws rather than reading as false.
            ConfigContext.getPropertyAsBoolean("limits/none");
            fail("missing boolean read");
        } catch (ConfigurationException expected) {
        }

        // Reset first, so the next access reloads and has to read the missing file.
        TestEnvironment.resetConfigContext();
        System.setProperty("configAppCtxFile", "noSuchAppCtx.properties");
        try {
            ConfigContext.getProperty("user/name");
            fail("loaded without an appCtx file");
        } catch (ConfigurationException expected) {
            assertTrue(expected.getMessage().contains("noSuchAppCtx.properties"));
        }
    }

    @Test
    public void refreshReadsChangedFiles() throws Exception {
        // Edits the copy under target/test-classes; the finally block restores it.
        File override = new File("target/test-classes/config/TestApp/override.xml");
        byte[] original = Files.readAllBytes(override.toPath());
        assertEquals("43", ConfigContext.getProperty("limits/max"));
        try {
            Files.write(override.toPath(), new String(original, StandardCharsets.UTF_8).replace("43", "44").getBytes(StandardCharsets.UTF_8));
            // The change is invisible until refresh, so values are cached between loads.
            assertEquals("43", ConfigContext.getProperty("limits/max"));
            ConfigContext.refresh();
            assertEquals("44", ConfigContext.getProperty("limits/max"));
            // Refresh replaces lists rather than appending: the three hosts stay three.
            assertFalse(ConfigContext.getList("hosts").size() > 3);
        } finally {
            Files.write(override.toPath(), original);
        }
    }
}
