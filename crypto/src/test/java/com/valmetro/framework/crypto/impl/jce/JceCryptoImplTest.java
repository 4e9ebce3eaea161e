/*
 * Builds a JCEKS key store holding a fresh 128-bit AES key, plus a password file, in a temporary
 * folder. It then checks that JceCryptoImplV2 reads both at init, round-trips strings with the
 * default and an appended-IV parameter generator, and hashes repeatably.
 */
package com.valmetro.framework.crypto.impl.jce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JceCryptoImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void v2ReadsItsPasswordFileAndEncryptsWithTheStoredKey() throws Exception {
        char[] password = "store-secret".toCharArray();
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        KeyStore store = KeyStore.getInstance("JCEKS");
        store.load(null, password);
        // The key entry and the store share one password, the one written to the password file
        // below.
        store.setEntry("appKey", new KeyStore.SecretKeyEntry(generator.generateKey()), new KeyStore.PasswordProtection(password));
        File storeFile = folder.newFile("app.jceks");
        OutputStream out = new FileOutputStream(storeFile);
        store.store(out, password);
        out.close();
        File passwordFile = folder.newFile("key.pwd");
        Files.write(passwordFile.toPath(), "store-secret\n".getBytes(StandardCharsets.UTF_8));

        JceCryptoImplV2 crypto = new JceCryptoImplV2();
        crypto.setKeyStoreFile(storeFile.getPath());
        crypto.setKeyAlias("appKey");
        crypto.setPasswordFile(passwordFile.getPath());
        crypto.init();

        String encrypted = crypto.encrypt("4111 1111 1111 1111");
        // Two encryptions of the same text must differ; the decoded 48 bytes fit 16 bytes of IV
        // plus 19 bytes padded to two 16-byte AES blocks.
        assertNotEquals(encrypted, crypto.encrypt("4111 1111 1111 1111"));
        assertEquals(16 + 32, Base64.decodeBase64(encrypted).length);
        assertEquals("4111 1111 1111 1111", crypto.decrypt(encrypted));

        IvParamSpecGenerator appended = new IvParamSpecGenerator(true);
        // Swapping the generator after init must still round-trip, here with non-ASCII text to
        // exercise UTF-8.
        crypto.setParamSpecGenerator(appended);
        assertEquals("été", crypto.decrypt(crypto.encrypt("été")));

        String hash = crypto.hash("secret");
        // The hash must be repeatable and must not contain the clear text, and compareHash is
        // case-sensitive.
        assertEquals(hash, crypto.hash("secret"));
        assertFalse(hash.contains("secret"));
        assertTrue(crypto.compareHash("secret", hash));
        assertFalse(crypto.compareHash("Secret", hash));
    }
}
