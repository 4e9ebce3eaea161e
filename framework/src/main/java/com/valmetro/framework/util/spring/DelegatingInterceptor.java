package com.valmetro.framework.util.spring;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.InitializingBean;

/**
 * Internal helper class to dispatch methods to configured bean based on method signature
 * name mapping
 * <p>
 * This can be used with a JdkDynamicProxy to dispatch multiple interfaces
 * without a requirement that the business interface has an interface to represent
 * the methods in the business interface. e.g.
 * <pre>
 * //the business interface
 * MyBusinessInterface {
 *  public String doSomething(String data);
 *  public int doSomethingElse(int num);
 * }
 * 
 * //the possible implementors to call
 * Business1 implements MyBusinessInterface {
 *  public String doSomething(String data) { return null; }
 * }
 * Business2 {
 *  public int doSomethingElse(int num) { return -1; }
 * }
 * 
 *    public class ProxyObject
 *      implement MyBusinessInterface {
 *        MyBusinessInterface target;
 *        MethodInterceptor dispatcher;
 *  
 *        Object checkInterface() {
 *          if (target == null) {
 *            DelegatingInterceptor di = new DelegatingInterceptor();
 *            Map map = new HashMap();
 *            map.put("doSomething", "bean1");
 *            map.put("doSomethingElse", "bean2");
 *            di.setMethodToBeanMap(map);
 *            dispatcher = di;
 *            
 *            ProxyFactory pf = new ProxyFactory();
 *            pf.setInterfaces(new Class[]{MyBusinessInterface.class});
 *            pf.addAdvice(dispatcher);
 *            target = pf.getProxy();
 *          }
 *          return target;
 *        }
 *  
 *        public String delegateSomething(String data) {
 *          MyBusinessInterface i = checkInterface();
 *          return i.doSomething(data);
 *        }
 *  
 *        public int processSomethingElse(int data) {
 *          MyBusinessInterface i = checkInterface();
 *          return i.doSomethingElse(data);
 *        }
 *      }*
 * </pre>
 * <p>
 * The name is matched to with method names so that add* is the same as
 * having the set of names: add1, add2, ... Also *ING would be the same as running, walking, ...
 * <p>
 * The target calls want to work with the method name mapped to be sure to have the
 * same method name. This implementation doesn't worry about the business interface
 * to pretend overloading is not used.
 * 
 *
 */
public class DelegatingInterceptor implements BeanFactoryAware, InitializingBean, MethodInterceptor {
    /**
     * Set by the container through setBeanFactory; every lookup below goes through it.
     */
    private BeanFactory beanFactory;
    private String defaultBean;
    /**
     * Keys are method names, or patterns with a leading or trailing '*'. Values are bean names.
     * Both are cast to String when read. setMethodToBeanMap replaces the whole map.
     */
    private Map methodToBeanMap = new HashMap();
    /**
     * When true, a method with no exact, pattern or default match is passed on with proceed()
     * instead of failing.
     */
    private boolean proceedOnNoMatch = false;
    
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
	}
	
	/**
	 * The bean in the factory to dispatch to if the method name is not configured.
	 * @param defaultBean in bean factory
	 */
	public void setDefaultBean(String defaultBean) {
		this.defaultBean = defaultBean;
	}
	
	/**
	 * A map of method names to bean names in the factory. These bean names' types must be
	 * castable (assignable?) to the method.
	 * <p>
	 * The names in the map may contain a '*' to match any method on one side or the other
	 * with:
	 * <pre>
	 *   add* or *Added
	 * </pre>
	 * @param methodToBeanMap
	 */
	public void setMethodToBeanMap(Map methodToBeanMap) {
		this.methodToBeanMap = methodToBeanMap;
	}
	
	/**
	 * When no match is found (based on mapping, sub-name ending and default) then
	 * continue processing and call the underlying methods (which are usually checked
	 * defaults).
	 *   this is set when the configured 'target' implements the business interface.
	 * @param proceedOnNoMatch true to continue past the end of this chain.
	 */
	public void setProceedOnNoMatch(boolean proceedOnNoMatch) {
		this.proceedOnNoMatch = proceedOnNoMatch;
	}
	
	/**
	 * Only the default bean is checked at startup. Names in the method map are resolved by getBean
	 * on each call, so a missing one fails at the first call that maps to it.
	 */
	public void afterPropertiesSet() {
		if( defaultBean != null ) {
            if( ! beanFactory.containsBean(defaultBean) )
            	throw new IllegalArgumentException("default bean not defined in beanfactory");
		}
	}

	/******************************************************************************************************************************
	 * Method Interceptor
	 * @see org.aopalliance.intercept.MethodInterceptor#invoke(org.aopalliance.intercept.MethodInvocation)
	 ******************************************************************************************************************************/
	public Object invoke(MethodInvocation invocation) throws Throwable {
		// find target
		// find method (if proceedOnNoMatch... then call it)
		Method method = invocation.getMethod();
		// Looked up on every call, so a prototype bean gives a new instance per invocation.
		Object targetObj = getTargetObject(method);
		
		if( targetObj == null && this.proceedOnNoMatch ) {
		   return invocation.proceed();
		}
		if( targetObj == null ) {
			throw new IllegalStateException("no bean mapped to method " + method.getName() + " and no default bean");
		}
		
		// Resolved on the bean's runtime class by name and parameter types, so overloads pick the
		// matching signature. The bean need not implement the proxied interface, but the method
		// must be public or NoSuchMethodException is thrown.
		Method targetMethod = targetObj.getClass().getMethod(method.getName(), method.getParameterTypes());
		
		try {
			// Reflection wraps whatever the target throws. Unwrapping it lets callers see the
			// original exception, checked ones included.
			return targetMethod.invoke(targetObj, invocation.getArguments());
		} catch (InvocationTargetException e) {
			// hand on what the target method threw
			throw e.getTargetException();
		}
	}
	
	private Object getTargetObject(Method method) {
		// determine bean to access:
		//   specific method to bean
		//   match in methods
		//   default bean
		String methodName = method.getName();
		
		// lookup by method name
		String targetBean = (String)methodToBeanMap.get(methodName);
		// An exact key wins over any pattern, even a longer one.
		if (targetBean != null) {
			return beanFactory.getBean(targetBean);
		}
		
		String bestNameMatch = null;
		
		// lookup by *-name
		Iterator iter = methodToBeanMap.keySet().iterator();
		while (iter.hasNext()) {
			String mappedName = (String)iter.next();
			if (isMatch(methodName, mappedName)) {
				// The longest matching pattern wins: for addItem, both add* and addI* match and
				// addI* is chosen. Equal lengths go to the key iterated last, which for a HashMap
				// has no fixed order.
				if (bestNameMatch == null || bestNameMatch.length() <= mappedName.length()) {
					bestNameMatch = mappedName; // longer is a better match
				}
			}
		}
		
		if (bestNameMatch != null) {
			return beanFactory.getBean((String)methodToBeanMap.get(bestNameMatch));
		}
			
		// The default applies only when neither an exact key nor a pattern matches.
		if (defaultBean != null) {
			return beanFactory.getBean(defaultBean);
		}
		
		return null;
	}
	
	private boolean isMatch(String methodName, String mappedName) {
		// A trailing '*' matches by prefix and a leading one by suffix, case-sensitively. A '*'
		// anywhere else gives no pattern match, and a key of just '*' matches every method.
		return (mappedName.endsWith("*") && methodName.startsWith(mappedName.substring(0, mappedName.length() -1)) ||
		        mappedName.startsWith("*") && methodName.endsWith(mappedName.substring(1, mappedName.length())));
	}
}
