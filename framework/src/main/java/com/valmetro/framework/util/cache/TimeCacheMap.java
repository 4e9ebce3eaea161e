package com.valmetro.framework.util.cache;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A cache which implements a java.util.LinkedHashMap.
 * Each entry in the cache is timestamped.
 * Entries may expire from the cache if either their total age has exceeded the timeout/time-to-live,
 * or their idle time has exceeded their timeout/time-to-live, or the maximum size of the cache has been exceeded.
 * If the maximum size is 0, the cache may grow without max.
 * <p>When 'access order' is true:
 * <ul>
 * <li>put/get operations promotes entries to be placed at the end of the map. This results in the least recently accessed entries hanging at the beginning of the map
 * <li>no need to use Collections.sorthMap
 * </ul>
 * Technical details on LinkedHashMap: The linked list defines the iteration ordering, which is normally the order in which keys were inserted into the map (insertion-order). 
 * Note that insertion order is not affected if a key is re-inserted into the map. (A key k is reinserted into a map m 
 * if m.put(k, v) is invoked when m.containsKey(k) would return true immediately prior to the invocation.)
 * <p>An instance of this class generates events when objects are removed from the cache. If keen to know when such an event may occur, then set the 
 * 'onRemoveHandler' to be notified.
 * 
 * @see OnRemoveFromCacheHandler
 */
public class TimeCacheMap extends LinkedHashMap {
	
	private static final long serialVersionUID = 2110453693807829798L;
	protected static final int DEFAULT_MAX_SIZE = 100;
	protected static final int DEFAULT_TIMEOUT_SEC = 7200;
	protected static final int DEFAULT_EXPIRY_SINCE_CREATION = 0;
	private int m_maxSize = DEFAULT_MAX_SIZE; 			// max number of elements for cache, 0 value indicates cache may grow w/o max.
	private long m_timeoutSeconds = DEFAULT_TIMEOUT_SEC;		// cache is not considered a leak if elements can expire; this is the expiry time in seconds. 
	private long m_expirySinceCreationSec = DEFAULT_EXPIRY_SINCE_CREATION; // If > 0 then this cache item is expired regardless of when it was last touched when elapsed time since creation is > this value.
	private OnRemoveFromCacheHandler m_removeHandler;
	
	/**
	 * Default constructor.
	 */
	public TimeCacheMap() {
	}

	/**
	 * Constructor - for initial size.
	 * @param maxSize maximum number of elements for cache, 0 value indicates cache may grow w/o max.
	 * @param timeout seconds; cache is not considered a leak if elements can expire; this is the expiry time in seconds.
	 * @param onRemoveHandler the OnRemoveHandler
	 */
	public TimeCacheMap(int maxSize, long timeout, OnRemoveFromCacheHandler onRemoveHandler) { 
		this(); 
		if (maxSize >= 0) {
			this.m_maxSize = maxSize;
		}
		if (timeout > 0) {
			this.m_timeoutSeconds = timeout;
		}
		m_removeHandler = onRemoveHandler;
	}
	
	/**
	 * Constructor - for initial size.
	 * @param maxSize maximum number of elements for cache, 0 value indicates cache may grow w/o max.
	 * @param timeout seconds; cache is not considered a leak if elements can expire; this is the expiry time in seconds.
	 * @param expirySinceCreation - in seconds.
	 * @param onRemoveHandler the OnRemoveHandler 
	 */
	public TimeCacheMap(int maxSize, long timeout, long expirySinceCreation, OnRemoveFromCacheHandler onRemoveHandler) { 
		this(); 
		if (maxSize >= 0) {
			this.m_maxSize = maxSize;
		}
		if (timeout > 0) {
			this.m_timeoutSeconds = timeout;
		}
		if (expirySinceCreation >= 0) {
			this.m_expirySinceCreationSec = expirySinceCreation;
		}
		m_removeHandler = onRemoveHandler;
	}

	/**
	 * Constructor - for initial parameters.
	 * @param maxSize maximum number of elements for cache; if null, then the DEFAULT_MAX_SIZE is used. 0 value indicates cache may grow w/o max.
	 * @param timeout seconds - this is the expiry time in seconds. If null, then the DEFAULT_TIMEOUT_SEC is used.
	 * @param onRemoveHandler - the handler to call when this cache removes entries.
	 */
	public TimeCacheMap(Integer maxSize, Long timeout, OnRemoveFromCacheHandler onRemoveHandler) { 
		this(maxSize != null ? maxSize.intValue() : -1, 
			timeout != null ? timeout.longValue() : -1L,
			onRemoveHandler);
	}

	/**
	 * Method Used to get the value for the passed in key
	 * @param key
	 * @return the Object
	 * @see java.util.LinkedHashMap#get(Object)
	 */
	public Object get(Object key) {
		Object value = super.get(key);
		if (value == null) {
			return null;
		}
		if (hasExpired((TimeCachedObject) value)) {
			remove(key);
			return null;
		}
		((TimeCachedObject) value).setTime();
		return ((TimeCachedObject) value).getObject();
	}
	
	/**
	 * Method Used to put a new key/value.
	 * @param key
	 * @param value
	 * @return the Object
	 * @see java.util.LinkedHashMap#put(Object, Object)
	 */
	public Object put(Object key, Object value) {		
		Object previous = super.put(key, new TimeCachedObject(value));
		return previous != null ? ((TimeCachedObject) previous).getObject() : null;
	}	
	
	/**
	 * Used to remove the value for a key from cache map.
	 * @param key
	 * @return the Object
	 */
	public Object remove(Object key) {
		Object removedObj = super.remove(key);
		if (removedObj != null && m_removeHandler != null) {
			m_removeHandler.onRemove(((TimeCachedObject) removedObj).getObject());
		}
		return removedObj != null ? ((TimeCachedObject) removedObj).getObject() : null;
	}

	/**
	 * Used to clear the cache, notifying the handler first for each remove.
	 * @see java.util.HashMap#clear()
	 */
	public void clear() {
		if (m_removeHandler != null) {
			Set keySet = keySet();
			if (keySet != null) {
				Object[] keys = keySet.toArray();
				for (int i = 0; i < keys.length; i++) {
					remove(keys[i]);
				}
			}
		}
		super.clear();
	}

	protected void finalize() throws Throwable {
    	clear();
		super.finalize();
	}
	
	/**
	 * This method is not supported as the time stamp won't be added for the passed in entries
	 * @see java.util.HashMap#putAll(Map)
	 */
	public void putAll(Map map)
	{
		throw new UnsupportedOperationException("do not use this method.");
	}
	
	public boolean containsValue(Object value)
	{
		// compare against the unwrapped cached objects
		return values().contains(value);
	}
	
	public Collection values()
	{
		Collection col = super.values();
		Collection resultVector = new Vector();
		Iterator it = col.iterator();
		while (it.hasNext()) {
			Object value = it.next();
			if (value == null) {
				continue;
			}
			resultVector.add(((TimeCachedObject) value).getObject());
		}
		return resultVector;
	}
	
	/**
	 * Used to decide if the passed in cached object is missing or has expired
	 * @param cachedObject
	 * @return true if the cached object is null or expired
	 */
	protected boolean hasExpired(TimeCachedObject cachedObject) { 
		if (cachedObject == null) {
			return true;
		}
		long currentTime = new Date().getTime(); 
		if (m_expirySinceCreationSec > 0) { 
			if (currentTime >= cachedObject.getCreationTime().getTime() + m_expirySinceCreationSec * 1000) {
				// regardless of usage, this cached item has "expired"
				return true;
			}
		}
		long idleTime = cachedObject.getTime().getTime(); 
		if (currentTime >= idleTime + (m_timeoutSeconds * 1000)) { 
			return true; 
		}
		return false;	
	} 

	/**
	 * Implements auto-removal of oldest entry if Map size exceeds maxSize and oldest entry is expired.
	 */
	protected boolean removeEldestEntry(Map.Entry eldest) {
		if (m_maxSize == 0) {
			return false; // leave any removal/deallocation to the client
		}
		if ((size() > m_maxSize) && hasExpired((TimeCachedObject) eldest.getValue())) {
			if (m_removeHandler != null) {
				m_removeHandler.onRemove(((TimeCachedObject) eldest.getValue()).getObject());
			}
			return true;
		}
		return false;
	}	
 	
	/**
	 * Method Used to set the onRemoveHandler.
	 * @param onRemoveHandler the handler to call when entry removal takes place.
	 */
	public void setOnRemoveHandler(OnRemoveFromCacheHandler onRemoveHandler) {
		m_removeHandler = onRemoveHandler;
	}
	
}
