/*
 * Runs one scenario against two UserAliasSvc implementations over the same DataSource. One is an
 * iBatis bean from the Spring data context; the other is a MyBatis service wired by hand. The
 * scenario maps global user ids to alias ids and back, derives user type codes from the shape of
 * the id, and reads alias type ids per resource. Each run passes its own prefix, so the rows it
 * adds to the shared tables do not collide with the other run's rows.
 */
package com.valmetro.framework.integration.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.valmetro.framework.exception.ObjectNotFoundException;
import com.valmetro.framework.integration.user.service.UserAliasSvc;
import com.valmetro.framework.integration.user.service.impl.UserAliasSvc3Impl;

import javax.sql.DataSource;

import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.LocalCacheScope;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class UserAliasTest {

    /**
     * Shared by both tests and closed once after both have run. s_jdbc reads and changes the
     * tables directly, beside the services.
     */
    private static ClassPathXmlApplicationContext s_context;
    private static JdbcTemplate s_jdbc;

    @BeforeClass
    public static void startContext() {
        s_context = new ClassPathXmlApplicationContext("data/data-context.xml");
        s_jdbc = new JdbcTemplate(s_context.getBean(DataSource.class));
    }

    @AfterClass
    public static void closeContext() {
        s_context.close();
    }

    private static void checkAliases(UserAliasSvc service, String prefix) throws Exception {
        // Moving the alias type off resource 1001 makes the first lookup fail. The finally block
        // moves it back even when the assertion fails, so the rest of the scenario and the other
        // test see the original row.
        s_jdbc.update("UPDATE ALIAS_TYPE SET RESOURCE_ID = 9001 WHERE RESOURCE_ID = 1001");
        try {
            service.getAliasForUser(VendorCodeEnum.ENABLER, prefix + "kim@example.com");
            fail("alias given for a vendor whose resource has no alias type");
        } catch (ObjectNotFoundException expected) {
        } finally {
            s_jdbc.update("UPDATE ALIAS_TYPE SET RESOURCE_ID = 1001 WHERE RESOURCE_ID = 9001");
        }
        // The first call creates the alias and stores it in USER_ALIAS. A second call for the same
        // user must return the same alias, and another user must get a different one.
        String alias = service.getAliasForUser(VendorCodeEnum.ENABLER, prefix + "kim@example.com");
        assertEquals(alias, service.getAliasForUser(VendorCodeEnum.ENABLER, prefix + "kim@example.com"));
        assertNotEquals(alias, service.getAliasForUser(VendorCodeEnum.ENABLER, prefix + "lee@example.com"));
        assertEquals(alias, s_jdbc.queryForObject(
                "SELECT ALIAS_USER_ID FROM USER_ALIAS WHERE GLOBAL_USER_ID = ?", String.class, prefix + "kim@example.com"));
        // The reverse lookup takes the resource id and the alias and yields the global user id.
        assertEquals(prefix + "kim@example.com", service.getUserForAliasUser(1001L, alias));
        try {
            service.getUserForAliasUser(1001L, "no-such-alias");
            fail("unknown alias mapped");
        } catch (ObjectNotFoundException expected) {
        }

        // The user type code is expected to follow the id's shape: a "SYS-" prefix gives SU, "T"
        // plus six characters gives TM, and other ids give EU. The substring keeps six characters
        // after the "T" whatever the prefix length; for example, prefix "my" gives "Tmy3456".
        for (String[] user : new String[][] { { "SYS-" + prefix + "batch", "SU" }, { "T" + prefix + "123456".substring(prefix.length()), "TM" },
                { "X" + prefix + "123456", "EU" } }) {
            service.getAliasForUser(VendorCodeEnum.ENABLER, user[0]);
            assertEquals(user[1], s_jdbc.queryForObject(
                    "SELECT USER_TYPE_CD FROM USER_ALIAS WHERE GLOBAL_USER_ID = ?", String.class, user[0]));
        }

        // The row's values are built from the prefix length, giving 12 and 12002 for "i" and 22
        // and 22002 for "my", so each run inserts its own row. After the row is deleted, the
        // second getAliasTypeId call must still return the first answer, so the service is
        // expected to keep it.
        s_jdbc.update("INSERT INTO ALIAS_TYPE VALUES (" + prefix.length() + "2, " + prefix.length() + "2002, 'OTHER')");
        Long aliasType = service.getAliasTypeId(Long.valueOf(prefix.length() + "2002"));
        s_jdbc.update("DELETE FROM ALIAS_TYPE WHERE RESOURCE_ID = " + prefix.length() + "2002");
        assertEquals(aliasType, service.getAliasTypeId(Long.valueOf(prefix.length() + "2002")));
    }

    @Test
    public void iBatisServiceCreatesAndMapsAliases() throws Exception {
        checkAliases(s_context.getBean("userAliasSvc", UserAliasSvc.class), "i");
    }

    @Test
    public void myBatisServiceCreatesAndMapsAliases() throws Exception {
        // The MyBatis service is built without Spring: a Configuration on the context's DataSource
        // with JDBC transactions, the mapper registered, and an auto-commit session from
        // openSession(true). Auto-commit makes each insert visible to s_jdbc at once.
        Configuration configuration = new Configuration(
                new Environment("test", new JdbcTransactionFactory(), s_context.getBean(DataSource.class)));
        configuration.setLocalCacheScope(LocalCacheScope.STATEMENT); // the test changes tables beside the session
        configuration.addMapper(UserAliasMapper.class);
        SqlSessionFactory factory = new SqlSessionFactoryBuilder().build(configuration);
        UserAliasSvc3Impl service = new UserAliasSvc3Impl();
        service.setUserAliasMapper(factory.openSession(true).getMapper(UserAliasMapper.class));
        checkAliases(service, "my");
    }
}
