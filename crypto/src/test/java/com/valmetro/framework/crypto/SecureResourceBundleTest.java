/*
 * Checks that a SecureResourceBundle decrypts only the keys listed, here "password", while other
 * keys such as "user" come back as stored, also with no key list.
 */
package com.valmetro.framework.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SecureResourceBundleTest {

    @Test
    public void decryptsTheListedKeysWithTheApplicationsCrypto() {
        SecureResourceBundle bundle = new SecureResourceBundle("database", new String[] { "password" }, "credentials");
        assertEquals("s3cret-Passw0rd", bundle.getString("password"));
        assertEquals("app_user", bundle.getString("user"));
        assertEquals("app_user", new SecureResourceBundle("database", null, null).getString("user"));
    }
}
