package com.valmetro.framework.util.spring;

import com.valmetro.framework.exception.ConfigurationException;
import com.valmetro.framework.monitor.error.ErrorLoggingUtil;

import java.util.Arrays;
import java.util.Properties;

import javax.naming.NamingException;

import org.aopalliance.aop.Advice;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.Advisor;
import org.springframework.aop.framework.AopConfigException;
import org.springframework.aop.framework.ProxyFactoryBean;
import org.springframework.aop.framework.adapter.GlobalAdvisorAdapterRegistry;
import org.springframework.aop.framework.adapter.UnknownAdviceTypeException;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.ejb.access.AbstractSlsbInvokerInterceptor;
import org.springframework.ejb.access.LocalSlsbInvokerInterceptor;
import org.springframework.ejb.access.SimpleRemoteSlsbInvokerInterceptor;
import org.springframework.jndi.JndiAccessor;
import org.springframework.jndi.JndiObjectLocator;
import org.springframework.jndi.JndiTemplate;

/**
 * Extended ProxyFactoryBean that can optionally encapsulate SLSBs (Remote, Local) and allows interception
 * based on error logging configuration.
 *  
 *  
 */
public class ServiceProxy extends ProxyFactoryBean {

    private static Log m_logger = LogFactory.getLog(ServiceProxy.class);

    /**
     * setBeanFactory creates a new invoker for every type except POJO, so a value given through
     * the setter is replaced there.
     */
    private AbstractSlsbInvokerInterceptor m_slsb;

    /**
     * Default when setServiceType is never called.
     */
    private ServiceProxyTypeConstant m_serviceType = ServiceProxyTypeConstant.REMOTE;

    private Class m_businessInterface;

    private boolean m_lookupHomeOnStartup = false;

    private boolean m_cacheHome = true;

    private JndiTemplate m_jndiTemplate;

    private Properties m_jndiEnvironment;

    private String m_jndiName;

    /**
     * Passed only to the remote invoker; the local invoker ignores it.
     */
    private boolean m_refreshHomeOnConnectFailure = true;

    private String[] m_alteredInterceptorNames;

    public AbstractSlsbInvokerInterceptor getAbstractSlsbInvokerInterceptor() {
        return m_slsb;
    }

    public void setAbstractSlsbInvokerInterceptor(AbstractSlsbInvokerInterceptor slsb) {
        m_slsb = slsb;
    }

    public Class getBusinessInterface() {
        return m_businessInterface;
    }

    public void setBusinessInterface(Class businessInterface) {
        m_businessInterface = businessInterface;
    }

    public boolean isCacheHome() {
        return m_cacheHome;
    }

    public void setCacheHome(boolean cacheHome) {
        m_cacheHome = cacheHome;
    }

    public Properties getJndiEnvironment() {
        return m_jndiEnvironment;
    }

    public void setJndiEnvironment(Properties jndiEnvironment) {

        m_jndiEnvironment = jndiEnvironment;
    }

    public String getJndiName() {
        return m_jndiName;
    }

    public void setJndiName(String jndiName) {
        m_jndiName = jndiName;
    }

    public JndiTemplate getJndiTemplate() {
        return m_jndiTemplate;
    }

    public void setJndiTemplate(JndiTemplate jndiTemplate) {
        m_jndiTemplate = jndiTemplate;
    }

    public boolean isLookupHomeOnStartup() {
        return m_lookupHomeOnStartup;
    }

    public void setLookupHomeOnStartup(boolean lookupHomeOnStartup) {
        m_lookupHomeOnStartup = lookupHomeOnStartup;
    }

    /**
     * Stores the interceptor names; they are resolved in setBeanFactory.
     *
     */
    public void setInterceptorNames(String[] interceptorNames) {
        // Kept here rather than passed to the superclass. For EJB types initInterceptors resolves
        // them; for POJO they are handed over just before super.setBeanFactory.
        m_alteredInterceptorNames = interceptorNames;
    }

    public void setServiceType(String serviceType) {
        m_serviceType = ServiceProxyTypeConstant.getConstant(serviceType);
    }

    public String getServiceType() {
        return m_serviceType.toString();
    }

    public void setRefreshHomeOnConnectFailure(boolean refreshHomeOnConnectFailure) {

        m_refreshHomeOnConnectFailure = refreshHomeOnConnectFailure;
    }


    /**
     * Builds the advice chain before the superclass sees the factory. For EJB types the order is:
     * named interceptors, then the error-logging advice if one exists, then the SLSB invoker last.
     */
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {

        // make sure superclass proxy interception will be on businessInterface
        if (getBusinessInterface() != null) {
            // Registers the interface the proxy exposes, for the POJO path as well.
            addInterface(getBusinessInterface());
        }

        // short cut for POJOs
        if (m_serviceType.equals(ServiceProxyTypeConstant.POJO)) {
            // The superclass resolves the names itself, so POJOs get neither the SLSB invoker nor
            // the error-logging advice.
            super.setInterceptorNames(m_alteredInterceptorNames);
            super.setBeanFactory(beanFactory);
            return;
        }

        if (m_serviceType.equals(ServiceProxyTypeConstant.REMOTE)) {
            m_slsb = new SimpleRemoteSlsbInvokerInterceptor();
            ((SimpleRemoteSlsbInvokerInterceptor) m_slsb).setRefreshHomeOnConnectFailure(m_refreshHomeOnConnectFailure);
        } else {
            m_slsb = new LocalSlsbInvokerInterceptor();
        }

        m_slsb.setLookupHomeOnStartup(isLookupHomeOnStartup());
        m_slsb.setCacheHome(isCacheHome());
        ((JndiObjectLocator) m_slsb).setJndiName(getJndiName());

        // A JNDI environment wins over a template; when both are set the template is ignored.
        if (m_jndiEnvironment != null) {
            ((JndiAccessor) m_slsb).setJndiEnvironment(getJndiEnvironment());
        } else if (m_jndiTemplate != null) {
            ((JndiAccessor) m_slsb).setJndiTemplate(getJndiTemplate());
        }
        // Named interceptors go in first, so they sit outside the error advice and the invoker.
        initInterceptors(beanFactory);

        // A NamingException raised while getting the error advice or preparing the invoker is
        // rethrown as ConfigurationException with the same message and cause.
        try {

            // if error-logging advice is defined add it
            Advice errorAdvice = ErrorLoggingUtil.getErrorLoggingAdvice(beanFactory);
            if (errorAdvice != null) {
                addAdvice(errorAdvice);
            }

            // add EJB SLSB
            m_slsb.afterPropertiesSet();
            // Added last, so every advice registered before it runs around the EJB call the
            // invoker makes.
            addAdvice(m_slsb);

        } catch (NamingException e) {
            throw new ConfigurationException(e.getMessage(), e);
        }

        // Called only once the chain is complete.
        super.setBeanFactory(beanFactory);
    }

    protected synchronized void initInterceptors(BeanFactory beanFactory) throws AopConfigException, BeansException {
        // Null or empty names leave the chain unchanged.
        if (m_alteredInterceptorNames != null && m_alteredInterceptorNames.length > 0) {
            if (beanFactory == null)
                throw new IllegalStateException("No BeanFactory available anymore (probably due to serialization) - " +
                        "cannot resolve interceptor names " + Arrays.asList(m_alteredInterceptorNames));

            // Materialize interceptor chain from bean names
            for (int i = 0; i < m_alteredInterceptorNames.length; i++) {
                String name = m_alteredInterceptorNames[i];
                if (m_logger.isTraceEnabled()) {
                    m_logger.trace("Configuring advisor or advice '" + name + "'");
                }
				// Names ending in '*' are skipped with a warning, not expanded.
				if (name.endsWith("*")) {
					m_logger.warn("No GLOBAL advice support");
				}
				else {
					// If we get here, we need to add a named interceptor.
					// We must check if it's a singleton or prototype.
                    Object advice = null;
					// A bean is used when this proxy is a singleton or the bean itself is.
					// Otherwise it is left out of the chain with only a warning.
					if (isSingleton() || beanFactory.isSingleton(m_alteredInterceptorNames[i])) {
						// Add the real Advisor/Advice to the chain
						advice = beanFactory.getBean(m_alteredInterceptorNames[i]);
					}
					else {
						// prototype Advice or Advisor beans are not supported
						m_logger.warn("No support for prototype beans");
					}
					if (advice != null) {
						addAdvisorOnChainCreation(advice, m_alteredInterceptorNames[i]);
					}
				}
            }
        }
    }

    /**
     * Add the given advisor to this proxy.
     * @param next advisor name or interceptor instance to add
     * @param name bean name from which we obtained this
     * (used for tracing)
     */
    private void addAdvisorOnChainCreation(Object next, String name) {
        // We need to convert to an Advisor if necessary, so that our source reference
        // matches what we find from superclass interceptors.
        Advisor advisor = namedBeanToAdvisor(next);
        if (m_logger.isTraceEnabled()) {
            m_logger.trace("Adding advisor with name '" + name + "'");
        }
        addAdvisor(advisor);
    }

    /**
     * Return an Advisor for this bean.
     * @param next Advisor or Advice bean instance
     * @return an Advisor for this bean
     */
    private Advisor namedBeanToAdvisor(Object next) {
        try {
            // Advisors pass through and Advice is wrapped in an advisor; any other type fails
            // here.
            return GlobalAdvisorAdapterRegistry.getInstance().wrap(next);
        } catch (UnknownAdviceTypeException ex) {
            // We expected this to be an Advisor or Advice,
            // but it wasn't. This is a configuration error.
            throw new AopConfigException("Unknown advisor type " + next.getClass() +
                    "; Can only include Advisor or Advice type beans in interceptorNames chain " +
                    "except for last entry,which may also be target or TargetSource", ex);
        }
    }

}
