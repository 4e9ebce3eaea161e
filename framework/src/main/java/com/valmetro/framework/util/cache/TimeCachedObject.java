/*
 * Wraps one cached value with two timestamps, last access and creation, both set to the current
 * time when built; TimeCacheMap's expiry checks read them, and setTime restarts the idle clock.
 */
package com.valmetro.framework.util.cache;

import java.io.Serializable;
import java.util.Date;

public class TimeCachedObject implements Serializable
{
	// For serialization
    private static final long serialVersionUID = -1044031203093840732L;
	
	private Object m_cachedObject;
	private Date m_time;
	private Date m_creationTime;
	
	TimeCachedObject(Object cachedObj, Date time, Date creationTime) {
		m_cachedObject = cachedObj;
		m_time = time;
		m_creationTime = creationTime;
	}

	public TimeCachedObject(Object cachedObj) {
		this(cachedObj, new Date(), new Date());
	}

	public Object getObject() {
		return m_cachedObject;
	}
	
	public Date getTime() {
		return m_time;
	}
	/**
	 * TimeCacheMap.get calls this on each hit, so an entry's idle timeout counts from its latest
	 * read.
	 */
	public void setTime() {
		this.m_time = new Date();
	}
	public Date getCreationTime() {
		return m_creationTime;
	}
	
	public boolean equals(Object obj) {
		return m_cachedObject == null ? obj == null : m_cachedObject.equals(obj);
	}
	
	public int hashCode() {
		return m_cachedObject == null ? 0 : m_cachedObject.hashCode();
	}

}
