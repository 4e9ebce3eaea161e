/*
 * Checks AuthorizationController decisions against rule tables in an in-memory H2 database, which
 * a @BeforeClass method fills once from a DDL script and a data script. Properties maps carry the
 * checked amount under "ThresholdRule.value". Two tests add rows through JdbcTemplate to the same
 * database the controller reads. One adds a second role (id 5) for the user in KIM with its own
 * time window and threshold, then removes those rows in a finally block. The other adds time
 * windows for shift/handover that stay in the database afterwards.
 */
package com.valmetro.framework.security.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Principal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import com.sun.security.auth.UserPrincipal;

public class AuthorizationControllerTest {

    private static final Principal KIM = new UserPrincipal("kim");
    private static final Principal LEE = new UserPrincipal("lee");
    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes,
     * so the scripts' rows and later inserts stay visible for the whole run.
     */
    private static final DriverManagerDataSource DATABASE =
            new DriverManagerDataSource("jdbc:h2:mem:authorization;DB_CLOSE_DELAY=-1", "sa", "");

    /** the application's database, which conf/authorization-config.xml points at */
    @BeforeClass
    public static void createRuleTables() {
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
        populator.addScript(new ClassPathResource("com/valmetro/framework/security/authorization/authorization-ddl.sql"));
        populator.addScript(new ClassPathResource("security/authorization-data.sql"));
        DatabasePopulatorUtils.execute(populator, DATABASE);
    }

    /**
     * Wraps the amount that threshold rules compare against.
     */
    private static Map<String, Object> amount(double value) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("ThresholdRule.value", value);
        return properties;
    }

    @Test
    public void rulesOfTheResourceDecide() {
        assertTrue(AuthorizationController.isAuthorized(KIM, "account/view", null));
        assertFalse(AuthorizationController.isAuthorized(LEE, "account/view", null));
        assertTrue(AuthorizationController.isAuthorized(KIM, "account/transfer", amount(500)));
        assertFalse(AuthorizationController.isAuthorized(KIM, "account/transfer", amount(5000)));
        // A threshold resource with no properties is denied rather than raising an error.
        assertFalse(AuthorizationController.isAuthorized(KIM, "account/transfer", null));
        assertTrue(AuthorizationController.isAuthorized(KIM, "account/close", null));
        assertFalse(AuthorizationController.isAuthorized(KIM, "night/batch", null));
        // Returns normally when granted; the denied case throws, as the next test shows.
        AuthorizationController.checkAuthorized(KIM, "account/view", null);
    }

    @Test
    public void deniedAndUnprotectedResourcesAreSecurityErrors() {
        try {
            AuthorizationController.checkAuthorized(LEE, "account/view", null);
            fail("lee was let in");
        } catch (SecurityException expected) {
            assertEquals("Authorization Denied", expected.getMessage());
        }
        try {
            // A resource with no rules throws even from isAuthorized instead of returning false.
            AuthorizationController.isAuthorized(KIM, "unprotected", null);
            fail("a resource without rules was let through");
        } catch (SecurityException expected) {
            assertTrue(expected.getMessage().startsWith("No Rules"));
        }
        // Creating the context is enough for the two-argument checkAuthorized to decide for LEE;
        // the object itself is not kept.
        new AuthorizationContext(LEE);
        try {
            AuthorizationController.checkAuthorized("account/transfer", amount(1));
            fail("lee was let in through the authorization context");
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void eachRoleOfThePrincipalHasItsOwnWindowsAndThreshold() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        JdbcTemplate db = new JdbcTemplate(DATABASE);
        String insert = "INSERT INTO AUTH_RULE_PARAMETER VALUES (?, ?, 5, 1, ?, ?)";
        db.update("INSERT INTO AUTH_PRINCIPAL_ROLE VALUES ('kim', 5)");
        try {
            // night/batch: the clerk's window never comes; kim's second role has one that ended an hour ago
            db.update(insert, 4, 1, "start", "-5");
            // Role 5's window runs from -5 to hour - 1, so the current hour is outside and access
            // is denied; at 14, for example, the end is 13.
            db.update(insert, 4, 1, "end", String.valueOf(hour - 1));
            assertFalse(AuthorizationController.isAuthorized(KIM, "night/batch", null));
            // Moving the end to the current hour grants access, so the end hour itself counts as
            // inside the window, and one matching role is enough.
            db.update("UPDATE AUTH_RULE_PARAMETER SET ARGUMENT_VALUE = ? WHERE ROLE_ID = 5 AND ARGUMENT_NAME = 'end'", String.valueOf(hour));
            assertTrue(AuthorizationController.isAuthorized(KIM, "night/batch", null));

            // account/transfer: the second role may move less than 100, the clerk less than 1000
            db.update(insert, 2, 2, "threshold", "100");
            // The second role's limit of 100 does not block 500, because the clerk role still
            // allows it.
            assertTrue(AuthorizationController.isAuthorized(KIM, "account/transfer", amount(500)));
        } finally {
            // Removes role 5 so other tests see only the scripted roles, even when an assertion
            // above fails.
            db.update("DELETE FROM AUTH_RULE_PARAMETER WHERE ROLE_ID = 5");
            db.update("DELETE FROM AUTH_PRINCIPAL_ROLE WHERE ROLE_ID = 5");
        }
    }

    /** sets window number {@code set} of the time rule of shift/handover (rule set 5) for kim's role */
    private static void window(JdbcTemplate db, int set, int start, int end) {
        // Each window is two rows, start and end, sharing one parameter set number.
        String insert = "INSERT INTO AUTH_RULE_PARAMETER VALUES (5, 1, 10, ?, ?, ?)";
        db.update(insert, set, "start", String.valueOf(start));
        db.update(insert, set, "end", String.valueOf(end));
    }

    @Test
    public void timeRuleGrantsWithinOneOfItsWindowsOnly() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        JdbcTemplate db = new JdbcTemplate(DATABASE);
        // At hour 0 there is no earlier hour, so the first window is skipped rather than ending at
        // -1.
        if (hour > 0) {
            window(db, 1, 0, hour - 1);
        }
        // At 9, for example, the windows are 0 to 8 and 11 to 12, so neither covers 9 and access
        // is denied.
        window(db, 2, hour + 2, hour + 3);
        assertFalse(AuthorizationController.isAuthorized(KIM, "shift/handover", null));
        // Moving the second window's start to the current hour (9 to 12 in the example) puts the
        // hour inside one window, so access is granted.
        db.update("UPDATE AUTH_RULE_PARAMETER SET ARGUMENT_VALUE = ? WHERE RULE_SET_NUMBER = 5"
                + " AND RULE_PARAMETER_SET = 2 AND ARGUMENT_NAME = 'start'", String.valueOf(hour));
        assertTrue(AuthorizationController.isAuthorized(KIM, "shift/handover", null));
    }
}
