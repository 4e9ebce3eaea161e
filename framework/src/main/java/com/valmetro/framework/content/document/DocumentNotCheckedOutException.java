/*
 * Signals that a document operation needed the document to be checked out. Each constructor
 * forwards its message, error code and cause to BaseException. Error arguments are stored through
 * setErrorArgs.
 */
package com.valmetro.framework.content.document;

import com.valmetro.framework.exception.BaseException;

public class DocumentNotCheckedOutException extends BaseException {
   private static final long serialVersionUID = 5284191304692127668L;

  // constructors
   public DocumentNotCheckedOutException() {
      super();
   }
   public DocumentNotCheckedOutException(String message) {
      super(message);
   }
   public DocumentNotCheckedOutException(Throwable cause) {
      super(cause);
   }
   public DocumentNotCheckedOutException(String message, String errorCode) {
      super(message, errorCode);
   }
   public DocumentNotCheckedOutException(String message, String errorCode, Object[] errorArgs) {
      super(message, errorCode);
      // The array is set after the super call because no BaseException constructor taking error
      // arguments is used here.
      super.setErrorArgs(errorArgs);
   }
   public DocumentNotCheckedOutException(String message, String errorCode, Object errorArg) {
      super(message, errorCode);
      // Wraps a single argument in a one-element array, so it is stored the same way as the
      // Object[] form.
      Object[] objArr = {errorArg};
      super.setErrorArgs(objArr);
   }
   public DocumentNotCheckedOutException(String message, Throwable cause) {
      super(message, cause);
   }
   public DocumentNotCheckedOutException(String message, String errorCode, Throwable cause) {
      super(message, errorCode, cause);
   }
   public DocumentNotCheckedOutException(String message, String errorCode, Object[] errorArgs, Throwable cause) {
      super(message, errorCode, cause);
      super.setErrorArgs(errorArgs);
   }
   public DocumentNotCheckedOutException(String message, String errorCode, Object errorArg, Throwable cause) {
      super(message, errorCode, cause);
      // Same single-argument wrapping as above, with the cause passed on to BaseException.
      Object[] objArr = {errorArg};
      super.setErrorArgs(objArr);
   }
}
