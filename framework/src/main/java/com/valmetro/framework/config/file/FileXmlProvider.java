/*
 * Loads each configuration component from an XML file under a root directory named by the
 * configRootPath environment property. init must run first to store the property sets and the root
 * path; loadConfigurationComponent then maps an application id and component name to a file and
 * hands the open stream to PropertyNodeTypedXmlParser.
 */
package com.valmetro.framework.config.file;

import com.valmetro.framework.config.BasicPropertyNodeImpl;
import com.valmetro.framework.config.ConfigProvider;
import com.valmetro.framework.config.PropertyNodeTypedXmlParser;
import com.valmetro.framework.exception.ConfigurationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class FileXmlProvider extends ConfigProvider {

	/** environment property name for root configuration directory path */
	protected static final String CONFIG_ROOT_PATH = "configRootPath";
	
	/** configuration component file extension */
	protected static final String FILE_EXTENSION = ".xml";
	
	/**
	 * Root directory set by init; it is never null once init returns.
	 */
	private String m_rootPath;

	@Override
	public void init(Properties envProps, Properties appProps) {
		assert envProps != null && appProps != null : "Properties object for ConfigProvider is null";
		setEnvProperties(envProps);
		setAppProperties(appProps);
		m_rootPath = getEnvProperty(CONFIG_ROOT_PATH);
		if (m_rootPath == null) {
			throw new ConfigurationException("Environment property not defined: " + CONFIG_ROOT_PATH);
		}
		
	}

	@Override
	protected BasicPropertyNodeImpl loadConfigurationComponent(
			String appId, String compName) {
		String realAppId = getAppIdFromComponent(compName);
		String realCompName = getComponentNameFromComponent(compName);
		if (realAppId == null) {
			realAppId = appId;
		}
		// Builds root/appId/component.xml with the platform separator, e.g. root /cfg, appId Shop
		// and component db give /cfg/Shop/db.xml; an app id carried inside compName takes
		// precedence over the appId argument.
		String fileName = m_rootPath + File.separator + realAppId + File.separator + realCompName + FILE_EXTENSION;
		try {
			FileInputStream in = new FileInputStream(fileName);
			try {
				return PropertyNodeTypedXmlParser.parse(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Read and parse failures are both rewrapped with the file name, printed and rethrown.
			ConfigurationException newEx = new ConfigurationException("Error loading xml file: " + fileName, e);
			newEx.printStackTrace();
			throw newEx;
		} catch (ConfigurationException e) {
			ConfigurationException newEx = new ConfigurationException("Error loading xml file: " + fileName, e);
			newEx.printStackTrace();
			throw newEx;
		}
	}
}
