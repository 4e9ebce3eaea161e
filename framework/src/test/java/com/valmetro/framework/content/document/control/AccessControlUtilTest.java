/*
 * Loads access control tables from classpath property files and checks the access granted per key.
 * createTable comes in two forms. The first reads every key from the file. The second starts from
 * a fixed key list with a base access type, then applies the file and refuses keys outside that
 * list. Malformed files are expected to surface as DocumentException.
 */
package com.valmetro.framework.content.document.control;

import static com.valmetro.framework.content.document.control.AccessControlType.ACCESS_CONTROL_TYPE_DELETE;
import static com.valmetro.framework.content.document.control.AccessControlType.ACCESS_CONTROL_TYPE_READ;
import static com.valmetro.framework.content.document.control.AccessControlType.ACCESS_CONTROL_TYPE_RESTRICTED;
import static com.valmetro.framework.content.document.control.AccessControlType.ACCESS_CONTROL_TYPE_UPDATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.content.document.DocumentException;

import org.junit.Test;

public class AccessControlUtilTest {

    @Test
    public void tablesFromPropertiesGrantTheListedAccess() throws Exception {
        AccessControlTable table = AccessControlUtil.createTable("documents", "content/access.properties");
        // The boolean third argument of hasAccess turns the answer for "stranger" from false to
        // true. "clerk" stays denied delete even when that argument is true.
        assertTrue(table.hasAccess("clerk", ACCESS_CONTROL_TYPE_READ, false));
        assertTrue(table.hasAccess("clerk", ACCESS_CONTROL_TYPE_UPDATE, false));
        assertFalse(table.hasAccess("clerk", ACCESS_CONTROL_TYPE_DELETE, true));
        assertTrue(table.hasAccess("stranger", ACCESS_CONTROL_TYPE_READ, true));
        assertFalse(table.hasAccess("stranger", ACCESS_CONTROL_TYPE_READ, false));
        // get returns the access types listed for a key, here only the restricted type.
        assertArrayEquals(new AccessControlType[] { ACCESS_CONTROL_TYPE_RESTRICTED }, table.get("guest"));

        // "auditor" is not in the file but still gets the base read access. "admin" is expected to
        // have delete.
        AccessControlTable base = AccessControlUtil.createTable("documents", new String[] { "admin", "clerk", "guest", "auditor" },
                "content/access.properties", ACCESS_CONTROL_TYPE_READ);
        assertTrue(base.hasAccess("auditor", ACCESS_CONTROL_TYPE_READ, false));
        assertTrue(base.hasAccess("admin", ACCESS_CONTROL_TYPE_DELETE, false));

        try {
            // An unknown access type name in the file must fail the whole load.
            AccessControlUtil.createTable("documents", "content/access-bad-type.properties");
            fail("accepted an unknown access type");
        } catch (DocumentException expected) {
        }
        try {
            // Only "clerk" is allowed in this table, so a file naming any other key must be
            // refused.
            AccessControlUtil.createTable("documents", new String[] { "clerk" }, "content/access-unknown-key.properties",
                    ACCESS_CONTROL_TYPE_READ);
            fail("accepted a key the table does not have");
        } catch (DocumentException expected) {
        }
    }
}
