/*
 * Spring advisor that matches methods by name and builds its advice at initialization.
 * afterPropertiesSet creates the class named by setAdviceClass through reflection, gives it the
 * emulator, and installs it as the advice. The class name and the emulator must both be set before
 * afterPropertiesSet runs.
 */
package com.valmetro.framework.transaction;

import org.springframework.aop.support.NameMatchMethodPointcutAdvisor;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.InitializingBean;

public class TransactionEmulatorAdvisor extends NameMatchMethodPointcutAdvisor
 implements InitializingBean{
	
	private TransactionalResourceEmulator m_txResEmulator;
	private String m_adviceClass;

	public void setMethodName(String methodName) {
		setMappedName(methodName);
	 
    }
	public void setMethodNames(String commaDelimitedMethodNames) {
		// Names are split on commas without trimming, so "a, b" maps " b" with its leading space.
		String[] methodNames = commaDelimitedMethodNames.split(",");
		setMappedNames(methodNames);
    }
	public void setTxResEmulator(TransactionalResourceEmulator txResEmulator){
		m_txResEmulator = txResEmulator;
	}
	
	public void setAdviceClass(String adviceClassName){
		 
		m_adviceClass = adviceClassName;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		TransactionEmulatorAdvice advice;
		try {
			advice = (TransactionEmulatorAdvice)Class.forName(m_adviceClass).newInstance();
			advice.setTxResEmulator(m_txResEmulator);
		} catch (Exception e) {
			// Any failure here becomes this exception, including a class that is not a
			// TransactionEmulatorAdvice.
			throw new BeanInitializationException("Cannot instantiate class: " + m_adviceClass);
		}
		
		setAdvice(advice);
		
	}

}
