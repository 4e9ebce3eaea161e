package com.valmetro.framework.monitor;

import java.io.Serializable;

/**
 * Classes implementing this interface need to implement the
 * {@link #sendArtifact(Serializable)} method.  The method will be called
 * every time an artifact is ready to be sent.
 * 
 * 
 */
public interface ArtifactSender {
	/**
	 * Everytime a before and after artifact is created for a method joinpoint
	 * it will be sent to this method for further processing.  The
	 * implementation MUST handle thread safety BUT must run very quickly.
	 * It is okay to drop the artifact if can't be safely added to a queue
	 * whose performance is better that writing to a database.  In other
	 * words, write the artifact to some type of queue that can write to the 
	 * database faster than that the writing to the database.  Otherwise, the
	 * artifact should be dropped.  The artifact will be dropped if this method
	 * throws a exception. 
	 * 
	 * @param artifact the before or after artifact
	 * @throws Throwable any exception (note the artifact will be dropped)
	 */	
	public void sendArtifact(Serializable artifact) throws Throwable;
}
