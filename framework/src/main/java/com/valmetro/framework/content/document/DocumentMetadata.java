/*
 * Holds a document's metadata: a required Docpath plus an Attributes map of named values, each
 * stored as a single value or as an array. The map is created lazily on the first write. Typed
 * setAttribute overloads store a value under a name. appendAttribute overloads grow a multi-valued
 * attribute. The title, subject, type, content type and authors methods are shortcuts over fixed
 * attribute names. Reads go through two private helpers that turn a missing map, a missing value
 * or an ObjectNotFoundException into null, so the shortcut getters never throw that exception.
 */
package com.valmetro.framework.content.document;

import com.valmetro.framework.exception.ObjectNotFoundException;

import java.io.Serializable;

public class DocumentMetadata implements Serializable, AttributeConstants{
   
   private static final long serialVersionUID = -6544550872397249712L;

   // *** instance variables ***
   private Docpath                  m_docpath;
   /**
    * Stays null until the first setter or append creates it; clear() and setAttributes(null) set
    * it back to null, so every writer checks for null first.
    */
   private Attributes               m_attributes;

   // *** constructors ***
   public DocumentMetadata(Docpath docpath) 
   throws IllegalArgumentException {
      super();
      // Goes through setDocpath so construction enforces the same non-null rule and throws
      // IllegalArgumentException on null.
      this.setDocpath(docpath);
   }

   // *** accessors ***
   public Docpath getDocpath() {
      return m_docpath;
   }
   public void setDocpath(Docpath docpath)
   throws IllegalArgumentException {
      if (docpath == null) {
         throw new IllegalArgumentException("docpath cannot be null.");
      }
      m_docpath = docpath;
   }

   public String getContentType() {
      // Stored under a_content_type; only the first value is returned, and null when the map or
      // the attribute is absent.
      return getAttributeAsString("a_content_type");
   }
   
   public void setContentType(String contentType) {
      setAttribute("a_content_type", contentType);
   }
   
   public String getType() {
      // Reads the r_object_type attribute, which can hold any string; DocumentObject.getType
      // returns a fixed value instead.
      return getAttributeAsString("r_object_type");
   }
   
   public void setType(String type) {
      setAttribute("r_object_type", type);
   }
   
   public String getTitle() {
      return getAttributeAsString("title");
   }
   
   public void setTitle(String title) {
      setAttribute("title", title);
   }
   
   public String getSubject() {
      return getAttributeAsString("subject");
   }
   
   public void setSubject(String subject) {
      setAttribute("subject", subject);
   }
   
   public String[] getAuthors() {
      // Returns every authors value converted to strings, or null if the map or the attribute is
      // absent.
      return getAttributeAsStringArray("authors");
   }
   
   public void appendAuthors(String author) {
      // Unlike appendAttribute, no contains check is made, so an authors name that is not yet
      // present goes straight to Attributes.append.
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.append("authors", author);
   }
   
   public void resetAuthors() {
      // Attributes.remove reports a missing name with ObjectNotFoundException; it is swallowed so
      // that resetting with no authors set does nothing.
      try {
         if (m_attributes != null) {
            m_attributes.remove("authors");
         }
      }
      catch (ObjectNotFoundException onfe) {
         // as desired
      }
   }
   
   // *** metadata (attribute methods)  ***
   /** set a boolean attribute
    * 
    * @param attributeName
    * @param booleanAttribute
    */
   public void setAttribute(String attributeName, Boolean booleanAttribute) 
   throws IllegalArgumentException {
      // Creates the map on first write; this same check opens every setter because the map starts
      // null and clear() can null it again.
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, booleanAttribute);
   }

   public void setAttribute(String attributeName, Boolean[] booleanAttributes) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, booleanAttributes);
   }

   public void setAttribute(String attributeName, Double doubleAttribute) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, doubleAttribute);
   }

   public void setAttribute(String attributeName, Double[] doubleAttributes) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, doubleAttributes);
   }

   public void setAttribute(String attributeName, Integer intAttribute) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, intAttribute);
   }

   public void setAttribute(String attributeName, Integer[] intAttributes) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, intAttributes);
   }

   public void setAttribute(String attributeName, String stringAttribute) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, stringAttribute);
   }

   public void setAttribute(String attributeName, String[] stringAttributes) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, stringAttributes);
   }

   public void setAttribute(String attributeName, DateAttribute dateAttribute) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, dateAttribute);
   }

   public void setAttribute(String attributeName, DateAttribute[] dateAttributes) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, dateAttributes);
   }

   public void setAttribute(String attributeName, IdAttribute idAttribute) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, idAttribute);
   }

   public void setAttribute(String attributeName, IdAttribute[] idAttribute) 
   throws IllegalArgumentException {
      if (m_attributes == null) {
         m_attributes = new Attributes();
      }
      m_attributes.put(attributeName, idAttribute);
   }

   public void appendAttribute(String attributeName, Boolean boolAttribute) 
   throws IllegalArgumentException {
      // If the name is new, the value is stored as a one-element array through setAttribute, so
      // the attribute is multi-valued from the start. For example, appendAttribute("flag", TRUE)
      // on a fresh object stores {TRUE}, and a second call hands the next value to
      // Attributes.append.
      if (m_attributes == null || !m_attributes.contains(attributeName)) {
         setAttribute(attributeName, new Boolean[] {boolAttribute});
      }
      else {
         if (m_attributes.contains(attributeName)) {
            m_attributes.append(attributeName, boolAttribute);
         }
      }
   }
   
   public void appendAttribute(String attributeName, Double doubleAttribute) 
   throws IllegalArgumentException {
      if (m_attributes == null || !m_attributes.contains(attributeName)) {
         // Same create-or-append rule as the Boolean overload, with a Double[] holding the first
         // value.
         setAttribute(attributeName, new Double[] {doubleAttribute});
      }
      else {
         if (m_attributes.contains(attributeName)) {
            m_attributes.append(attributeName, doubleAttribute);
         }
      }
   }

   public void appendAttribute(String attributeName, Integer intAttribute) 
   throws IllegalArgumentException {
      if (m_attributes == null || !m_attributes.contains(attributeName)) {
         setAttribute(attributeName, new Integer[] {intAttribute});
      }
      else {
         if (m_attributes.contains(attributeName)) {
            m_attributes.append(attributeName, intAttribute);
         }
      }
   }

   public void appendAttribute(String attributeName, String stringAttr) 
   throws IllegalArgumentException {
      if (m_attributes == null || !m_attributes.contains(attributeName)) {
         // A first String append stores a String[] of length one; later appends for the same name
         // go to Attributes.append.
         setAttribute(attributeName, new String[] {stringAttr});
      }
      else {
         if (m_attributes.contains(attributeName)) {
            m_attributes.append(attributeName, stringAttr);
         }
      }
   }

   public void appendAttribute(String attributeName, DateAttribute dateAttribute) 
   throws IllegalArgumentException {
      if (m_attributes == null || !m_attributes.contains(attributeName)) {
         setAttribute(attributeName, new DateAttribute[] {dateAttribute});
      }
      else {
         if (m_attributes.contains(attributeName)) {
            m_attributes.append(attributeName, dateAttribute);
         }
      }
   }

   public void appendAttribute(String attributeName, IdAttribute idAttribute) 
   throws IllegalArgumentException {
      if (m_attributes == null || !m_attributes.contains(attributeName)) {
         setAttribute(attributeName, new IdAttribute[] {idAttribute});
      }
      else {
         if (m_attributes.contains(attributeName)) {
            m_attributes.append(attributeName, idAttribute);
         }
      }
   }

   public void removeAttribute(String attributeName) 
   throws ObjectNotFoundException {
      // With no map there is nothing to remove, so the name, or the text "null", is reported in an
      // ObjectNotFoundException. Otherwise Attributes.remove decides whether the name exists.
      if (m_attributes == null) {
         throw new ObjectNotFoundException("Attribute cannot be removed because it cannot be found:" + (attributeName == null ? "null" : attributeName));
      }
      m_attributes.remove(attributeName);
   }
   
   public void clear() {
      if (m_attributes != null) {
         // Drops the whole map rather than emptying it; the docpath is kept and the next write
         // builds a fresh map.
         m_attributes = null;
      }
   }
   
   public Attributes getAttributes() {
      // Returns the held map itself, which may be null, so changes made through the returned
      // object show up in this metadata.
      return m_attributes;
   }
   
   public void setAttributes(Attributes attributes) {
      // Keeps the caller's instance, null included, so later writes here change that same object.
      m_attributes = attributes;
   }
   
   /** returns the first value of the attribute as a string, or null.
    */
   private String getAttributeAsString(String attr) {
      String str = null;
      try {
         // A missing map, a null value and an ObjectNotFoundException from the lookup all end in
         // null.
         if (m_attributes != null) {
            AttributeValue value = m_attributes.getAttributeValue(attr);
            if (value == null) {
               str = null;
            }
            else {
               String[] array = value.valueToStringArray();
               // Only the first string is kept; for example, authors {"A", "B"} read this way
               // gives "A".
               str = (array == null ? null : array[0]);
            }
         }
      }
      catch (ObjectNotFoundException onfe) {
         str = null;
      }
      
      return str;
   }
   /** returns all values of the attribute as strings, or null.
    */
   private String[] getAttributeAsStringArray(String attr) {
      String[] array = null;
      try {
         if (m_attributes != null) {
            AttributeValue value = m_attributes.getAttributeValue(attr);
            if (value == null) {
               array = null;               
            }
            else { 
               array = value.valueToStringArray();
            }
         }
      }
      catch (ObjectNotFoundException onfe) {
         array = null;
      }
      
      return array;
   }
   
   
   /** return true if the attribute exists in this metadata.
    * 
    * @param name
    * @return boolean true if the attribute exists in this metadata.
    */
   public boolean contains(String name) {
      // False whenever nothing has been written yet, since the map is only built on first write.
      return (m_attributes == null ? false:m_attributes.contains(name));
   }
   
   // *** debug method ***
   @Override
   public String toString() {
      // Builds a multi-line dump with the docpath, the four single-valued shortcuts, one author[i]
      // line per author, and then the map's own text.
      StringBuffer buf = new StringBuffer();

      String nullValue = "null";  
      
      buf.append("DocumentMetadata:\n");
      buf.append("docpath=" + ((m_docpath == null) ? nullValue : m_docpath.toString()) + "\n");
      buf.append("title=" + ((getTitle() == null) ? nullValue : getTitle()) + "\n");
      buf.append("subject=" + ((getSubject() == null) ? nullValue : getSubject()) + "\n");
      buf.append("type=" + ((getType() == null) ? nullValue : getType()) + "\n");
      buf.append("contentType=" + ((getContentType() == null) ? nullValue : getContentType()) + "\n");
      
      // authors
      String[] authors = getAuthors();
      // Prints "authors:null" when there are no authors; otherwise prints a bare "authors:" header
      // followed by the indexed lines.
      buf.append("authors:" + ((authors == null) ? nullValue : "") + "\n");
      for (int i = 0; ((authors != null) && (i < authors.length)); i++) {
         buf.append("author[" + String.valueOf(i) + "]=" + (authors[i] == null ? nullValue : authors[i]) + "\n");
      }
      
      buf.append((m_attributes == null) ? "Attributes: null\n" : m_attributes.toString());
      
      return buf.toString();
    }
 }
