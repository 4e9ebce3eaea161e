package com.valmetro.framework.config.spring;

import com.valmetro.framework.config.ConfigContext;
import com.valmetro.framework.exception.ConfigurationException;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * Extends the behaviour of the Spring PropertyPlaceholderConfigurer such that the configuration context is tried first to resolve a
 * placeholder; if it yields no value, the placeholder is resolved by the parent class.
 * 
 */
public class PlaceholderConfigurer extends PropertyPlaceholderConfigurer {

	/** logger */
	private final static Log log = LogFactory.getLog( PlaceholderConfigurer.class );

	@Override
	protected String resolvePlaceholder( String placeholder, Properties props ) {
		String result = null;

		try {
			// A ConfigurationException is logged and swallowed, so the placeholder still falls
			// back to the parent class and the given properties.
			result = ConfigContext.getProperty( placeholder );
			log.debug( "Resolved placeholder '" + placeholder + "' " + ConfigContext.getProperty( placeholder ) );
		}
		catch ( ConfigurationException e ) {
			log.error( "Placeholder '" + placeholder + "' not resolved due to the following exception.", e );
		}

		// Only null falls back to the parent; an empty string from the configuration context is
		// kept as the value.
		if ( result == null ) {
			result = super.resolvePlaceholder( placeholder, props );
		}

		return result;
	}
}
