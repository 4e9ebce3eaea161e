package com.valmetro.framework.security.service.impl;

import static org.junit.Assert.assertEquals;

import com.valmetro.framework.config.ConfigContext;
import com.valmetro.framework.config.TestEnvironment;

import java.lang.reflect.Method;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PilotSecuritySvcImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void systemSourceIdIsTheEnvironmentPropertyNamedByTheApplication() throws Exception {
        PilotSecuritySvcImpl service = new PilotSecuritySvcImpl();
        assertEquals(Integer.valueOf(7), service.getSystemSourceId("TestApp"));

        Method reset = ConfigContext.class.getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        Properties environment = new Properties();
        environment.setProperty("configProviderClass", "com.valmetro.framework.config.file.FileXmlProvider");
        environment.setProperty("configRootPath", "target/test-classes/config");
        TestEnvironment.use(folder.getRoot(), "appCtx.properties", environment);
        assertEquals(ConfigContext.APPCTX_DATASOURCE_ID_NONE, service.getSystemSourceId("TestApp"));
    }
}
