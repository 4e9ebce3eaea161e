/*
 * Stand-in for WebLogic's weblogic.application.ApplicationLifecycleListener (the application server
 * is not served by any registry). Only what JmxBootstrap uses; the callbacks do nothing.
 */
package weblogic.application;

/**
 * Plain stand-in for the listener WebLogic calls around the start of an application.
 */
public abstract class ApplicationLifecycleListener {

    /**
     * Called before the application starts.
     *
     * @param evt the lifecycle event
     * @throws ApplicationException never, here
     */
    public void preStart(ApplicationLifecycleEvent evt) throws ApplicationException {
    }

    /**
     * Called after the application has started.
     *
     * @param evt the lifecycle event
     * @throws ApplicationException never, here
     */
    public void postStart(ApplicationLifecycleEvent evt) throws ApplicationException {
    }
}
