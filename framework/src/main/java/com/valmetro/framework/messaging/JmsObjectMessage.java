/*
 * Serializable carrier for a service call: interface name, service name, method name, argument
 * array and a JAAS Subject, each held by plain accessors. Java serialization of it succeeds only
 * if every element of the argument array is itself serializable.
 */
package com.valmetro.framework.messaging;

import java.io.Serializable;

import javax.security.auth.Subject;

public class JmsObjectMessage implements Serializable{

	private static final long serialVersionUID = -5759208357452042005L;
	
	private String m_serviceInterfaceName;
	private String m_serviceName;
	private String m_methodName;
	private Object[] m_args;
	private Subject m_subject;	
	
	public String getServiceInterfaceName() {
		return m_serviceInterfaceName;
	}
	public void setServiceInterfaceName(String serviceIterfaceName) {
		m_serviceInterfaceName = serviceIterfaceName;
	}
	public String getServiceName() {
		return m_serviceName;
	}
	public void setServiceName(String serviceName) {
		this.m_serviceName = serviceName;
	}
	public String getMethodName() {
		return m_methodName;
	}
	public void setMethodName(String methodName) {
		m_methodName = methodName;
	}
	public Object[] getArgs() {
		return m_args;
	}
	/**
	 * The array is stored as given, not copied, so later changes by the caller show through.
	 */
	public void setArgs(Object[] args) {
		m_args = args;
	}
	public Subject getSubject() {
		return m_subject;
	}
	public void setSubject(Subject subject) {
		m_subject = subject;
	}
	
	
		
	

}
