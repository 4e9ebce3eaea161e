/*
 * Stand-in for the SafeNet Luna HSM client's JCA provider "LunaJCAProvider" (the HSM is a device that
 * no registry serves). It offers the key store type "Luna", whose secret keys stay in memory for the
 * life of the JVM, as they stay on the token. Installed like the real provider, through a
 * java.security properties file (stubs/luna-java.security).
 */
package com.chrysalisits.crypto;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for the HSM's JCA provider: the "Luna" key store.
 */
public class LunaJCAProvider extends Provider {

    private static final long serialVersionUID = 1L;

    public LunaJCAProvider() {
        super("LunaJCAProvider", 1.0, "Stand-in for the Luna HSM key store");
        put("KeyStore.Luna", KeyStoreImpl.class.getName());
    }

    /**
     * The token's key store: keys by alias, in memory, shared by every instance.
     */
    public static class KeyStoreImpl extends KeyStoreSpi {

        private static final Map<String, Key> s_keys = Collections.synchronizedMap(new LinkedHashMap<String, Key>());
        private static final Map<String, Date> s_created = Collections.synchronizedMap(new LinkedHashMap<String, Date>());

        static int objectCount() {
            return s_keys.size();
        }

        public Key engineGetKey(String alias, char[] password) {
            return s_keys.get(alias);
        }

        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            s_keys.put(alias, key);
            s_created.put(alias, new Date());
        }

        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("the token takes keys as Key objects only");
        }

        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("the token holds no certificates");
        }

        public void engineDeleteEntry(String alias) {
            s_keys.remove(alias);
            s_created.remove(alias);
        }

        public Enumeration<String> engineAliases() {
            synchronized (s_keys) {
                return Collections.enumeration(new ArrayList<String>(s_keys.keySet()));
            }
        }

        public boolean engineContainsAlias(String alias) {
            return s_keys.containsKey(alias);
        }

        public int engineSize() {
            return s_keys.size();
        }

        public boolean engineIsKeyEntry(String alias) {
            return s_keys.containsKey(alias);
        }

        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        public Date engineGetCreationDate(String alias) {
            return s_created.get(alias);
        }

        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the token's keys do not leave it");
        }

        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
