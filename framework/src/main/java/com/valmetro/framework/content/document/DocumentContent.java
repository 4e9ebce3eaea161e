package com.valmetro.framework.content.document;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * The DocumentContent class implements an object to contain the contents of a file or document.
 * 
 */

public class DocumentContent implements Serializable {

  /*---------------------------------------------------------------------
   * Static Class Members
   *-------------------------------------------------------------------*/

  /** default serialVersionUID */
  private static final long serialVersionUID = -825072304697420048L;
   
  /*---------------------------------------------------------------------
   * Member Data
   *-------------------------------------------------------------------*/
  
  private DocumentContentType m_type = null;
  /**
   * At most one of m_obj, m_bytes and m_filepath is set at a time, and m_type records which. Every
   * setter clears all three first.
   */
  private Object m_obj = null;
  private byte[] m_bytes = null;
  private Filepath m_filepath = null; 
  
  /*---------------------------------------------------------------------
   * Constructors
   *-------------------------------------------------------------------*/
  
  /**
   * Creates a DocumentContent without content.
   */
  public DocumentContent() {
  }

  /**
   * Creates a DocumentContent with a generic object specified. The data will be made of this object.
   * @param obj Specifies the content as a generic object. 
   * @see #setObject(Object)
   */
  public DocumentContent(Object obj) {
    setObject(obj);
  }
  
  /**
   * Creates a DocumentContent with a byte array specified. The data will be made of this byte array.
   * @param bytes Specifies the content as a byte array. 
   * @see #setBytes(byte[])
   */
  public DocumentContent(byte[] bytes) {
    setBytes(bytes);
  }

  /**
   * Creates a DocumentContent with a filepath specified. The data will be made of this filepath.
   * 
   * @param filepath Specifies the content as a file path.  
   * @see #setFilepath(Filepath)
   */
  public DocumentContent(Filepath filepath) {
    setFilepath(filepath);
  }

  /*---------------------------------------------------------------------
   * Methods
   *-------------------------------------------------------------------*/

  /**
   * Returns the contents of this object as a byte array (such as the data portion of a binary file).
   *  
   * @return Byte array of content data.
   */
  public byte[] getBytes() {
    return m_bytes;
  }
  
  /**
   * Returns the contents of this object as a generic object.
   *  
   * @return Generic object of content data.
   */
  public Object getObject() {
    return m_obj;
  }

  /**
   * Returns the contents of this object as a filepath.
   * 
   * @return File path of content data.
   */
  public Filepath getFilepath() {
    return m_filepath;
  }
  
  /**
   * Returns the document content type.
   * 
   * @return DocumentContentType
   */
  public DocumentContentType getDocumentContentType() {
    return m_type;
  }

  /**
   * Initializes the contents with a byte array. 
   * @param bytes
   */
  public void setBytes(byte[] bytes) {
    // Clearing first drops content of any other kind, so switching from an object to bytes never
    // leaves both set.
    resetContent();
    m_bytes = bytes;
    // The type is set even when bytes is null, so after setBytes(null) hasContent() is true and
    // getBytes() returns null.
    m_type = DocumentContentType.DOCUMENT_CONTENT_TYPE_BYTEARRAY;
  }

  /**
   * Initializes the contents with a generic object. 
   * @param obj
   */
  public void setObject(Object obj) {
    resetContent();
    m_obj = obj;
    m_type = DocumentContentType.DOCUMENT_CONTENT_TYPE_OBJECT;
  }
  
  /**
   * Initializes the contents with a filepath. 
   * @param filepath
   */
  public void setFilepath(Filepath filepath) {
    resetContent();
    m_filepath = filepath;
    m_type = DocumentContentType.DOCUMENT_CONTENT_TYPE_FILEPATH;
  }

  /**
   * Resets the contents of this object. 
   */
  public void resetContent() {
    m_bytes = null;
    m_obj = null;
    m_filepath = null;
    m_type = null;
  }

  /**
   * Returns whether this object has a content. 
   * @return true if this object has a content.
   */
  public boolean hasContent() {
    // This checks the type, not the value, so content set to null still counts as present. Only
    // the no-argument constructor or resetContent makes this false.
    return (m_type != null);
  }

  /**
   * Returns whether this object has a object content type. 
   * @return true if this object has a object content type.
   */
  public boolean isObject() {
    return (m_type != null && m_type.isObject());
  }

  /**
   * Returns whether this object has a byte array content type. 
   * @return true if this object has a byte array content type.
   */
  public boolean isBytes() {
    return (m_type != null && m_type.isByteArray());
  }
  
  /**
   * Returns whether this object has a filepath content type. 
   * @return true if this object has a filepath content type.
   */
  public boolean isFilepath() {
    return (m_type != null && m_type.isFilepath());
  }
  
  /**     
   * Converts String value to Java bytes using UTF-8 encoding.
   * 
   * @param value 
   * 
   * @return Java bytes for DocumentContent, or null if the encoding is not supported.
   * 
   */
  public static byte[] stringToBytes(String value) throws UnsupportedEncodingException {
    byte[] bytes = null;
    try {
      // A null value throws NullPointerException here. Every Java platform must support UTF-8, so
      // the catch branch and its null return are not reached in practice.
      bytes = value.getBytes("UTF-8");
    } catch (UnsupportedEncodingException uee) {
      uee.printStackTrace();
    }    
    return bytes;
  }
  
  /*---------------------------------------------------------------------
   * Overriding Methods
   *-------------------------------------------------------------------*/

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("DocumentContent:\n");
    buf.append("documentContentType="+(m_type == null ? "null\n" : m_type.toString())+"\n");
    buf.append("bytes="+(m_bytes == null ? "null" : m_bytes.length+" bytes")+"\n");
    buf.append("object="+(m_obj == null ? "null" : m_obj.toString())+"\n");
    // Only the filepath's string form is shown, not the file's contents.
    buf.append("filepath="+(m_filepath == null ? "null" : m_filepath.getFilepath())+"\n");
    return buf.toString();
  }
}
