/*
 * Turns objects into XML text with one Castor Marshaller that writes into one reused StringWriter,
 * and can encode that text to bytes. The constructor builds the marshaller, but the mapping files
 * are loaded only on the first serializeObject call, so setMappingFiles must come before that call
 * to have any effect. The serialize methods are synchronized because they share the writer's
 * buffer, and the byte-array methods go through serializeObject.
 */
package com.valmetro.framework.util.serializer.impl;

import com.valmetro.framework.util.serializer.Serializer;
import com.valmetro.framework.util.serializer.SerializerException;
import com.valmetro.framework.xml.castor.CastorClasspathResolver;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.util.LocalConfiguration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

public class CastorSerializer implements Serializer {

    private Marshaller m_marshaller;

    private StringWriter m_writer;

    private boolean m_validation = false;

    private String[] m_mappingFiles;

    private boolean m_turnOnIndentation = false;

    private boolean m_mappingLoaded = false;


    public CastorSerializer() throws SerializerException {
        super();
        createMarshaller();
    }

    /**
     * Every listed file is loaded into one Mapping, which is attached only when at least one file
     * is set. m_mappingLoaded becomes true even with no files, so later calls never load a mapping
     * again.
     */
    private void createMapping() throws SerializerException {
        Mapping mapping = new Mapping(Thread.currentThread().getContextClassLoader());
        mapping.setEntityResolver(new CastorClasspathResolver());
        try {
            if (m_mappingFiles != null && m_mappingFiles.length > 0) {
                for (int i = 0; i < m_mappingFiles.length; i++) {
                    // Each file is read as a context class path resource, and any failure while
                    // loading it is wrapped as a SerializerException.
                    mapping.loadMapping(new InputSource(Thread.currentThread().getContextClassLoader().getResourceAsStream(m_mappingFiles[i])));
                }
                m_marshaller.setMapping(mapping);
            }
        } catch (MappingException e) {
            throw new SerializerException(e);
        } catch (Throwable t) {
            throw new SerializerException(t);
        }
        m_mappingLoaded = true;
    }

    private void createMarshaller() throws SerializerException {
        m_writer = new StringWriter();
        try {
            m_marshaller = new Marshaller(m_writer);
            // At construction m_validation is still false; setValidation later updates both the
            // field and the marshaller.
            m_marshaller.setValidation(m_validation);
        } catch (IOException e) {
            throw new SerializerException(e);
        }
    }

    public synchronized String serializeObject(Object obj) throws SerializerException {

        // update castor's property, so that xml format may be indented
        Properties props = LocalConfiguration.getInstance().getProperties();
        // The indent flag goes into the shared Castor LocalConfiguration properties, so it is
        // rewritten on every call from this instance's setting.
        props.setProperty("org.exolab.castor.indent", m_turnOnIndentation ? "true" : "false");

        // mapping is created lazily so that any error while loading it is reported
        // to the caller as a SerializerException
        if (!m_mappingLoaded) {
            createMapping();
        }

        // The mapping is loaded before this check, so a mapping error is raised even when the
        // object is null.
        if (obj == null) {
            return null;
        } else {
            try {
                // drop what a failed marshalling may have left in the buffer
                m_writer.getBuffer().delete(0, m_writer.getBuffer().length());
                m_marshaller.marshal(obj);
                String result = m_writer.toString();
                // The buffer is emptied after the text is read so the next call starts empty and
                // the last result is not held.
                m_writer.getBuffer().delete(0, m_writer.getBuffer().length());
                return result;

            } catch (MarshalException e) {
                throw new SerializerException(e);
            } catch (ValidationException e) {
                throw new SerializerException(e);
            }
        }
    }

    public synchronized byte[] serializeObjectToBytes(Object obj) throws SerializerException {
        return serializeObjectToBytes(obj, UTF8_ENCODING);
    }

    /**
     * A null object gives null here rather than an empty array. An unknown encoding name, such as
     * "X-NONE", is wrapped as a SerializerException.
     */
    public synchronized byte[] serializeObjectToBytes(Object obj, String charEncoding) throws SerializerException {
        byte result[] = null;

        try {
            String xml = serializeObject(obj);
            if (xml != null)
                result = xml.getBytes(charEncoding);
            return result;
        } catch (UnsupportedEncodingException e) {
            throw new SerializerException(e);
        }
    }

    public String[] getMappingFiles() {
        return m_mappingFiles;
    }

    public void setMappingFiles(String[] mappingFiles) {
        m_mappingFiles = mappingFiles;
    }

    public void setValidation(boolean value) {
        m_validation = value;
        m_marshaller.setValidation(value);
    }

    /**
     * Whether to turn indentation in result xml text.
     *
     * @param turnOnIndentation
     */
    public void setTurnOnIndentation(boolean turnOnIndentation) {
        m_turnOnIndentation = turnOnIndentation;
    }
}
