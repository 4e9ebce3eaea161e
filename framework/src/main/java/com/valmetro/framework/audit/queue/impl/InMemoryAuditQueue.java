/*
 * Keeps audit objects in a ConcurrentLinkedQueue, with an atomic depth counter so that add can
 * refuse objects once a configured maximum depth is reached.
 */
package com.valmetro.framework.audit.queue.impl;

import com.valmetro.framework.audit.AuditObject;
import com.valmetro.framework.audit.queue.AuditQueue;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class InMemoryAuditQueue implements AuditQueue {

	private Queue m_queue;
	/**
	 * Zero or negative means no limit, so the default of -1 leaves the queue unbounded.
	 */
	private int m_maxQueueDepth = -1;
	private AtomicInteger m_depth = new AtomicInteger();
	
	public InMemoryAuditQueue() {
		m_queue = new ConcurrentLinkedQueue();
	}

	public int getMaxQueueDepth() {
		return m_maxQueueDepth;
	}

	public void setMaxQueueDepth( int maxQueueDepth ) {
		m_maxQueueDepth = maxQueueDepth;
	}

	public AtomicInteger getDepth() {
		return m_depth;
	}

	public void setDepth(AtomicInteger depth) {
		m_depth = depth;
	}

	public boolean add( AuditObject obj ) {
		// The slot is reserved by incrementing first, so concurrent adds cannot both pass the
		// check, and a refused add undoes its reservation. Example: with max 2 and depth 2, the
		// increment gives 3 > 2, depth goes back to 2 and false is returned.
		if ( m_depth.incrementAndGet() > m_maxQueueDepth && m_maxQueueDepth > 0 ) {
			m_depth.decrementAndGet();
			return false;				
		}
		
		return m_queue.add(obj);
	}

	public AuditObject poll() {
		AuditObject ao = (AuditObject) m_queue.poll();
		
		// Depth drops only when an object was actually removed, so polling an empty queue leaves
		// it unchanged.
		if ( ao != null )
			m_depth.decrementAndGet();
		
		return ao;
	}
	
}
