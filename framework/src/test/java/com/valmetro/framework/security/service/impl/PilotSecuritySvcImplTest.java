/*
 * Checks that the system source id for an application comes from the active environment: 7 under
 * the test defaults, the no-datasource constant after switching.
 */
package com.valmetro.framework.security.service.impl;

import static org.junit.Assert.assertEquals;

import com.valmetro.framework.config.ConfigContext;
import com.valmetro.framework.config.TestEnvironment;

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

        // The test writes no file into this folder, so appCtx.properties is not found there.
        TestEnvironment.use(folder.getRoot(), "appCtx.properties", TestEnvironment.fileProvider());
        assertEquals(ConfigContext.APPCTX_DATASOURCE_ID_NONE, service.getSystemSourceId("TestApp"));
    }
}
