package com.valmetro.framework.monitor;

import java.io.Serializable;

/**
 * The default ArtifactSender that will add the artifact to a queue.  Classes interesting in processing
 * the artifact should create an ArtifactSender that will pickup artifacts for the queue.
 * 
 * <br>
 * Class configuration:
 * <ul>
 * <li>queue - the queue the artifacts are added to;</li>
 * </ul>
 * 
 * 
 */
public class InMemoryQueueArtifactSender implements ArtifactSender {
	private InMemoryQueue m_queue;

	/**
	 * @return the queue
	 */
	public InMemoryQueue getQueue() {
		return m_queue;
	}

	/**
	 * @param queue the queue to set
	 */
	public void setQueue(InMemoryQueue queue) {
		this.m_queue = queue;
	}

	/* (non-Javadoc)
	 * @see com.valmetro.framework.monitor.ArtifactSender#sendArtifact(java.io.Serializable)
	 */
	public void sendArtifact(Serializable artifact)  {
		// Null artifacts are dropped silently instead of queued.
		if (artifact == null) return;
		// A queue must be set first; without one every send throws and the artifact is dropped.
		m_queue.add(artifact);
	}
}
