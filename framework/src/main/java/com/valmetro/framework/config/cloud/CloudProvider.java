package com.valmetro.framework.config.cloud;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valmetro.framework.config.BasicPropertyNodeImpl;
import com.valmetro.framework.config.ConfigProvider;
import com.valmetro.framework.config.PropertyNodeTypedJsonParser;
import com.valmetro.framework.config.PropertyNodeTypedXmlParser;
import com.valmetro.framework.exception.ConfigurationException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.xml.sax.InputSource;

/**
 * Loads configuration from a remote config service over HTTP. It merges the returned resources,
 * the framework properties and the process environment into one node.
 */
public class CloudProvider extends ConfigProvider {
	/**
	 * system property key that holds the location for the Cloud Config service
	 */
	public static final String SYS_PROP_CLOUD_CONFIG = "fwCloudConfig";
	/** environment property name for the framework environment value */
	protected static final String ENVIRONMENT = "fwEnv";

	/**
	 * Parameterized query for retrieving configuration for application
	 */
	protected static final String QUERY = "/resolve/{appId}/{environment}/?loadSequence={loadSequence}";
	
	private String m_url = "";
	
	
	@Override
	public void init(Properties envProps, Properties appProps) {
		setAppProperties(appProps);
		setEnvProperties(envProps);
		m_url = getEnvProperty(SYS_PROP_CLOUD_CONFIG);
		if (m_url == null) {
			throw new ConfigurationException("Environment property not defined: " + SYS_PROP_CLOUD_CONFIG);
		}
		m_url = m_url + QUERY;

	}

	@Override
	public BasicPropertyNodeImpl loadConfiguration() {
		String appId = getApplicationId();
		if (appId == null || appId.length() == 0) {
			throw new ConfigurationException("Application property not defined: appId");
		}
		String loadSequence = getAppProperty("loadSequence");
		if (loadSequence == null) {
			throw new ConfigurationException("Application property not defined: loadSequence");
		}
		String environment = getEnvProperty(ENVIRONMENT);
		if (environment == null) {
			// A missing environment gives an empty path segment instead of an error.
			environment = "";
		}

		RestTemplate restTemplate = new RestTemplate();
		// Arguments bind to the template variables by position: appId, then environment, then
		// loadSequence.
		ResponseEntity<String> responseEntity = restTemplate.getForEntity(this.m_url, String.class, appId, environment, loadSequence);
		String json = responseEntity.getBody();
		ObjectMapper mapper = new ObjectMapper();
		CloudResponse response;
		/** resources parsed from the JSON configuration returned by service */
		CloudResponse.Config[] resources;
		try {
			response = mapper.readValue(json, CloudResponse.class);
			resources = response.getResources();
		} catch (Exception e) {
			// Any failure to map the body onto CloudResponse is reported as an unrecognized
			// response, and the cause is dropped.
			throw new ConfigurationException("ConfigService response not recognized");
		}

		/** base PNode containing the  retrieved and parsed configuration values*/
		BasicPropertyNodeImpl pNode = null;

		// Resources are handled in response order, and each later one is merged into the node of
		// the first.
		for(int i=0;i<resources.length;i++){
			BasicPropertyNodeImpl tempPNode =null;
			CloudResponse.Config resource = resources[i];
			String body = resource.retrieveBody();
			// XML is tested first, so a body starting with '<' never reaches the JSON check, which
			// parses the whole body.
			if (isXml(body)) {
				InputSource source = new InputSource(new StringReader(body));
				tempPNode = PropertyNodeTypedXmlParser.parse(source);
			} else if (isJson(body)) {
				tempPNode = PropertyNodeTypedJsonParser.parse(body);
			} else {
				// A body that is neither XML nor JSON is stored whole under the last '/' segment
				// of the resource. For example, 'config/test/TestApp.properties' gives the key
				// 'TestApp.properties'.
				Map tempmap = new HashMap();
				tempmap.put(resource.retrieveName(), body);
				tempPNode = new BasicPropertyNodeImpl(tempmap);
			}
			if (pNode == null) {
				pNode = tempPNode;
			} else {
				if (tempPNode != null) {
					pNode.mergeIn(tempPNode);
				}
			}
		}
		loadVersionTxt();
		BasicPropertyNodeImpl fwNode = loadFrameworkProperties();
		if (pNode == null) {
			pNode = fwNode;
		} else if (fwNode != null) {
			pNode.mergeIn(fwNode);
		}
		Map outmap = new HashMap();
		// Environment variables are merged last, after the service and framework values.
		outmap.putAll(System.getenv());
		BasicPropertyNodeImpl envNode = new BasicPropertyNodeImpl(outmap);
		pNode.mergeIn(envNode);
		return pNode;
	}

	@Override
	protected BasicPropertyNodeImpl loadConfigurationComponent(
			String appId, String compName) {
		// This provider loads everything in loadConfiguration, so per-component loading returns
		// null.
		return null;
	}

	/**
	 * checks to see if a document is in JSON format, though generally uses and exception is thrown when document is parsed by JSON parser
	 * @param body - the document to be tested
	 * @return - <code>true</code> if document is JSON
	 */
	private static boolean isJson(String body) {
		// Any text Jackson can read as a tree counts as JSON, including a bare number or a quoted
		// string.
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.readTree(body);
		} catch (IOException e) {
			return false;
		}
		return true;
		
	}

	/**
	 * checks to see if a document is in XML format
	 * @param body - the document to be tested
	 * @return - <code>true</code> if document is XML
	 */
	private static boolean isXml(String body) {
		// A somewhat naive test where the document starts with "<"
		if (!StringUtils.isEmpty(body) && body.startsWith("<")) {
			return true;
		} else {
			return false;
		}
		
	}

}
