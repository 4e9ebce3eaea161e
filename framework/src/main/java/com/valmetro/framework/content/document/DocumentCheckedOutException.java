package com.valmetro.framework.content.document;

import com.valmetro.framework.exception.BaseException;

/**
 * DocumentCheckedOutException is used to indicate that a document is checked out. 
 * 
 */

public class DocumentCheckedOutException extends BaseException {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 3302390014932899558L;

  /**
   * Creates a DocumentCheckedOutException object.
   */
  public DocumentCheckedOutException() {
    super();
  }

  /**
   * Creates a DocumentCheckedOutException object with an error detail message.
   * @param msg error detail
   */
  public DocumentCheckedOutException(String msg) {
    super(msg);
  }

  /**
   * Creates a DocumentCheckedOutException object with a nested exception.
   * @param cause nested exception
   */
  public DocumentCheckedOutException(Throwable cause) {
    super(cause);
  }
  
  /**
   * The error code goes to BaseException alongside the message; no error args are set by this
   * form.
   */
  public DocumentCheckedOutException(String msg, String errorCode) {
    super(msg, errorCode);
  }
  
  public DocumentCheckedOutException(String msg, String errorCode, Object[] errorArgs) {
    super(msg, errorCode);
    // The array is passed on as given, so a null array stays null.
    super.setErrorArgs(errorArgs);
  }  
  
  public DocumentCheckedOutException(String msg, String errorCode, Object errorArg) {
    super(msg, errorCode);
    // A single argument is wrapped in a one-element array, so a null errorArg becomes {null}
    // rather than a null array.
    super.setErrorArgs(new Object[] {errorArg});
  }   

  public DocumentCheckedOutException(String msg, Throwable cause) {
    super(msg, cause);
  }
  
  public DocumentCheckedOutException(String msg, String errorCode, Throwable cause) {
    super(msg, errorCode, cause);
  }
  
  public DocumentCheckedOutException(String msg, String errorCode, Object[] errorArgs, Throwable cause) {
    super(msg, errorCode, cause);
    super.setErrorArgs(errorArgs);
  }  
  
  public DocumentCheckedOutException(String msg, String errorCode, Object errorArg, Throwable cause) {
    super(msg, errorCode, cause);
    super.setErrorArgs(new Object[] {errorArg});
  }
}
