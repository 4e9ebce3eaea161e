/*
 * Spring factory bean that, besides the scheduled executor it inherits, starts a pool of
 * ArtifactWorker threads when its properties are set and tells them to stop when it is destroyed.
 * All workers share the one configured queue and sender, so both must be set before
 * afterPropertiesSet runs.
 */
package com.valmetro.framework.monitor;

import org.springframework.scheduling.concurrent.ScheduledExecutorFactoryBean;

public class ArtifactWorkerFactory extends
	ScheduledExecutorFactoryBean {
	
	private static final long serialVersionUID = 1L;
	private ArtifactWorker [] m_workers;
	private InMemoryQueue m_queue;
	private int m_workerCount =1;
	private ArtifactSender m_artifactSender;
	
	private long m_period;
	private long m_delay;

	@Override
	public void afterPropertiesSet() {
		m_workers = new ArtifactWorker[m_workerCount];
		for (int i =0; i < m_workerCount; i++) {
			m_workers[i] = new ArtifactWorker();
			m_workers[i].setQueue(m_queue);
			m_workers[i].setArtifactSender(m_artifactSender);
			// The period becomes the worker pause. With the default period of 0, setSleepPeriod
			// ignores it and each worker keeps 5000 ms.
			m_workers[i].setSleepPeriod(getPeriod());
			// Daemon threads do not keep the JVM alive if destroy is never called.
			m_workers[i].setDaemon(true);
			m_workers[i].start();
		}
		super.afterPropertiesSet();
	}
	
	/**
	 * @return the period
	 */
	public long getPeriod() {
		return m_period;
	}

	/**
	 * @param period the period to set
	 */
	public void setPeriod(long period) {
		this.m_period = period;
	}

	/**
	 * @return the delay
	 */
	public long getDelay() {
		return m_delay;
	}

	/**
	 * @param delay the delay to set
	 */
	public void setDelay(long delay) {
		this.m_delay = delay;
	}

	public void setWorkerCount(int count) {
		// A count of zero or less is ignored, leaving the previous count, which is one by default.
		if (count > 0)
			m_workerCount = count;
	}
	
	public void setWorkers(ArtifactWorker [] workers) {
		m_workers = workers;
	}

	public void setQueue(InMemoryQueue queue) {
		this.m_queue = queue;
	}

	public ArtifactSender getArtifactSender() {
		return m_artifactSender;
	}

	public void setArtifactSender(ArtifactSender artifactSender) {
		this.m_artifactSender = artifactSender;
	}
	
	/* (non-Javadoc)
	 * @see org.springframework.scheduling.concurrent.ScheduledExecutorFactoryBean#destroy()
	 */
	@Override
	public void destroy() {
		logger.info("Cancelling Timer");
		if (m_workers != null)
			for (int i = 0; i < m_workers.length; i++) {
				// Signal the worker thread to stop
				m_workers[i].setStopped(true);
			}
		super.destroy();
	}
}
