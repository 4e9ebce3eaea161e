/*
 * Stand-in for an EJB container's home object of a stateless session bean (no container is served by a registry).
 * A plain home, bound in JNDI by the caller, whose create() hands out an EJB object that passes each business call
 * on to the bean it was given. It serves both the local (EJBLocalHome) and the remote (EJBHome) view.
 */
package stubs.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Plain stand-in for the home of a stateless session bean.
 */
public class StandInSessionHome implements EJBHome, EJBLocalHome {

    private final Class<?> m_businessInterface;
    private final Object m_bean;

    /**
     * @param businessInterface the interface the EJB objects implement
     * @param bean the bean instance that serves the calls
     */
    public StandInSessionHome(Class<?> businessInterface, Object bean) {
        m_businessInterface = businessInterface;
        m_bean = bean;
    }

    /**
     * @return a new EJB object of the bean, local and remote
     */
    public Object create() {
        return Proxy.newProxyInstance(m_businessInterface.getClassLoader(),
                new Class<?>[] { m_businessInterface, EJBObject.class, EJBLocalObject.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == EJBObject.class || method.getDeclaringClass() == EJBLocalObject.class) {
                            return method.getName().startsWith("getEJB") ? StandInSessionHome.this : null;
                        }
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "EJB object of " + m_bean;
                        }
                        try {
                            return m_bean.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(m_bean, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }

    public void remove(Object primaryKey) throws RemoveException {
        throw new RemoveException("a session bean has no primary key");
    }

    public void remove(Handle handle) throws RemoveException {
        throw new RemoveException("a session bean has no handle");
    }

    public EJBMetaData getEJBMetaData() {
        return null;
    }

    public HomeHandle getHomeHandle() {
        return null;
    }
}
