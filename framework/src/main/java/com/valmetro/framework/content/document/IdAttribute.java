package com.valmetro.framework.content.document;

import java.io.Serializable;

/**
 * The IdAttribute class holds the id of a document, or of another object of the repository,
 * as the value of an attribute.
 * <p/>
 * Use <code>getId</code> to return the id.
 */

public class IdAttribute implements Serializable {

  /** default serialVersionUID */
  private static final long serialVersionUID = -4176395710374562107L;

  /**
   * Stored exactly as given, with no check, so null and empty ids are both kept.
   */
  private String m_id;

  /**
   * Returns IdAttribute instance initialized with specified id.
   * 
   * @param id The id, may be null.
   */
  public IdAttribute(String id) {
    m_id = id;
  }

  /**
   * Returns the id.
   * 
   * @return the id, may be null.
   */
  public String getId() {
    return m_id;
  }

  @Override
  public String toString() {
    // Debug form spread over lines; a null id prints as the word null.
    return "IdAttribute:\nid=" + (m_id == null ? "null" : m_id) + "\n";
  }
}
