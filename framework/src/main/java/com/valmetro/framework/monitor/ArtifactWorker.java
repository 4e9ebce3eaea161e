/*
 * Background thread that drains an InMemoryQueue into an ArtifactSender. Each pass polls until the
 * queue is empty and sends every item. It then waits up to the sleep period before the next pass.
 * The loop ends when setStopped(true) is seen between passes.
 */
package com.valmetro.framework.monitor;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ArtifactWorker extends Thread {
	private Log m_logger = LogFactory.getLog(ArtifactWorker.class);
	private InMemoryQueue m_queue;
	private ArtifactSender m_artifactSender;
	private boolean m_requeueOnError = false;
	/**
	 * Volatile so that a stop set from another thread is seen by the running loop.
	 */
	private volatile boolean m_isStopped = false;
	private long m_sleepPeriod = 5000;

	public InMemoryQueue getQueue() {
		return m_queue;
	}

	public void setQueue(InMemoryQueue queue) {
		m_queue = queue;
	}

	public ArtifactSender getArtifactSender() {
		return m_artifactSender;
	}

	public void setArtifactSender(ArtifactSender artifactSender) {
		m_artifactSender = artifactSender;
	}

	public void setRequeueOnError(boolean requeueOnError) {
		this.m_requeueOnError = requeueOnError;
	}

	@Override
	public void run() {
		// Resetting the flag here means a stop requested before start is lost.
		m_isStopped = false;
		Object obj = null;
		String lockingstr = "lock";
		while (!m_isStopped) {
			obj = null;
			do {
				obj = m_queue.poll();
				if (obj != null) {
					try {
						m_artifactSender.sendArtifact((Serializable) obj);
					} catch (Throwable e) {
						if (m_requeueOnError) {
							m_logger.error("error sending the artifact. Adding the object back to the queue.", e);
							m_queue.add(obj);
							// Breaking out avoids polling the requeued item straight back in a
							// tight loop.
							break; // retry it after the sleep period
						} else {
							m_logger.error("error sending the artifact.", e);
						}
					}
				}
			} while (obj != null);

			try {
				synchronized (lockingstr) {
					lockingstr.wait(m_sleepPeriod);
				}
			} catch (Throwable e) {
				// doNothing
			}
		}
	}

	public void setSleepPeriod(long sleepPeriod) {
		// Zero or negative values are ignored, keeping the 5000 ms default.
		if (sleepPeriod > 0)
			m_sleepPeriod = sleepPeriod;
	}

	public void setStopped(boolean isStopped) {
		this.m_isStopped = isStopped;
	}
}
