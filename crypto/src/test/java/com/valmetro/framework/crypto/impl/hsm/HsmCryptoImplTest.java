/*
 * Runs the HSM-backed crypto end to end. HsmUtil must be initialised against a key store before
 * keys can be created, used through HsmCryptoImpl and deleted again. The second test runs the
 * manager program with standard output captured and checks the text it prints, so it depends on
 * that program's output format.
 */
package com.valmetro.framework.crypto.impl.hsm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.crypto.CryptoException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HsmCryptoImplTest {

    @Test
    public void encryptsAndHashesWithKeysOnTheHsm() throws Exception {
        try {
            // An unknown key store name must make init throw IllegalStateException; the real init
            // follows.
            HsmUtil.init(1, "slot-password", "NoSuchKeyStore", "LunaJCEProvider", "LunaJCAProvider");
            fail("initialised without a key store");
        } catch (IllegalStateException expected) {
        }
        HsmUtil.init(1, "slot-password", "Luna", "LunaJCEProvider", "LunaJCAProvider");
        HsmUtil.createKey("AES", "cardKey", 256);
        assertTrue(HsmUtil.getAllKeys().contains("cardKey"));

        HsmCryptoImpl crypto = new HsmCryptoImpl();
        byte[] clear = "4111111111111111".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = crypto.encrypt("cardKey", clear);
        // For this 16-byte clear text the encrypted form must be 48 bytes, written as 16 + 32.
        assertEquals(16 + 32, encrypted.length);
        assertArrayEquals(clear, crypto.decrypt("cardKey", encrypted));
        byte[] hash = crypto.hash("cardKey", clear);
        assertEquals(32, hash.length);
        assertTrue(crypto.compareHash("cardKey", clear, hash));
        assertFalse(crypto.compareHash("cardKey", "other".getBytes(StandardCharsets.UTF_8), hash));

        try {
            // A key alias the HSM does not hold must surface as a CryptoException, not a null or a
            // platform exception.
            crypto.encrypt("noSuchKey", clear);
            fail("encrypted with a missing key");
        } catch (CryptoException expected) {
        }
        HsmUtil.deleteKey("cardKey");
        assertFalse(HsmUtil.getAllKeys().contains("cardKey"));
    }

    @Test
    public void managerProgramRunsAgainstTheHsm() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Standard output is swapped for an autoflushing buffer so the manager's printing can be
        // read back; the finally block restores it even when main throws.
        System.setOut(new PrintStream(out, true));
        try {
            ValmetroHsmManager.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String printed = new String(out.toByteArray());
        assertTrue(printed, printed.contains("Slot: 4 Token Label: "));
        assertTrue(printed, printed.contains("clear: 1234567890123456\nencrypted: "));
        assertTrue(printed, printed.contains("\nclear: 1234567890123456\nhmac: "));
        // The output is split at the separator line: the key listing before it must show secondKey
        // and the one after it must not.
        String[] lists = printed.split("============");
        assertTrue(printed, lists[0].contains("Key: secondKey"));
        assertFalse(printed, lists[1].contains("Key: secondKey"));
    }
}
