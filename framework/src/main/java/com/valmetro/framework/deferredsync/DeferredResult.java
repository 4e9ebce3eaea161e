package com.valmetro.framework.deferredsync;

import com.valmetro.framework.exception.InternalErrorException;
import com.valmetro.framework.exception.TimeoutException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * DeferredResult will be returned by executing threadpool to get the result
 * of DeferredBlock.
 * Threads that call DeferredResult's get method will be blocked until Deferred block finishes executing
 *
 */

public class DeferredResult {
	
	private FutureTask m_futureTask;
	
	/**
	 * The task is expected to be the one running the DeferredBlock; this class only waits on it.
	 */
	public DeferredResult(FutureTask future){
		m_futureTask = future;
	}
	/**
	 * This method waits for the deferred block to finish and returns the result
	 * @return
	 * @throws DeferredExecutionException
	 */
	
	public Object get() throws DeferredExecutionException{
		try{
			// Waits with no time limit. A failure inside the block arrives as
			// DeferredExecutionException carrying the block's exception as its cause.
			return m_futureTask.get();
		} catch(ExecutionException e){
			throw new DeferredExecutionException(e.getCause());
		} catch(InterruptedException e){
			// InternalErrorException is not declared, so it must be unchecked; an interrupted wait
			// reaches callers as that.
			throw new InternalErrorException(e);
		}
	}
	/**
	 * This method waits for a limited amount of time for the deferred block to finish
	 * Will throw a TimeoutException when timeout occurs while waiting for the result
	 * @param msec
	 * @return
	 * @throws DeferredExecutionException, TimeoutException
	 */
	
	public Object get(long msec) throws DeferredExecutionException, TimeoutException{
		try{
			return m_futureTask.get(msec, TimeUnit.MILLISECONDS);
		} catch(ExecutionException e){
			throw new DeferredExecutionException(e.getCause());
		} catch(java.util.concurrent.TimeoutException e){
			// Converted to the framework's own TimeoutException, e.g. msec 500 gives "timed out
			// after 500 milsec".
			throw new TimeoutException("timed out after " + msec + " milsec");
		} catch(InterruptedException e){
			throw new InternalErrorException(e);
		}
	}
	
}
