/*
 * Adapts a Coherence NamedCache, looked up by name, to GenericCache. Get, put, clear and key
 * removal all go to that cache. setCacheName must be called before init, and init before any other
 * cache call, since the cache field stays null until then.
 */
package com.valmetro.framework.util.cache.coherence;

import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.valmetro.framework.util.cache.GenericCache;

import java.io.Serializable;

public class CoherenceCacheAdapter implements GenericCache {

	private String cacheName;
	private NamedCache cache;
	
	public String getCacheName() {
		return cacheName;
	}
	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}
	
	
	public NamedCache getCache() {
		return cache;
	}

	public void init() {
		cache = CacheFactory.getCache(cacheName);
	}

	@Override
	public Serializable get(Serializable key) {
		return (Serializable) cache.get(key);
	}

	@Override
	public void put(Serializable key, Serializable value) {
		cache.put(key, value);
		
	}

	@Override
	public boolean remove(Serializable value) {
		throw new UnsupportedOperationException("cannot remove by value. Use 'removeByKey' method");
	}

	@Override
	public void removeAll() {
		cache.clear();
		
	}

	@Override
	public boolean removeByKey(Serializable key) {
		// True only when the key held a non-null value; an absent key gives false.
		return cache.remove(key) != null;
	}

}
