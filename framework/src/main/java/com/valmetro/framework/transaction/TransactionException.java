/*
 * Unchecked exception for transaction-layer failures, with an optional underlying cause.
 */
package com.valmetro.framework.transaction;

import com.valmetro.framework.exception.BaseRuntimeException;

public class TransactionException extends BaseRuntimeException {
	
	public TransactionException(String msg){
		super(msg);
	}
	
	public TransactionException(String msg, Throwable nestedException){
		super(msg, nestedException);	
	}

}
