/*
 * Supplies a per-call string that CreateArtifactAdvice passes into artifact creation.
 */
package com.valmetro.framework.monitor;

import org.aopalliance.intercept.MethodInvocation;

public interface ArtifactCustomInfo {
	String getCustomInfo(MethodInvocation methodInvocation);
}
