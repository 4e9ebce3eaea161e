package com.valmetro.framework.util.cache.ehcache;

import com.valmetro.framework.util.cache.GenericCache;

import java.io.Serializable;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * Adapter class for ehcache
 */
public class EhcacheCacheAdapter implements GenericCache {

	/**
	 * The cache to use
	 */
	Cache m_cache;

	/**
	 * @return the cached value, or null if there is no entry for the key
	 * @param key
	 *            the cache key
	 */
	@Override
	public Serializable get(Serializable key) {
		Element entry = m_cache.get(key);
		if (entry == null) {
			return null;
		}
		return (entry.getValue());
	}

	/**
	 * @param key
	 *            the cache key
	 * @param value
	 *            the value to cache
	 */
	@Override
	public void put(Serializable key, Serializable value) {
		Element entry = new Element(key, value);
		m_cache.put(entry);

	}

	/**
	 * @param cache
	 *            the ehcache cache to wrap
	 */
	public void setCache(Cache cache) {
		m_cache = cache;
	}

	/**
	 * @return the wrapped ehcache cache
	 */
	public Cache getCache() {
		return m_cache;
	}
	
	@Override
	public boolean remove (Serializable value) {
		return m_cache.remove((Object) value);
	}
	
	@Override
	public boolean removeByKey (Serializable key) {
		return m_cache.remove(key);
	}
	
	@Override
	public void removeAll() {
		m_cache.removeAll();
	}
}
