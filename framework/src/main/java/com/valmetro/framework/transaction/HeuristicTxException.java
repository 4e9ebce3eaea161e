/*
 * Unchecked error for a transaction already started under a key, and its message asks for manual
 * resolution before the job restarts.
 */
package com.valmetro.framework.transaction;

import com.valmetro.framework.exception.BaseRuntimeException;

public class HeuristicTxException extends BaseRuntimeException{

	private String m_key;
	
	public HeuristicTxException(String key){
		m_key = key;
	}
	
	@Override
	public String getMessage(){
		return "Started transaction found for ("+m_key.trim()+"). Resolve this Heuristic condition manually and restart job.";
	}
	

	
}
