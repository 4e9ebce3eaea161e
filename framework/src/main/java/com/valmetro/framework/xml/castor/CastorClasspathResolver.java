/*
 * Resolves XML entities through Castor's DTDResolver first; only when that returns null is the
 * system ID looked up as a context class loader resource.
 */
package com.valmetro.framework.xml.castor;

import java.io.IOException;
import java.io.InputStream;

import org.exolab.castor.util.DTDResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CastorClasspathResolver extends DTDResolver {

    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {

        InputSource result = super.resolveEntity(publicId, systemId);

        if (result == null) {

            // Fall back to loading the entity from the context class loader
            InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(systemId);
            // If no resource is found, null is returned, which under SAX lets the parser open the
            // system ID itself.
            if (in != null) {
                result = new InputSource(in);
            }
        }

        return result;
    }
}
