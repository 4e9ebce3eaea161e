/*
 * Stand-in for WebLogic's weblogic.application.ApplicationLifecycleEvent (the application server
 * is not served by any registry). It carries nothing that JmxBootstrap reads.
 */
package weblogic.application;

/**
 * Plain stand-in for the event WebLogic hands to an ApplicationLifecycleListener.
 */
public class ApplicationLifecycleEvent {
}
