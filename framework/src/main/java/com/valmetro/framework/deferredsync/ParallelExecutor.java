/*
 * Spring-managed thread pool that runs DeferredBlock tasks and returns a DeferredResult for each
 * one. Pool sizes, keep-alive and queue capacity are set through the setters. afterPropertiesSet
 * builds the ThreadPoolExecutor from the getters, so any setting of zero or less falls back to its
 * default. execute needs afterPropertiesSet to have run first, and destroy shuts the pool down.
 */
package com.valmetro.framework.deferredsync;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class ParallelExecutor implements InitializingBean, DisposableBean{
	//Default core threadpool size.
	private static int DEFAULT_MIN_POOL_SIZE=10;
	//The maximum thread pool size. Not used if blocking queue is effectively infinite.
	private static int DEFAULT_MAX_POOL_SIZE=10000;
	//Default keep-alive time in minutes for idle threads above the core size.
	private static int DEFAULT_KEEP_ALIVE_TIME_MIN=10;
	//Default capacity of the queue holding waiting tasks.
	private static int DEFAULT_BLOCKING_QUEUE_SIZE = 50;
	
	private ThreadPoolExecutor m_executor;
	private int m_minPoolSize=-1;
	private int m_maxPoolSize=-1;
	private int m_keepAliveMinutes=-1;
	private int m_blockingQueueSize=-1;
	
	
	public void afterPropertiesSet() throws Exception {
		// Keep-alive is converted from minutes to milliseconds, so the default of 10 gives 600000.
		// With this bounded queue, threads beyond the core size start only once the queue's 50
		// default slots are full.
		m_executor = new ThreadPoolExecutor(getMinPoolSize(),
				getMaxPoolSize(), 
				getKeepAliveMinutes()*60*1000, 
				TimeUnit.MILLISECONDS, 
				new ArrayBlockingQueue(getBlockingQueueSize()));

	}
	
	public void destroy() {
		m_executor.shutdown();
	}
	
	protected ThreadPoolExecutor getExecutor(){
		return m_executor;
	}
	
	public DeferredResult execute(DeferredBlock callable){
		// The FutureTask holds either the value or the exception from call(), and DeferredResult
		// waits on it for that outcome.
		FutureTask future = new FutureTask(callable);
		m_executor.execute(future);
		return new DeferredResult(future);
	}
	
	public int getBlockingQueueSize() {
		if(m_blockingQueueSize <= 0){
			return DEFAULT_BLOCKING_QUEUE_SIZE;
		}
		return m_blockingQueueSize;
	}
	public void setBlockingQueueSize(int blockingQueueSize) {
		m_blockingQueueSize = blockingQueueSize;
	}
	public int getKeepAliveMinutes() {
		if(m_keepAliveMinutes <= 0){
			return DEFAULT_KEEP_ALIVE_TIME_MIN;
		}
		return m_keepAliveMinutes;
	}
	public void setKeepAliveMinutes(int keepAliveMinutes) {
		m_keepAliveMinutes = keepAliveMinutes;
	}
	public int getMaxPoolSize() {
		if(m_maxPoolSize <= 0){
			return DEFAULT_MAX_POOL_SIZE;
		}
		return m_maxPoolSize;
	}
	public void setMaxPoolSize(int maxPoolSize) {
		m_maxPoolSize = maxPoolSize;
	}
	public int getMinPoolSize() {
		if(m_minPoolSize <= 0){
			return DEFAULT_MIN_POOL_SIZE;
		}

		return m_minPoolSize;
	}
	public void setMinPoolSize(int minPoolSize) {
		m_minPoolSize = minPoolSize;
	}
	
}
