package com.valmetro.framework.content.document;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The DocumentContentType class implements a typesafe constant used to identify the type of a document, as defined by the content data. 
 * Therefore, the document content type determines the implementation that will contain the appropriate type of data, such as 
 * an object, byte array or file.
 * 
 */

public class DocumentContentType implements Serializable {

  /*---------------------------------------------------------------------
   * Static Class Members
   *-------------------------------------------------------------------*/
  
  /** default serialVersionUID  */
  private static final long serialVersionUID = 7255118336313780998L;
  
  /*---------------------------------------------------------------------
   * Member Data
   *-------------------------------------------------------------------*/

  private int m_id;
 
  /**
   * Each id doubles as the index of its name in DOCUMENT_CONTENT_TYPE_VALUES, which toString() and
   * getInstance(String) rely on. Keep the constants and the names in the same order.
   */
  public static final DocumentContentType DOCUMENT_CONTENT_TYPE_BYTEARRAY = new DocumentContentType(0);
  public static final DocumentContentType DOCUMENT_CONTENT_TYPE_OBJECT = new DocumentContentType(1);
  public static final DocumentContentType DOCUMENT_CONTENT_TYPE_FILEPATH = new DocumentContentType(2);

  public static final String[] DOCUMENT_CONTENT_TYPE_VALUES = { "BYTEARRAY", "OBJECT", "FILEPATH"};  
 
  /*---------------------------------------------------------------------
   * Constructors
   *-------------------------------------------------------------------*/
  
  // don't allow code to instantiate this class other than above.
  private DocumentContentType(int id) { 
    m_id = id; 
  }    

  /*---------------------------------------------------------------------
   * Methods
   *-------------------------------------------------------------------*/

  private int getId() { 
    return m_id; 
  }
  
  /**
   * Maps an id back to its shared constant. An unknown id yields BYTEARRAY rather than null.
   */
  private static DocumentContentType getInstance(int id) {    
    DocumentContentType code = null; 
    switch(id) {
      case 0:
        code = DOCUMENT_CONTENT_TYPE_BYTEARRAY;
        break;
      case 1:
        code = DOCUMENT_CONTENT_TYPE_OBJECT;
        break;
      case 2:
        code = DOCUMENT_CONTENT_TYPE_FILEPATH;
        break;
      default:
        code = DOCUMENT_CONTENT_TYPE_BYTEARRAY; 
        break;
    }
    return code;
  }
  
  /**
   * Names are matched exactly and case-sensitively, and the loop stops at the first match. A null
   * or unknown name returns null.
   */
  public static DocumentContentType getInstance(String value) {    
    DocumentContentType code = null; 
    for (int i = 0; ((value != null) && (code == null) && (i < DOCUMENT_CONTENT_TYPE_VALUES.length)); i++) {
      if (DOCUMENT_CONTENT_TYPE_VALUES[i].equals(value)) {
        code = getInstance(i);
      }
    }
    return code;
  }

  public boolean isByteArray() {
    return (m_id == DOCUMENT_CONTENT_TYPE_BYTEARRAY.m_id);
  }
  public boolean isObject() {
    return (m_id == DOCUMENT_CONTENT_TYPE_OBJECT.m_id);
  }
  public boolean isFilepath() {
    return (m_id == DOCUMENT_CONTENT_TYPE_FILEPATH.m_id);
  }

  /*---------------------------------------------------------------------
   * Overriding Methods
   *-------------------------------------------------------------------*/
  
  @Override
  public boolean equals(Object other) {
    return ((other instanceof DocumentContentType) && (m_id == ((DocumentContentType)other).m_id));
  }
  
  @Override
  public String toString() { 
    return DOCUMENT_CONTENT_TYPE_VALUES[getId()];
  }
  
  // readResolve method returns canonical representation, to ensure it is singleton.
  Object readResolve() throws ObjectStreamException { 
    // Deserialization would otherwise create a second instance. Returning the constant keeps one
    // object per id, so identity comparison keeps working after a round trip.
    return getInstance(getId()); 
  }
}
