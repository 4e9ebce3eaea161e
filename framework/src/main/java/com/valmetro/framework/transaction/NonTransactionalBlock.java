/*
 * Callback holding the work that an emulator runs under a transaction key.
 */
package com.valmetro.framework.transaction;

public interface NonTransactionalBlock {
		
	public  Object doInTransaction() throws Throwable;

}
