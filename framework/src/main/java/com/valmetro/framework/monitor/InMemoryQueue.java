/*
 * Thread-safe queue with an optional depth limit, tracked by an atomic counter beside a
 * ConcurrentLinkedQueue.
 */
package com.valmetro.framework.monitor;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class InMemoryQueue {
	private Queue m_queue;
	private int m_maxQueueDepth = -1;
	private AtomicInteger m_depth = new AtomicInteger();
	
	public InMemoryQueue () {
		m_queue = new ConcurrentLinkedQueue();
	}
	

	public int getMaxQueueDepth() {
		return m_maxQueueDepth;
	}
	public void setMaxQueueDepth(int maxQueueDepth) {
		this.m_maxQueueDepth = maxQueueDepth;
	}
	
	public AtomicInteger getDepth() {
		return m_depth;
	}

	public void setDepth(AtomicInteger depth) {
		this.m_depth = depth;
	}

	public boolean add(Object obj) {
		// The slot is claimed first and given back when over the limit. With limit 3 and depth 3,
		// the count reaches 4, drops back, and false is returned. A limit of zero or less means no
		// limit.
		if (m_depth.incrementAndGet() > m_maxQueueDepth && m_maxQueueDepth > 0) {
			m_depth.decrementAndGet();
			return false;
		}
		return m_queue.add(obj);
	}

	public Object poll() {
		Object o = m_queue.poll();
		if (o!=null) m_depth.decrementAndGet();
		return o;
	}

	
}
