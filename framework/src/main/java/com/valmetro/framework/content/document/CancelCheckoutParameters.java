/*
 * Carries the Docpath of a document as a serializable parameter object that never holds a null
 * Docpath, because both the constructor and the setter reject null with IllegalArgumentException.
 */
package com.valmetro.framework.content.document;

import java.io.Serializable;

public class CancelCheckoutParameters implements Serializable {

    private static final long serialVersionUID = 4572863493292328860L;

    private Docpath m_docpath = null;
    
    public CancelCheckoutParameters(Docpath docpath) throws IllegalArgumentException {
        setDocpath(docpath);
    }
    
    public Docpath getDocpath() {
        return m_docpath;
    }

    public void setDocpath(Docpath docpath) throws IllegalArgumentException {
        if (docpath == null) {
            throw new IllegalArgumentException("Docpath cannot be null.");
        }
        
        m_docpath = docpath;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        
        buf.append("CancelCheckoutParameters:\n");
        // m_docpath is never null after construction, so this prints the Docpath's own text after
        // the heading.
        buf.append(m_docpath == null ? "docpath=null\n" : m_docpath.toString());        
        
        return buf.toString();
    }
}
