package com.valmetro.framework.util.cache;

/**
 * When an instance of this interface is used in a cache, its onRemove()
 * is called by the cache when a cached object is removed from the cache.
 *
 */
public interface OnRemoveFromCacheHandler {
	/**
	 * This method is called by the cache to notify the client it has removed the
	 * instance of the object passed from the cache.
	 */
	public void onRemove(Object removedObj);
}
