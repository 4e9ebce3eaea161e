package com.valmetro.framework.util.cache;

import java.io.Serializable;

/*
 * Interface for supporting caching for key, Serializable value pairs.
 * 
 * @see MethodCachingAdvice
 */
public interface GenericCache  {
	
	/**
	 * Keys and values are typed Serializable, so other objects cannot be passed.
	 */
	public Serializable get(Serializable key);

	public void put(Serializable key, Serializable value );
	
	public boolean remove(Serializable key);

	public boolean removeByKey(Serializable commonKey);

	public void removeAll();
}
