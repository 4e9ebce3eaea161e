package com.valmetro.framework.config;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

public class LdapProvidersTest {

    private static final String BASE = "dc=valmetro,dc=com";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private InMemoryDirectoryServer m_server;

    @Before
    public void startServer() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
        config.setSchema(null); // the configuration object classes are not in the standard schema
        config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
        // Port 0 lets the listener take a free port; useProvider reads it back with getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        m_server = new InMemoryDirectoryServer(config);
        // The base entry must exist before any entry below it can be added.
        m_server.add("dn: " + BASE, "objectClass: domain", "dc: valmetro");
        m_server.startListening();
    }

    @After
    public void stopServer() throws Exception {
        m_server.shutDown(true);
        // Without the reset, the next test would reuse the tree loaded from this server.
        TestEnvironment.resetConfigContext();
    }

    /** binds as the directory manager, or anonymously, with none of the three security properties */
    private void useProvider(String providerClass, boolean anonymous) throws Exception {
        Properties environment = new Properties();
        environment.setProperty("configProviderClass", providerClass);
        environment.setProperty("jndi.factory", "com.sun.jndi.ldap.LdapCtxFactory");
        environment.setProperty("jndi.url", "ldap://localhost:" + m_server.getListenPort() + "/" + BASE);
        // An anonymous run leaves out all three security properties rather than sending empty
        // ones.
        if (!anonymous) {
            environment.setProperty("jndi.authentication", "simple");
            environment.setProperty("jndi.principal", "cn=Directory Manager");
            environment.setProperty("jndi.credentials", "secret");
        }
        // use resets ConfigContext itself, so the tree is always loaded afresh with this
        // environment.
        TestEnvironment.use(folder.getRoot(), "ldap/appCtx.properties", environment);
    }

    private static String xml(String body) {
        // The body is wrapped in one group root with the DTD declaration and is stored as an
        // entry's description.
        return "<?xml version=\"1.0\"?><!DOCTYPE group SYSTEM \"valmetro-config.dtd\"><group>" + body + "</group>";
    }

    @Test
    public void xmlProviderReadsTheXmlOfEachComponentEntry() throws Exception {
        // Base gives max 42 and timeout 30, and otherApp's shared entry gives timeout 60. The
        // assertions expect timeout 60 and max 42.
        m_server.add("dn: ou=TestApp," + BASE, "objectClass: organizationalUnit", "ou: TestApp");
        m_server.add("dn: ou=base,ou=TestApp," + BASE, "objectClass: organizationalUnit", "ou: base",
                "description: " + xml("<group name=\"limits\"><prop name=\"max\">42</prop><prop name=\"timeout\">30</prop></group>"
                        + "<list name=\"hosts\"><string>alpha</string></list>"));
        m_server.add("dn: ou=otherApp," + BASE, "objectClass: organizationalUnit", "ou: otherApp");
        m_server.add("dn: ou=shared,ou=otherApp," + BASE, "objectClass: organizationalUnit", "ou: shared",
                "description: " + xml("<group name=\"limits\"><prop name=\"timeout\">60</prop></group>"));
        useProvider("com.valmetro.framework.config.ldap.LdapXmlProvider", true);

        assertEquals("42", ConfigContext.getProperty("limits/max"));
        assertEquals("60", ConfigContext.getProperty("limits/timeout"));
        assertEquals(Arrays.asList("alpha"), ConfigContext.getList("hosts"));
    }

    @Test
    public void nodeProviderAndParserReadTheConfigurationEntries() throws Exception {
        String app = "cn=TestApp,cn=apps," + BASE;
        // Container entries use one object class and value leaves the other. A leaf with several
        // values is read as a list.
        m_server.add("dn: cn=apps," + BASE, "objectClass: telusconfigapplication", "cn: apps");
        m_server.add("dn: " + app, "objectClass: telusconfigapplication", "cn: TestApp");
        m_server.add("dn: cn=base," + app, "objectClass: telusconfigapplication", "cn: base");
        m_server.add("dn: cn=limits,cn=base," + app, "objectClass: telusconfigapplication", "cn: limits");
        m_server.add("dn: cn=max,cn=limits,cn=base," + app, "objectClass: telusconfigstringvaluedobject", "cn: max",
                "telusconfigstringvalue: 42");
        m_server.add("dn: cn=hosts,cn=base," + app, "objectClass: telusconfigstringvaluedobject", "cn: hosts",
                "telusconfigstringvalue: alpha", "telusconfigstringvalue: beta");
        m_server.add("dn: cn=otherApp,cn=apps," + BASE, "objectClass: telusconfigapplication", "cn: otherApp");
        m_server.add("dn: cn=shared,cn=otherApp,cn=apps," + BASE, "objectClass: telusconfigapplication", "cn: shared");
        m_server.add("dn: cn=owner,cn=shared,cn=otherApp,cn=apps," + BASE, "objectClass: telusconfigstringvaluedobject",
                "cn: owner", "telusconfigstringvalue: ops");
        useProvider("com.valmetro.framework.config.ldap.LdapNodeProvider", false);

        assertEquals("42", ConfigContext.getProperty("limits/max"));
        assertEquals(Arrays.asList("alpha", "beta"), ConfigContext.getList("hosts"));
        assertEquals("ops", ConfigContext.getProperty("owner"));

        // The DN is given without BASE, which the jndi.url already ends in.
        BasicPropertyNodeImpl parsed = LDAPNodeParser.parse("cn=base,cn=TestApp,cn=apps");
        assertEquals("42", PropertyNodeHelper.getProperty(parsed, new String[] { "limits", "max" }));
        assertEquals(Arrays.asList("alpha", "beta"), parsed.getList("hosts"));

        // The same entries are read again with an anonymous bind; useProvider resets the context
        // first.
        useProvider("com.valmetro.framework.config.ldap.LdapNodeProvider", true);
        assertEquals("42", ConfigContext.getProperty("limits/max"));
    }
}
