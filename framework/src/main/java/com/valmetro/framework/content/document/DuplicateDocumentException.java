/*
 * Signals an attempt to create a document that already exists. Each constructor forwards its
 * message, error code and cause to BaseException. Error arguments are stored through setErrorArgs.
 */
package com.valmetro.framework.content.document;

import com.valmetro.framework.exception.BaseException;

public class DuplicateDocumentException extends BaseException {
   private static final long serialVersionUID = -7211613281733241630L;

   // constructors
   public DuplicateDocumentException() {
      super();
   }
   public DuplicateDocumentException(String message) {
      super(message);
   }
   public DuplicateDocumentException(Throwable cause) {
      super(cause);
   }
   public DuplicateDocumentException(String message, String errorCode) {
      super(message, errorCode);
   }
   public DuplicateDocumentException(String message, String errorCode, Object[] errorArgs) {
      super(message, errorCode);
      super.setErrorArgs(errorArgs);
   }
   public DuplicateDocumentException(String message, String errorCode, Object errorArg) {
      super(message, errorCode);
      // Wraps a single error argument in a one-element array, so callers of getErrorArgs see the
      // same shape as the Object[] form.
      Object[] objArr = {errorArg};
      super.setErrorArgs(objArr);
   }
   public DuplicateDocumentException(String message, Throwable cause) {
      super(message, cause);
   }
   public DuplicateDocumentException(String message, String errorCode, Throwable cause) {
      super(message, errorCode, cause);
   }
   public DuplicateDocumentException(String message, String errorCode, Object[] errorArgs, Throwable cause) {
      super(message, errorCode, cause);
      super.setErrorArgs(errorArgs);
   }
   public DuplicateDocumentException(String message, String errorCode, Object errorArg, Throwable cause) {
      super(message, errorCode, cause);
      // Same single-argument wrapping, with the cause also passed to BaseException.
      Object[] objArr = {errorArg};
      super.setErrorArgs(objArr);
   }
}
