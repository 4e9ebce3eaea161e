/*
 * Runs a block under a transaction key and returns its result.
 */
package com.valmetro.framework.transaction;

public interface TransactionalResourceEmulator {
	public Object execute (String transactionKey, NonTransactionalBlock jobProcessorBlock) throws Throwable;
}
