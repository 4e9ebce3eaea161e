/*
 * Marshals AuditObject instances to xml text with Castor, reusing one Marshaller that writes into
 * one StringWriter. The constructor builds the marshaller, and mapping files are loaded lazily on
 * the first marshallAuditObject call, so setMappingFiles must come before that call to take
 * effect. Because the writer buffer is shared, marshalling is synchronized and the buffer is
 * emptied around each call.
 */
package com.valmetro.framework.audit.marshaller.impl;

import com.valmetro.framework.audit.AuditObject;
import com.valmetro.framework.audit.marshaller.AuditMarshalException;
import com.valmetro.framework.audit.marshaller.AuditMarshaller;
import com.valmetro.framework.xml.castor.CastorClasspathResolver;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Properties;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.util.LocalConfiguration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

public class CastorAuditMarshaller implements AuditMarshaller {
	
	private Marshaller m_marshaller;
	private StringWriter m_writer;
	/**
	 * Applied at construction and again through setValidation, which also updates the live
	 * marshaller.
	 */
	private boolean m_validation = false;
	private String[] m_mappingFiles;
	private boolean m_turnOnIndentation = false;
	
	/**
	 * Set after any successful load, including one with no mapping files, so loading is not
	 * repeated after that; a failed load leaves it false and the next call tries again.
	 */
	private boolean m_mappingLoaded = false;
	
	public CastorAuditMarshaller() throws AuditMarshalException{
		createMarshaller();
	}
	
	/**
	 * Loads the configured mapping files from the classpath into the marshaller
	 */
	private void createMapping() throws AuditMarshalException{
		
        Mapping mapping = new Mapping(Thread.currentThread().getContextClassLoader());
        mapping.setEntityResolver(new CastorClasspathResolver());
        
        try {
			// With no files configured, this method attaches no mapping to the marshaller.
			if((m_mappingFiles!=null) &&
				(m_mappingFiles.length > 0)){
			    for(int i=0; i< m_mappingFiles.length; i++) {
				    mapping.loadMapping( new InputSource(Thread.currentThread().getContextClassLoader().getResourceAsStream(m_mappingFiles[i])));
			    }
		        m_marshaller.setMapping(mapping);
			}
        } catch (MappingException ex) {
        	throw new AuditMarshalException(ex);
        } catch (Throwable t) {
        	throw new AuditMarshalException(t);
        }
		
		m_mappingLoaded = true;
		
	}

	private void createMarshaller() throws AuditMarshalException{
		m_writer = new StringWriter();
		try {
			m_marshaller = new Marshaller(m_writer);
	        m_marshaller.setValidation(m_validation);			
		} catch (IOException e){
			throw new AuditMarshalException(e);
		}
	}

    /**
	 * Marshals the audit object to xml, loading the mapping on first use.
	 * Synchronized because the marshaller and its writer are shared.
	 */
	@Override
	public synchronized String marshallAuditObject(AuditObject auditObj) throws AuditMarshalException {

		// Indentation is written into Castor's shared configuration properties on every call, so
		// the latest setTurnOnIndentation value applies from the next marshalling.
		Properties props = LocalConfiguration.getInstance().getProperties();
		props.setProperty("org.exolab.castor.indent", (m_turnOnIndentation == true ?  "true" : "false"));
		
		if(!m_mappingLoaded){
			createMapping();
		}
		
		// Checked after the mapping load, so even a null object triggers the first load.
		if (auditObj == null) {
			return null;
		}
		// marshal object
		try {
			// drop what a failed marshalling may have left in the buffer
			m_writer.getBuffer().delete(0, m_writer.getBuffer().length());
			m_marshaller.marshal(auditObj);
	
			// The result is taken out as a String before the buffer is cleared.
			String result = m_writer.toString();
	
			// clear the writer's buffer to be ready for next marshalling
			m_writer.getBuffer().delete(0, m_writer.getBuffer().length());
	
			return result;
		} catch (MarshalException ex) {
			throw new AuditMarshalException(ex);
		} catch (ValidationException ex) {
			throw new AuditMarshalException(ex);
		}
	}

	public String[] getMappingFiles() {
		return m_mappingFiles;
	}

	public void setMappingFiles(String[] mappingFiles) {
		this.m_mappingFiles = mappingFiles;
	}

	public void setValidation(boolean value){
        m_validation = value;
        m_marshaller.setValidation(value);
	}

    public void setTurnOnIndentation(boolean turnOnIndentation) {
		this.m_turnOnIndentation = turnOnIndentation;
	}

}
