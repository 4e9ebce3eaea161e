/*
 * Bundles a required DocumentObject with two boolean flags, a folder-creation flag that starts
 * true and a duplicate-object-name flag that starts false, which the class only stores and
 * reports. The constructor routes through setDocument, so no instance ever holds a null document.
 */
package com.valmetro.framework.content.document;

import java.io.Serializable;

public class CreateDocumentParameters implements Serializable {
    
    private static final long serialVersionUID = -5801059619696108312L;
    /**
     * These defaults hold until a setter changes them; the constructor takes only the document, so
     * a caller wanting the flag off must call setFolderCreationAllowed(false) afterwards.
     */
    private boolean m_folderCreationAllowed = true;
    private boolean m_duplicateObjectNameAllowed = false;
    private DocumentObject m_document = null;
    
    public CreateDocumentParameters(DocumentObject document) throws IllegalArgumentException {
        setDocument(document);
    }
    
    public DocumentObject getDocument() {
        return this.m_document;
    }
    
    /**
     * Rejects null before assigning, so a failed call keeps the previous document.
     */
    public void setDocument(DocumentObject document) throws IllegalArgumentException {
        if (document == null) {
            throw new IllegalArgumentException("document cannot be null.");
        }
        
        this.m_document = document;
    }

    public boolean isFolderCreationAllowed() {
        return this.m_folderCreationAllowed;
    }
    
    public void setFolderCreationAllowed(boolean folderCreationAllowed) {
        this.m_folderCreationAllowed = folderCreationAllowed;
    }
    
    public boolean isDuplicateObjectNameAllowed() {
        return this.m_duplicateObjectNameAllowed;
    }
    
    public void setDuplicateObjectNameAllowed(boolean duplicateObjectNameAllowed) {
        this.m_duplicateObjectNameAllowed = duplicateObjectNameAllowed;
    }
    
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        
        buf.append("CreateDocumentParameters:\n");
        buf.append("folderCreationAllowed=" + String.valueOf(m_folderCreationAllowed) + "\n");
        buf.append("duplicateObjectNameAllowed=" + String.valueOf(m_duplicateObjectNameAllowed) + "\n");
        // Both flags print before the document, whose own toString supplies the remaining text.
        buf.append(m_document == null ? "document=null\n" : m_document.toString());
        
        return buf.toString();
    }
}
