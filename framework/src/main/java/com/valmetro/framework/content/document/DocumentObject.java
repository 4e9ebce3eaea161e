/*
 * Pairs a document's metadata, which the setter never lets be null, with optional content. Docpath
 * and attribute reads are forwarded to the metadata, and resetContent clears only the content.
 */
package com.valmetro.framework.content.document;

import java.io.Serializable;

public class DocumentObject implements Serializable{
   private static final long serialVersionUID = -1885882015904896268L;
   
   private DocumentMetadata   m_metadata;
   private DocumentContent    m_content;
   
   // *** constructors ***
   public DocumentObject (DocumentMetadata metadata)
   throws IllegalArgumentException {
      super();
      this.setMetadata(metadata);
   }
   public DocumentObject(DocumentMetadata metadata, DocumentContent content) 
   throws IllegalArgumentException {
      super();
      this.setMetadata(metadata);
      this.setDocumentContent(content);
   }
   
   // *** accessors/mutators ***
   public Docpath getDocpath() {
      // Returns null only if no metadata is held; setMetadata rejects null.
      return (m_metadata == null ? null : m_metadata.getDocpath());
   }
   
   /** type of object this is based on not the metadata
    * 
    * @return String type of object.
    */
   public String getType() {
      // Returns the same constant for every instance; the metadata's r_object_type is read through
      // getMetadata().getType().
      return "DocumentType";
   }
   
   public Attributes getAttributes() {
      // Hands back the metadata's own map, which may be null, rather than a copy.
      return (m_metadata == null ? null : m_metadata.getAttributes());
   }
   
   public DocumentMetadata getMetadata() {
      return m_metadata;
   }
   public void setMetadata(DocumentMetadata metadata) 
   throws IllegalArgumentException {
      if (metadata == null) {
         throw new IllegalArgumentException("metadata cannot be null.");
      }
      m_metadata = metadata;
   }
   public DocumentContent getContent() {
      return m_content;
   }
   /**
    * 
    * @param content can be null.
    */
   public void setDocumentContent(DocumentContent content) {
      m_content = content;
   }
   public void resetContent() {
      // Drops only the content; metadata and docpath stay.
      m_content = null;
   }
   // *** debug methods ***
   @Override
   public String toString() {
      StringBuffer buf = new StringBuffer();

      buf.append("DocumentObject:\n");
      // The null branches add their own newline, so the next label starts on a new line.
      buf.append("metadata=" + (m_metadata == null ? "null\n" : m_metadata.toString()));
      buf.append("content=" + (m_content == null ? "null\n" : m_content.toString()));
      
      return buf.toString();
    }
}
