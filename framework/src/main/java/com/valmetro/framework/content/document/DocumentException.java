package com.valmetro.framework.content.document;

import com.valmetro.framework.exception.BaseException;

/**
 * The DocumentException class is the custom exception used across the framework content document package.
 * 
 */

public class DocumentException extends BaseException {

  /*---------------------------------------------------------------------
   * Static Class Members
   *-------------------------------------------------------------------*/
  
  /** default serialVersionUID */
  private static final long serialVersionUID = 7607503379983075082L;

  /*---------------------------------------------------------------------
   * Constructors
   *-------------------------------------------------------------------*/
  
  /**
   * Creates a DocumentException object.
   */
  public DocumentException() {
    super();
  }

  /**
   * Creates a DocumentException object with an error detail message.
   * @param msg error detail
   */
  public DocumentException(String msg) {
    super(msg);
  }

  /**
   * Creates a DocumentException object with a nested exception.
   * @param cause nested exception
   */
  public DocumentException(Throwable cause) {
    super(cause);
  }
  
  /**
   * Creates a DocumentException object with an error detail message and error code.
   * @param msg error detail
   * @param errorCode error code
   */
  public DocumentException(String msg, String errorCode) {
    // The message and error code go to BaseException; error args stay unset with this form.
    super(msg, errorCode);
  }
  
  /**
   * Creates a DocumentException object with an error detail message, error code and error args.
   * @param msg error detail
   * @param errorCode error code
   * @param errorArgs error args
   */
  public DocumentException(String msg, String errorCode, Object[] errorArgs) {
    super(msg, errorCode);
    // Error args are set after construction and are stored as given, so a null array stays null.
    super.setErrorArgs(errorArgs);
  }  
  
  /**
   * Creates a DocumentException object with an error detail message, error code and error args.
   * @param msg error detail
   * @param errorCode error code
   * @param errorArg error arg
   */
  public DocumentException(String msg, String errorCode, Object errorArg) {
    super(msg, errorCode);
    // A single argument is wrapped in a one-element array so callers read it like the array form.
    // A null errorArg becomes {null}, not a null array.
    super.setErrorArgs(new Object[] {errorArg});
  }   

  /**
   * Creates a DocumentException object with a nested exception and an error detail message.
   * @param msg error detail
   * @param cause nested exception
   */
  public DocumentException(String msg, Throwable cause) {
    super(msg, cause);
  }
  
  /**
   * Creates a DocumentException object with a nested exception and an error detail 
   * error detail message and error code.
   * @param msg error detail
   * @param errorCode error code
   * @param cause nested exception
   */
  public DocumentException(String msg, String errorCode, Throwable cause) {
    super(msg, errorCode, cause);
  }
  
  /**
   * Creates a DocumentException object with a nested exception and an error detail 
   * error detail message, error code and error args.
   * @param msg error detail
   * @param errorCode error code
   * @param errorArgs error args
   * @param cause nested exception
   */
  public DocumentException(String msg, String errorCode, Object[] errorArgs, Throwable cause) {
    super(msg, errorCode, cause);
    // Same as the array form without a cause: the array is passed on unchanged after the
    // cause-carrying base constructor runs.
    super.setErrorArgs(errorArgs);
  }  
  
  /**
   * Creates a DocumentException object with a nested exception and an error detail 
   * error detail message, error code and error args.
   * @param msg error detail
   * @param errorCode error code
   * @param errorArg error arg
   * @param cause nested exception
   */
  public DocumentException(String msg, String errorCode, Object errorArg, Throwable cause) {
    super(msg, errorCode, cause);
    // A single argument is wrapped in a one-element array after the cause is attached. For
    // example, "x" is stored as {"x"}.
    super.setErrorArgs(new Object[] {errorArg});
  }
}
