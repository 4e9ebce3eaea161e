package com.valmetro.framework.config;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

//Resolves DTDs by their file name from the context class loader instead of
//fetching them from their system id.

class ClasspathDtdResolver implements EntityResolver
{
    /**
     * A systemId of "a/b/config.dtd" is looked up as "config.dtd"; one without a slash is used
     * whole.
     */
    public InputSource resolveEntity (String publicId, String systemId)
    {
        //Look up the DTD by its file name on the classpath.
        String dtdFileName = systemId.substring(systemId.lastIndexOf("/") + 1);
        // A missing resource yields an InputSource with a null stream.
        return new InputSource(Thread.currentThread()
                                 .getContextClassLoader()
                                 .getResourceAsStream(dtdFileName));
    }
}
