/*
 * Resolves user aliases through UserAliasDao and creates an alias the first time one is requested.
 * A vendor code yields a resource id, which getAliasTypeId turns into an alias type id and caches
 * per resource id in m_aliasTypeMap. That type id plus the user id then keys the DAO select,
 * insert or reverse lookup. setUserAliasDao must be called before any lookup.
 */
package com.valmetro.framework.integration.user.service.impl;

import com.valmetro.framework.exception.DuplicateKeyException;
import com.valmetro.framework.exception.ObjectNotFoundException;
import com.valmetro.framework.integration.user.UserAliasDao;
import com.valmetro.framework.integration.user.VendorCodeEnum;
import com.valmetro.framework.integration.user.service.UserAliasSvc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 
 *       <p>
 *       Maps USER_ID to ALIAS for purpose of obfuscation.
 *       </p>
 */
public class UserAliasSvcImpl implements UserAliasSvc{

	private static Log log = LogFactory.getLog(UserAliasSvcImpl.class);

	private UserAliasDao m_userAliasDao;
	
	/**
	 * Shared by all callers of this instance. The synchronized wrapper makes each get and put
	 * atomic, but the read-then-load in getAliasTypeId is not, so two threads may both load a
	 * missing entry and both store it.
	 */
	private Map m_aliasTypeMap = Collections.synchronizedMap(new HashMap());
	
	public String getAliasForUser(VendorCodeEnum vendorCode, String globalUserId) throws ObjectNotFoundException{
		assert vendorCode!=null: "getAliasForUser() - vendorCode must not be null";
		final Long resourceId = vendorCode.getValue();
		assert resourceId!=null: "getAliasForUser() - Resource Id must not be null";
		
		String aliasUserId = null;
		Long aliasTypeId = getAliasTypeId(resourceId);
		
		// Try finding aliasUserId based on aliasTypeId and userID.
		try{
			// The DAO signals a missing mapping by throwing ObjectNotFoundException, which sends
			// control to the insert below.
			aliasUserId = m_userAliasDao.getAliasForUser(aliasTypeId, globalUserId);
			log.debug("Reusing aliasUserId: "+aliasUserId+ " for userID: "+globalUserId);
		}catch(ObjectNotFoundException e){
			// Could not find aliase for userId and aliasTypeId, so I add it
			try{
			aliasUserId = m_userAliasDao.insertUserAlias(vendorCode, aliasTypeId, globalUserId);
			log.debug("Inserted ALIAS: "+aliasUserId+" for userID: "+globalUserId);
			}catch(DuplicateKeyException e1){
				// if a duplicate exists, select the existing alias again
				aliasUserId = m_userAliasDao.getAliasForUser(aliasTypeId, globalUserId);
				log.debug("Retry select aliasUserId: "+aliasUserId+ " for userID: "+globalUserId);
			}
		}
		return aliasUserId;
	}	
	
	public Long getAliasTypeId(Long resourceId) throws ObjectNotFoundException{
		assert resourceId!=null: "Invalid Resource Id:" + resourceId;
		
        Long aliasTypeId = (Long) m_aliasTypeMap.get(resourceId);
        // A cached 0 counts as a miss, so a resource whose type id loads as 0 goes to the DAO
        // again on every call, and the 0 is stored again each time.
        if(aliasTypeId != null && !(aliasTypeId.intValue()==0)) {  // reload when 0 retrieved
            log.debug("aliasType is retrieved from the chache ");
            return aliasTypeId;
        }
        else {
            aliasTypeId = m_userAliasDao.getAliasTypeId(resourceId);
            m_aliasTypeMap.put(resourceId, aliasTypeId);
            return aliasTypeId;
        }
	}

	public String getUserForAliasUser(Long resourceId, String aliasUserId) throws ObjectNotFoundException {
		assert resourceId!=null: "Invalid Resource Id:" + resourceId;
		Long aliasTypeId = getAliasTypeId(resourceId);
		// Unlike the forward direction, no alias is created here; whatever the DAO does for an
		// unknown alias reaches the caller unchanged.
		return m_userAliasDao.getUserForAliasUser(aliasTypeId, aliasUserId);
	}
	
	public void setUserAliasDao(UserAliasDao userAliasDao) {
		m_userAliasDao = userAliasDao;
	}
}
