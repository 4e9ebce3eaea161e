/*
 * Loads Spring bean definitions for the framework's JMX setup when the WebLogic application is
 * about to start. preStart asks ConfigContext for a list of classpath file names. When that list
 * is null or empty it falls back to two built-in names. It keeps only the names found on the
 * classpath and builds one ClassPathXmlApplicationContext from them.
 */
package com.valmetro.framework.jmx;

import com.valmetro.framework.config.ConfigContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;

import weblogic.application.ApplicationException;
import weblogic.application.ApplicationLifecycleEvent;
import weblogic.application.ApplicationLifecycleListener;

public class JmxBootstrap extends ApplicationLifecycleListener {

	protected static final String JMX_BOOTSTRAP_FILES[] = { "fw_props", "jmx", "bootstrap" };
	protected static final String FW_REFRESH_SPRING = new String("fw-refresh-spring.xml");
	protected static final String REFPDS_ACCESS_SPRING = new String("refpds-access-client-spring.xml");
	
	public void preStart(ApplicationLifecycleEvent evt) throws ApplicationException {
		super.preStart(evt);
		System.out.println(">>>>> Start loading Frameworks JMX Bootstrap  <<<<<<<<<<<");
	
		try {
			System.out.println(">>>>> Read ConfigContext");
			List fileList = ConfigContext.getList(JMX_BOOTSTRAP_FILES);

			List loadList = new ArrayList();

			// An empty configured list is treated like a missing one, so the defaults apply in
			// both cases.
			if (fileList == null || fileList.isEmpty()) {
				System.out.println(">>>>> Loading default configList");
				fileList = new ArrayList();
				fileList.add(FW_REFRESH_SPRING);
				fileList.add(REFPDS_ACCESS_SPRING);
			}


			for (Iterator iterator = fileList.iterator(); iterator.hasNext();) {
				String file = (String) iterator.next();
				System.out.println(">>>>>>>>>>>>>>>>Checking file " + file);
				// Names that are not on the classpath are dropped without error, so one absent
				// file does not stop the others from loading.
				if ( new ClassPathResource(file).exists() ) {
					loadList.add(file);
					System.out.println(">>>>>>>>>>>>>>>>>>>Adding file: " + file);
				}
			}

			System.out.println("loadList size:"+loadList.size()+" isEmpty="+loadList.isEmpty());
		
			if (!loadList.isEmpty()) {
				System.out.println(">>>> loading context");
				String files[] = (String[]) loadList.toArray(new String[loadList.size()]);
				new ClassPathXmlApplicationContext(files);
			}
			System.out.println(">>>>> Successfully completed loading Frameworks JMX Bootstrap <<<<<");
		}
		catch (Exception e) {
			// Any failure is printed and swallowed, so no ApplicationException is raised from here
			// and the application start goes on.
			System.out.println(">>>>> ERROR on preStart load of JMX Bootstrap files:\n " + e.getMessage());
			e.printStackTrace();
		}

	}// preStart

}// JmxBootstrap
