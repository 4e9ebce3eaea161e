package com.valmetro.framework.transaction;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * This abstract AOP advice provides a standard means of implementing custom
 * interception as well as managed transaction emulation. 
 */
public abstract class TransactionEmulatorAdvice implements MethodInterceptor {
	
	TransactionalResourceEmulator m_txResEmulator;
	
	public void setTxResEmulator(TransactionalResourceEmulator txResEmulator){
		m_txResEmulator = txResEmulator;
	}

	/**
	 * The intercepted call runs through the emulator under a key built from the method name and
	 * arguments. The emulator must be set before the first call.
	 */
	public Object invoke(final MethodInvocation invocation) throws Throwable {
		// invocation represents your runtime call
		// only the advice execution will keep runtime state
		return m_txResEmulator.execute(getTransactionKey(invocation.getMethod().getName(), invocation.getArguments()), new NonTransactionalBlock(){
          public Object doInTransaction() throws Throwable{
              try {
            	  return invocation.proceed();
              } catch (Throwable t){
            	  // Failures that okayToRollback accepts are wrapped in OkayToRollbackException;
            	  // all others are rethrown unchanged.
            	  if (okayToRollback (t)){ //this exception does not indicate that the runtime state is unstable
            		  throw new OkayToRollbackException(t);
            	  } else {
            		  throw t;
            	  }
              }
              
          }
        });
	}

	public abstract String getTransactionKey(String methodName, Object[] arguments);
	
	
	/**
	 * Subclasses override this to mark exceptions as safe to roll back. By default none are.
	 */
	protected boolean okayToRollback(Throwable t){
		return false;
	}
	
}
