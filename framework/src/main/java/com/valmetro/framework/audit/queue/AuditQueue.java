/*
 * Queue contract for audit objects: add reports whether the object was accepted, and poll returns
 * the next object or null.
 */
package com.valmetro.framework.audit.queue;

import com.valmetro.framework.audit.AuditObject;

public interface AuditQueue {
	
	public boolean add(AuditObject obj);
	
	public AuditObject poll();
}
