/*
 * Checks TimeCacheMap expiry and eviction, recording each value passed to the removal handler to
 * show when, and in what order, entries leave.
 */
package com.valmetro.framework.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TimeCacheMapTest {

    private final List<Object> m_removed = new ArrayList<Object>();
    private final OnRemoveFromCacheHandler m_handler = new OnRemoveFromCacheHandler() {
        public void onRemove(Object removedObj) {
            m_removed.add(removedObj);
        }
    };

    @Test
    public void entriesExpireByIdleTimeAndAge() throws Exception {
        TimeCacheMap idle = new TimeCacheMap(0, 1, m_handler);
        TimeCacheMap aged = new TimeCacheMap(0, 60, 1, m_handler);
        idle.put("a", "apple");
        aged.put("b", "banana");
        assertEquals("apple", idle.get("a"));
        Thread.sleep(600);
        assertEquals("banana", aged.get("b"));
        Thread.sleep(600);
        assertNull(idle.get("a"));
        // b was read at 0.6 s yet is gone at 1.2 s, so this map expires by age, while a had simply
        // gone 1.2 s unread.
        assertNull(aged.get("b"));
        assertEquals(Arrays.asList("apple", "banana"), m_removed);
    }

    @Test
    public void eldestExpiredEntryIsEvictedPastMaxSize() throws Exception {
        TimeCacheMap cache = new TimeCacheMap(2, 1, m_handler);
        cache.put("a", "apple");
        cache.put("b", "banana");
        cache.put("c", "cherry");
        // Reaching the size limit does not evict entries that have not expired.
        assertEquals(3, cache.size());
        Thread.sleep(1100);
        cache.put("d", "date");
        // Only the eldest expired entry goes, although b and c are as old.
        assertEquals(Arrays.asList("apple"), m_removed);
        assertEquals(Arrays.asList("banana", "cherry", "date"), new ArrayList<Object>(cache.values()));

        cache.clear();
        // clear hands each remaining value to the handler.
        assertEquals(Arrays.asList("apple", "banana", "cherry", "date"), m_removed);
    }
}
