/*
 * Stand-in for WebLogic's weblogic.application.ApplicationException (the application server
 * is not served by any registry).
 */
package weblogic.application;

/**
 * Plain stand-in for the exception a lifecycle listener throws to stop the application.
 */
public class ApplicationException extends Exception {

    private static final long serialVersionUID = 1L;
}
