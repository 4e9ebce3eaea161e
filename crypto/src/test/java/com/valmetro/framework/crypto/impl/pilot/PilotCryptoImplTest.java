/*
 * Tests PilotCryptoImpl built from three keys and optional rotor alphabets, the Enigma it uses,
 * and the PermutationUtil matrices. The crypto helper gives each test a freshly initialised
 * instance.
 */
package com.valmetro.framework.crypto.impl.pilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PilotCryptoImplTest {

    private static PilotCryptoImpl crypto(String[] rotors, String rotorKey) {
        PilotCryptoImpl crypto = new PilotCryptoImpl();
        crypto.setKey1("first Vigenere key");
        crypto.setKey2(rotorKey);
        crypto.setKey3("another key 42");
        crypto.setKeys(rotors);
        crypto.init();
        return crypto;
    }

    @Test
    public void encryptsDecryptsAndHashes() {
        PilotCryptoImpl crypto = crypto(null, "ABCDEFGH");
        String[] clear = { "4111 1111 1111 1111", "Jo Smith, 12 High St.",
                "a text longer than the sixty-four rows of the permutation matrices, so the last row serves it" };
        for (String text : clear) {
            String encrypted = crypto.encrypt(text);
            assertNotEquals(text, encrypted);
            assertEquals(text.length(), encrypted.length());
            assertEquals(text, crypto.decrypt(encrypted));
            // The cipher text keeps the clear text's length and equals the hash, so compareHash
            // accepts only the exact text.
            assertEquals(encrypted, crypto.hash(text));
            assertTrue(crypto.compareHash(text, encrypted));
            assertFalse(crypto.compareHash(text + "x", encrypted));
        }
        // Empty text encrypts to empty, null decrypts to null, and two nulls compare as equal.
        assertEquals("", crypto.encrypt(""));
        assertEquals(null, crypto.decrypt(null));
        assertTrue(crypto.compareHash(null, null));
    }

    @Test
    public void usesTheConfiguredRotors() {
        String[] rotors = { "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ", "QWERTYUIOPASDFGHJKLZXCVBNM 9876543210" };
        PilotCryptoImpl crypto = crypto(rotors, "FW");
        String encrypted = crypto.encrypt("ATTACK AT DAWN 0600");
        assertNotEquals(crypto(null, "ABCDEFGH").encrypt("ATTACK AT DAWN 0600"), encrypted);
        assertEquals("ATTACK AT DAWN 0600", crypto.decrypt(encrypted));
    }

    @Test
    public void enigmasKeepTheirOwnRotors() {
        Enigma first = new Enigma("ABCDEFGH");
        Enigma second = new Enigma("BCDEFGHA");
        String expected = first.encrypt("hello");
        first.encrypt("h");
        second.encrypt("x");
        // The first Enigma, after encrypt("h"), must turn 'e' into the second character of
        // "hello", though the second Enigma ran in between.
        assertEquals(expected.charAt(1), first.encryptChar('e'));
    }

    @Test
    public void permutationMatrixRowsArePermutations() {
        for (int[][] matrix : new int[][][] { PermutationUtil.matrix1, PermutationUtil.matrix2, PermutationUtil.matrix3, PermutationUtil.matrix4 }) {
            for (int k = 0; k < matrix.length; k++) {
                // Row k must hold every value 0..k; an out-of-range value throws on the k + 1
                // array, and a repeat leaves a slot false.
                boolean[] seen = new boolean[k + 1];
                for (int value : matrix[k]) {
                    seen[value] = true;
                }
                for (boolean s : seen) {
                    assertTrue(s);
                }
            }
        }
    }
}
