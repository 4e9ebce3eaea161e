/*
 * Probes the endpoints wired into a web application's Spring contexts and reports the result as
 * text over JMX. check walks the root application context and then each servlet or Struts plug-in
 * context stored as a ServletContext attribute, pointing the shared ctx field at each one before
 * calling checkCtx. checkCtx finds datasources, JNDI objects, JAX-WS proxies, EJB proxies and
 * HealthCheck beans by type and skips names on the configured do-not-check list. It hands each
 * remaining bean to a check method that appends to the shared StringBuilder and returns whether it
 * passed. Any false result makes the report's first line FAILED, and Spring must inject both
 * contexts before check runs.
 */
package com.valmetro.framework.jmx;

import com.valmetro.framework.config.ConfigContext;
import com.valmetro.framework.security.ContainerUtil;
import com.valmetro.framework.util.spring.ServiceProxy;
import com.valmetro.framework.util.spring.ServiceProxyTypeConstant;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.security.auth.Subject;
import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanIsNotAFactoryException;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.ejb.access.AbstractSlsbInvokerInterceptor;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.jndi.JndiObjectFactoryBean;
import org.springframework.jndi.JndiObjectLocator;
import org.springframework.remoting.jaxws.JaxWsPortProxyFactoryBean;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * This MBean checks the database (datasources) WebServices and ejbs 
 * accessible by the applications.
 *  
 */
@ManagedResource(
	description="Tests the health of application endpoints like webservices, datasources, EJBs, JNDI")
public class HealthCheckMBean implements ApplicationContextAware, ServletContextAware {
	
	ListableBeanFactory appCtx;
	/**
	 * Context currently being checked; every check method reads beans from it, so it must be set
	 * before checkCtx runs, and it keeps the last context checked afterwards.
	 */
	ListableBeanFactory ctx;
	ServletContext servletCtx;
	
	private static Log h_log = LogFactory.getLog(HealthCheckMBean.class);
	
	@Override
	public void setApplicationContext(ApplicationContext ac)
			throws BeansException {
		appCtx = ac;
	}
	@Override
	public void setServletContext(ServletContext sc) {
		servletCtx = sc;
	}
	
	/**
	 * Reading this attribute runs the full check, so every JMX read of it probes all endpoints
	 * again.
	 */
	@ManagedAttribute
	public String getHealthCheckResults() {
		return check();
	}
	
	/**
	 * Synchronized because runs share the ctx field; two concurrent calls would otherwise check
	 * beans against each other's context.
	 */
	@ManagedOperation(description="checks the health of endpoints")
	public synchronized String check(){
		boolean chkSuccess = true;
		final String HC_NOCHECKLIST[] = {"fw-healthCheckConfig", "doNotCheck"};
		h_log.info("heath check called..");
		StringBuilder sb = new StringBuilder();
		
		// Bean names returned under this configuration key are skipped in every context. A null
		// result becomes an empty list so the contains() calls in checkCtx need no null test.
		List<String> noCheckList = ConfigContext.getList(HC_NOCHECKLIST);
		if (noCheckList == null) {
			noCheckList = new ArrayList<>();
		}

		//---- Check in root context
		sb.append("\n\nCONTEXT : ROOT");
		ctx = appCtx;
		if(!checkCtx(noCheckList, sb)){
			chkSuccess = false;
		}
		//---- Check in other contexts
		Enumeration<String> attrs = servletCtx.getAttributeNames();
		while (attrs != null && attrs.hasMoreElements()) {
			String attrName = attrs.nextElement();
			// Only attributes with these prefixes hold child web application contexts. For
			// example, the FrameworkServlet prefix followed by a servlet name returns that
			// servlet's context, which is then reported under the full attribute name.
			if (attrName.startsWith("org.springframework.web.servlet.FrameworkServlet.CONTEXT.") ||
				 attrName.startsWith("org.springframework.web.struts.ContextLoaderPlugIn.CONTEXT.")) {
				sb.append("\n\nCONTEXT : "+attrName);
				ctx = WebApplicationContextUtils.getWebApplicationContext(servletCtx, attrName);
				if(!checkCtx(noCheckList, sb)){
					chkSuccess = false;
				}
			}
		}

		sb.append("\n\n==========================================================\n\n");
		if(chkSuccess){
                        // The verdict is known only after all contexts are checked, so it is
                        // inserted at position 0 to make it the first line of the report.
                        sb.insert(0,"SUCCESSFUL\n");    
		}
                else{
                        sb.insert(0,"FAILED\n");
                }
		return sb.toString();
	}
	
	private boolean checkCtx(List<String> noCheckList, StringBuilder sb) {
		boolean success = true;
		// Collects checked datasource names so the JNDI pass can skip datasources already
		// exercised with a query.
		List<String> dslist = new ArrayList<>();
		 
		//----- CHECK DATASOURCES ----------
		for(String dsName : ctx.getBeanNamesForType(javax.sql.DataSource.class)){
			// A leading "&" marks a factory bean name in Spring; stripping it gives the plain bean
			// name used by the skip list and by the check methods, which add "&" back themselves
			// when they need the factory.
			String dsObjName = dsName.startsWith("&") ? dsName.substring(1) : dsName;
			if (noCheckList.contains(dsObjName)) {
				continue;
			}
			// A datasource defined through a JndiObjectFactoryBean also matches the JNDI type in
			// the next loop; recording it here keeps it from being checked twice.
			dslist.add(dsObjName); // For excluding JNDI check of datasources handled below
			boolean dsSuccess = checkDS(dsObjName, sb);
			if (!dsSuccess)
				success = false;
			}
		//----- CHECK JNDI (EXCLUDE JNDI-DATASOURCES) ----------
		for(String jndiName : ctx.getBeanNamesForType(org.springframework.jndi.JndiObjectFactoryBean.class)){
			String jndiObjName = jndiName.startsWith("&") ? jndiName.substring(1) : jndiName;
			if (noCheckList.contains(jndiObjName)) {
				continue;
			}
			if (dslist.contains(jndiObjName)) {
				continue; // Don't check JNDI for datasources
			}
			boolean jndiSuccess = checkJNDI(jndiObjName, sb);
			if (!jndiSuccess)
				success = false;
			}

		//----- CHECK WEBSERVICES ----------
		for(String wsName : ctx.getBeanNamesForType(org.springframework.remoting.jaxws.JaxWsPortProxyFactoryBean.class)){
			String wsObjName = wsName.startsWith("&") ? wsName.substring(1) : wsName;
			if (noCheckList.contains(wsObjName)) {
				continue;
			}
			boolean wsSuccess = checkWS(wsObjName, sb);
			if(!wsSuccess)
				success = false;
			}
		
		//----- CHECK EJB (ServiceProxy, Remote OR Local) ---------- 
		for(String ejbName : ctx.getBeanNamesForType(com.valmetro.framework.util.spring.ServiceProxy.class)){
			String ejbFwName = ejbName.startsWith("&") ? ejbName.substring(1) : ejbName;
			// The "&" prefix asks Spring for the ServiceProxy factory itself rather than the
			// object it produces, so its service type can be read.
			String ejbObjName = "&".concat(ejbName);
			if (noCheckList.contains(ejbFwName)) {
				continue;
			}
			try{
				com.valmetro.framework.util.spring.ServiceProxy svc = (com.valmetro.framework.util.spring.ServiceProxy) ctx.getBean(ejbObjName);
				String svcType = svc.getServiceType();
				// Only REMOTE and LOCAL proxies are probed; any other service type is neither
				// checked nor reported and leaves success unchanged.
				if(svcType.equals(ServiceProxyTypeConstant.REMOTE.toString()) || svcType.equals((ServiceProxyTypeConstant.LOCAL.toString())))
					{
					boolean ejbSuccess = checkEJB(ejbFwName, sb);	
					if (!ejbSuccess)
						success = false;
					}
			} catch(Exception e) { 
				// Any exception while fetching the proxy or reading its type is recorded as a
				// failed EJB check instead of being thrown out of check.
				sb.append("\nEJB check FAILED : "+ejbFwName);
				sb.append("\n> Error : "+e.getMessage());
				sb.append("\n"+ExceptionUtils.getStackTrace(e));							
				success = false;							
			}
			
		}
		

		// ---- CHECK OLD EJBs (just in case) ----------
		for(String ejbName : ctx.getBeanNamesForType(org.springframework.ejb.access.AbstractSlsbInvokerInterceptor.class)){
			// Beans of Spring's own EJB interceptor type are checked by name directly, without the
			// service-type filter used for ServiceProxy beans.
			String ejbObjName = ejbName.startsWith("&") ? ejbName.substring(1) : ejbName;
			if (noCheckList.contains(ejbObjName)) {
				continue;
			}
			boolean ejbSuccess = checkEJB(ejbObjName, sb);
			if(!ejbSuccess)
				success = false;
			}
				
		
		//----- CHECK CUSTOM BEANS ----------
		for(String beanName : ctx.getBeanNamesForType(HealthCheck.class)){
			// HealthCheck beans run after all built-in checks in this context and may append their
			// own text before checkCustomBean adds its summary line.
			String beanObjName = beanName.startsWith("&") ? beanName.substring(1) : beanName;
			if (noCheckList.contains(beanObjName)) {
				continue;
			}
			boolean beanSuccess = checkCustomBean(beanObjName, sb);
			if (!beanSuccess)
				success = false;
			}
	return success;	
	}
	
	/**
	 * checks the datasource that is passed as param, appends the result to res
	 * and returns with a value that denotes success of the check.
	 */
	private boolean checkDS(String dsName, StringBuilder res){
		// Starts empty rather than null, so the report shows "()" when neither a URL nor a JNDI
		// name is known.
		String dsInfo = "";
		try{
			DataSource ds = (DataSource) ctx.getBean(dsName);
			if(ds instanceof DriverManagerDataSource){
				DriverManagerDataSource d = (DriverManagerDataSource) ds;
				dsInfo = dsInfo + "URL : "+d.getUrl();
			}
			try{
				// For a datasource produced by a JndiObjectFactoryBean, this returns the factory
				// and is used only to show its JNDI name. For a plain bean, Spring throws
				// BeanIsNotAFactoryException, which is ignored.
				Object dsFactory = ctx.getBean("&"+dsName);
				if(dsFactory instanceof JndiObjectFactoryBean){
					JndiObjectFactoryBean jndiFactory = (JndiObjectFactoryBean) dsFactory;
					dsInfo = dsInfo + " JNDI-Name : "+jndiFactory.getJndiName();
				}
			}catch(BeanIsNotAFactoryException e){};
			
			JdbcTemplate jt = new JdbcTemplate(ds);
			// Running a trivial query forces a real connection, whereas fetching the bean alone
			// would not show that the database is reachable.
			jt.execute("select 1 from dual");
			
			res.append("\nDatasource check SUCCESSFUL : "+dsName+" ("+dsInfo+")");
			return true;		
		} 
		catch (BadSqlGrammarException se) 
		{
			//Handing exception for MySQL dbs that do not understand syntax "select 1 from dual"
			res.append("\nDatasource check SUCCESSFUL : "+dsName+" ("+dsInfo+")");
			// A grammar error means the database received and parsed the statement, so the
			// connection worked and the check still passes.
			return true;
		} 
		catch (Exception e){
			res.append("\nDatasource check FAILED : "+dsName+" ("+dsInfo+")");
			res.append("\n> Error : "+e.getMessage());
			res.append("\n"+ExceptionUtils.getStackTrace(e));
			return false;
		}
	}
	
	/**
	 * checks the jndi object that is passed as param, appends the result to res
	 * and returns with a value that denotes success of the check.
	 */
	private boolean checkJNDI(String jndiName, StringBuilder res){
		// Stays null if getBean fails, and string concatenation then prints it as "null" in the
		// failure line.
		String jndiInfo = null;
		try{
			// The factory is fetched rather than the JNDI object it produced, because lookup is
			// declared on JndiObjectLocator, which JndiObjectFactoryBean extends.
			final Object jndiObj = ctx.getBean("&"+jndiName);
			
			try{
				org.springframework.jndi.JndiObjectFactoryBean jndiFactory = (JndiObjectFactoryBean) jndiObj;
				jndiInfo =  " (JNDI-Name: "+jndiFactory.getJndiName()+")";
			}catch(BeanIsNotAFactoryException e){};
			
			// lookup is not public, so it is reached by reflection with setAccessible, and the
			// null parameter-type array selects the no-argument method. Invoking it performs a
			// fresh lookup of the configured JNDI name.
			final Method testMethod = org.springframework.jndi.JndiObjectLocator.class.getDeclaredMethod("lookup", null);
			if(testMethod!=null){
				testMethod.setAccessible(true);
				// A NamingException from the lookup arrives wrapped in InvocationTargetException
				// and reaches the catch below as a failure.
				testMethod.invoke(jndiObj);
				res.append("\nJNDI object check SUCCESSFUL : "+jndiName + jndiInfo);
			} else{
				res.append("\nUnable to check JNDI object (No lookUp method): "+jndiName + jndiInfo);
			}
			
			return true;
		} catch (Exception e){
			res.append("\nJNDI object check FAILED : "+jndiName + jndiInfo);
			res.append("\n> Error : "+e.getMessage());
			res.append("\n"+ExceptionUtils.getStackTrace(e));
			return false;		
		}	
	}
	
	/**
	 * checks the webservice that is passed as param, appends the result to res
	 * and returns with a value that denotes success of the check.
	 */
	private boolean checkWS(String wsName, StringBuilder res){
		String wsInfo = null;
		try{
			// Both the proxy and its factory are fetched: the proxy is invoked, and the factory
			// supplies the endpoint address for the report.
			Object wsPort = ctx.getBean(wsName);
			org.springframework.remoting.jaxws.JaxWsPortProxyFactoryBean px = 
				(org.springframework.remoting.jaxws.JaxWsPortProxyFactoryBean) ctx.getBean("&"+wsName);
			wsInfo = " (URL : "+px.getEndpointAddress()+")";
			Method[] methods = wsPort.getClass().getMethods();
			Method pingMethod = null;
			Object[] objs = null;
			// Only the first public method named ping is used; its arguments are built per
			// parameter before the loop breaks.
			for (Method method : methods) {
				if ("ping".equals(method.getName())) {
					pingMethod = method;
					Class[] types = method.getParameterTypes();
					// With no parameters objs stays null, which Method.invoke accepts for a
					// no-argument call.
					objs = (types == null || types.length == 0) ? null : new Object[types.length];  
					for (int i=0; i<types.length; i++) {
						Class type = types[i];
						// Only parameter types whose class name ends in ".Ping" and that have a
						// public no-argument constructor get an instance; every other parameter is
						// passed as null.
						if (type.getName().endsWith(".Ping")) {
							try {
								// only instantiate types with a public no-arg constructor
								type.getConstructor();
								if (type.isArray()) {
									objs[i] = Array.newInstance(type, 0);
								}
								else {
									objs[i] = type.newInstance();
								}
							} catch (NoSuchMethodException nsme) { 
								objs[i] = null;
							}
						} else {
							objs[i] = null; 
						}
					}
					break;
				}
			}

			if(pingMethod!=null){
				try { 
					pingMethod.invoke(wsPort, objs);
					res.append("\nWebservice check SUCCESSFUL : "+wsName+wsInfo);
				} catch(Exception e2) {
					// A failing ping is reported as unable to check, but the method still returns
					// true; only an exception from the bean lookup, the cast or the method search
					// returns false.
					res.append("\nUnable to check webservice (ping method): "+wsName+wsInfo);
					res.append("\n> Error : "+e2.getMessage());
					res.append("\n"+ExceptionUtils.getStackTrace(e2));
				}
			} else{
				res.append("\nUnable to check webservice (No ping method): "+wsName+wsInfo);
			}
			
			return true;
		} catch (Exception e){
			res.append("\nWebservice check FAILED : "+wsName+wsInfo);
			res.append("\n> Error : "+e.getMessage());
			res.append("\n"+ExceptionUtils.getStackTrace(e));
			return false;		
		}	
	}
	
	/**
	 * checks the ejb that is passed as param, appends the result to res
	 * and returns with a value that denotes success of the check.
	 */
	private boolean checkEJB(final String ejbName, StringBuilder res){
		String ejbInfo = null;
		
		try{
			// A ServiceProxy factory holds an AbstractSlsbInvokerInterceptor, which is the
			// JndiObjectLocator that gets looked up; beans of the older interceptor type are used
			// as fetched.
			Object ejb = ctx.getBean("&" + ejbName);
			if (ejb instanceof com.valmetro.framework.util.spring.ServiceProxy) {
				ejb = 
					((com.valmetro.framework.util.spring.ServiceProxy)ejb).getAbstractSlsbInvokerInterceptor();
			}
			JndiObjectLocator locator = (JndiObjectLocator) ejb;
			
			String jndiInfo =  " (JNDI-Name : "+locator.getJndiName()+" JNDI-Env : "+locator.getJndiEnvironment()+")";
			ejbInfo = jndiInfo;
			final Object target = ejb;
			
			// The lookup runs through ContainerUtil.runAs with a new Subject that has no
			// principals or credentials. res, ejbName and jndiInfo are captured by the anonymous
			// action, so the result line is written from inside it.
			ContainerUtil.runAs(new Subject(), new PrivilegedExceptionAction() {
			public Object run() throws Exception {
			Method testMethod = org.springframework.jndi.JndiObjectLocator.class.getDeclaredMethod("lookup", null);
			if(testMethod!=null){
				testMethod.setAccessible(true);
				testMethod.invoke(target);
				res.append("\nEJB check SUCCESSFUL : "+ejbName + jndiInfo);
			} else{
				res.append("\nUnable to check EJB (No lookup method): "+ejbName + jndiInfo);
			}
			return null;
			}
			});
			return true;
		} catch (Exception e){
			// ejbInfo is still null, and prints as "null", when the failure happens before the
			// JNDI details are read.
			res.append("\nEJB check FAILED : "+ejbName + ejbInfo);
			res.append("\n> Error : "+e.getMessage());
			res.append("\n"+ExceptionUtils.getStackTrace(e));
			return false;		
			}	
	}

	/**
	 * checks the custom bean that is passed as param, appends the result to res
	 * and returns with a value that denotes success of the check.
	 */
	private boolean checkCustomBean(String beanName, StringBuilder res){
		try{
			HealthCheck bean = (HealthCheck) ctx.getBean(beanName);
			// The bean writes its own details into res first, and its Boolean result picks the
			// summary line. A null return throws when unboxed and is reported as a failure by the
			// catch below.
			if (bean.check(res)) {
				res.append("\n - Custom check SUCCESSFUL : "+beanName);
				return true;
			} else {
				res.append("\n - Custom check FAILED : "+beanName);
				return false;
			}
		} catch (Exception e){
			res.append("\nCustom check FAILED : "+beanName);
			res.append("\n> Error : "+e.getMessage());
			res.append("\n"+ExceptionUtils.getStackTrace(e));
			return false;		
		}	
	}
}
