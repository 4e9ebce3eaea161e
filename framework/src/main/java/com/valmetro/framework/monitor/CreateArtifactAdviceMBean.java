/*
 * Management view that lets JMX switch CreateArtifactAdvice's auditing on or off.
 */
package com.valmetro.framework.monitor;

public interface CreateArtifactAdviceMBean {
	public boolean isAuditActive();
	public void setAuditActive(boolean auditActive);
}
