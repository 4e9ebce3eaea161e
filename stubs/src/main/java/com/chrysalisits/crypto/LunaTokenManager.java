/*
 * Stand-in for the SafeNet Luna HSM client's com.chrysalisits.crypto.LunaTokenManager (the HSM is a
 * device that no registry serves). A plain token manager over slots that always hold a token; the
 * keys live in memory in LunaJCAProvider's key store. Only the members HsmUtil and ValmetroHsmManager call.
 */
package com.chrysalisits.crypto;

/**
 * Plain stand-in for the manager of the HSM's slots and of the session on one of them.
 */
public class LunaTokenManager {

    private static final int NUMBER_OF_SLOTS = 4;
    private static final int MAX_OBJECT_COUNT = 1000;
    private static final LunaTokenManager INSTANCE = new LunaTokenManager();

    private int m_loggedInSlot = 0;

    public static LunaTokenManager getInstance() {
        return INSTANCE;
    }

    public int GetNumberOfSlots() {
        return NUMBER_OF_SLOTS;
    }

    public boolean IsTokenPresent(int slot) {
        return slot >= 1 && slot <= NUMBER_OF_SLOTS;
    }

    public String GetTokenLabel(int slot) {
        return IsTokenPresent(slot) ? "stand-in token " + slot : null;
    }

    public synchronized void Login(int slot, String password) {
        if (!IsTokenPresent(slot)) {
            throw new IllegalArgumentException("no token in slot " + slot);
        }
        m_loggedInSlot = slot;
    }

    public synchronized void Logout() {
        m_loggedInSlot = 0;
    }

    public int getCurrentObjectCount() {
        return LunaJCAProvider.KeyStoreImpl.objectCount();
    }

    public int getMaxObjectCount() {
        return MAX_OBJECT_COUNT;
    }
}
