package com.valmetro.framework.util.scripting;

import java.util.Iterator;
import java.util.Map;

import org.apache.bsf.BSFManager;
import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * A utility class to execute script (eg: beanshell, etc) 
 *
 * Uses commons-pool to pool BSFManager
 * 
 */
public class BsfExecutor {
	private static GenericObjectPool bsfManagerPool;
	private static final int DEF_MAX_ACTIVE = 50;
	private static final int DEF_MIN_IDLE = 3;
	
	/**
	 * For each execution, will take a managed bsf object from the pool
	 * Once the script execution done, will return the managed BSFManger object
	 * back to the pool
	 * 
	 * @param language
	 * @param script
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static Object eval(String language, String script, Map params) throws Exception {

		BSFManager mgr = getBSFManager();
		
		try {
			// declare all the parameters passed 
			Iterator it = params.keySet().iterator();
			while (it.hasNext()) {
				String paramName = (String)it.next();
				Object paramValue = params.get(paramName);
				mgr.declareBean(paramName, paramValue, paramValue.getClass());
			}
			
			return mgr.eval(language, "somefile", 0, 0, script);
		} finally {
			releaseBSFManager(mgr, params);
		}
	}
	

	/**
	 * A factory class to create objects to be placed in the pool
	 * 
	 */
	public static class BsfManagerPoolFactory extends BasePoolableObjectFactory {
		public Object makeObject() throws Exception {
			return new BSFManager();
		}
	}
	
	/**
	 * Get a BSFManager object (existing one or new one depending on whether there is enough objects in the pool) 
	 * @return
	 * @throws Exception
	 */
	private static BSFManager getBSFManager() throws Exception {
		return (BSFManager)bsfManagerPool.borrowObject();
	}

	/**
	 * Clean up the manager object & return back to the pool
	 *  
	 * @param mgr
	 * @param params
	 * @throws Exception
	 */
	private static void releaseBSFManager(BSFManager mgr, Map params) throws Exception {
		try {
			// clean up parameters
			if (params != null) {
				Iterator it = params.keySet().iterator();
				while (it.hasNext()) {
					String paramName = (String)it.next();
					// don't care if there is problem un-declaring a particular bean name
					try { mgr.undeclareBean(paramName); } catch (Throwable t) {}
				}
			}
		} finally {
			// return this BSFManger back to the pool
			bsfManagerPool.returnObject(mgr);
		}
	}

	/**
	 * Initialize the bsfmanager pool with default & given values
	 * If there is an old one, may clear that & create the new one provided with the
	 * given configuration
	 * 
	 * @param maxActive
	 * @param minIdle
	 */
	public static void initBsfManagerPool(int maxActive, int minIdle) {
		if (bsfManagerPool != null)
			bsfManagerPool.clear();
			
		if (maxActive < 0)
			maxActive = DEF_MAX_ACTIVE;

		if (minIdle < 0)
			minIdle = DEF_MIN_IDLE;

		GenericObjectPool.Config config = new GenericObjectPool.Config();
		config.maxActive = maxActive;
		config.minIdle = minIdle;

		bsfManagerPool = new GenericObjectPool(new BsfManagerPoolFactory(), config);
	}
}
