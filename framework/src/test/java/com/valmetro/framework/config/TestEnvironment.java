package com.valmetro.framework.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

/**
 * Gives ConfigContext an environment.properties made at run time (for servers on a free port), found as an
 * application server would find it: through the thread's context class loader.
 */
public class TestEnvironment {

    /** ConfigContext keeps its tree once loaded; its own reset() lets a test start again */
    public static void resetConfigContext() throws Exception {
        Method reset = ConfigContext.class.getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    /** the environment of the test application's configuration files */
    public static Properties fileProvider() {
        Properties environment = new Properties();
        environment.setProperty("configProviderClass", "com.valmetro.framework.config.file.FileXmlProvider");
        environment.setProperty("configRootPath", "target/test-classes/config");
        return environment;
    }

    public static void use(File folder, String appCtxFile, Properties environment) throws Exception {
        // Reset first, or the tree already loaded would be kept under the new environment.
        resetConfigContext();
        // The folder is the URL of the loader set below, so this file name resolves as a resource
        // and must match configEnvFile.
        OutputStream out = new FileOutputStream(new File(folder, "run-environment.properties"));
        environment.store(out, null);
        out.close();
        // The parent is this class's loader, so classpath resources such as the appCtx file are
        // still found.
        Thread.currentThread().setContextClassLoader(
                new URLClassLoader(new URL[] { folder.toURI().toURL() }, TestEnvironment.class.getClassLoader()));
        // These are JVM-wide system properties and stay set after the test.
        System.setProperty("configEnvFile", "run-environment.properties");
        System.setProperty("configAppCtxFile", appCtxFile);
    }
}
