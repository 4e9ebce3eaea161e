package com.valmetro.framework.integration.user.service.impl;

import com.valmetro.framework.exception.ObjectNotFoundException;
import com.valmetro.framework.integration.user.UserAliasMapper;
import com.valmetro.framework.integration.user.UserAliasMapper.UserAliasMapping;
import com.valmetro.framework.integration.user.VendorCodeEnum;
import com.valmetro.framework.integration.user.service.UserAliasSvc;
import com.valmetro.framework.security.SecurityContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 
 *       <p>
 *       Maps USER_ID to ALIAS_USER_ID for purpose of obfuscation.
 *       </p>
 */
public class UserAliasSvc3Impl implements UserAliasSvc {

	private static Log log = LogFactory.getLog(UserAliasSvc3Impl.class);

	/**
	 * Must be set through setUserAliasMapper before any lookup, or every call fails with a
	 * NullPointerException.
	 */
	private UserAliasMapper m_userAliasMapper;
	
	// Cache for VendorCode
	private Map m_aliasTypeMap = Collections.synchronizedMap(new HashMap());
	
	private static final String USER_TYPE_TEAM_MEMBER = "TM";
	private static final String USER_TYPE_SYSTEM_USER = "SU";
	private static final String USER_TYPE_EXTERNAL_USER = "EU";
	
	private static final String USER_SYSTEM_ID = "SYS-"; // All system user IDs begin with string
	
	
	/**
	 * Returns the alias for this vendor and user, inserting one when none exists. Throws
	 * ObjectNotFoundException only when the vendor's resource has alias type 0.
	 */
	public String getAliasForUser(VendorCodeEnum vendorCode, String globalUserId) throws ObjectNotFoundException{
		assert vendorCode!=null: "getAliasForUser() - vendorCode must not be null";
		final Long resourceId = vendorCode.getValue();
		assert resourceId!=null: "getAliasForUser() - Resource Id must not be null";		
		String aliasUserId = null; 
		
		// Find aliasTypeId
		Long aliasTypeId = getAliasTypeId(resourceId);
		if (aliasTypeId.longValue() == 0L) {
			throw new ObjectNotFoundException("method getAliasTypeId() where resourceId="+resourceId+": unable to find ALIAS_TYPE_ID");
		}
				
		// Return existing aliasUserId if found.
		try{
			
			// A null result and an ObjectNotFoundException from the mapper both end in the catch
			// below, which inserts a new alias.
			aliasUserId = getAliasForUser(aliasTypeId, globalUserId);
			
			if(aliasUserId == null)	{
				// Inputs not mappable
				throw new ObjectNotFoundException("method getAliasForUser() where aliasTypeId="+aliasTypeId+" and globalUserId="+globalUserId+": unable to find ALIAS");
			}
			// Reuse the aliasUserId since this aliasTypeId and userID is already in the map table.
			log.debug("Reusing aliasUserId: "+aliasUserId+ " for userID: "+globalUserId);
		}catch(ObjectNotFoundException e){	
			// Insert the inputs into map table
			// Method returns value of inserted aliasUserId
			
			aliasUserId = insertUserAlias(vendorCode, aliasTypeId, globalUserId);
							
			log.debug("Inserted ALIAS: "+aliasUserId+" for userID: "+globalUserId);	
			
			}
		return aliasUserId;
	}
	private String getAliasForUser(Long aliasTypeId, String globalUserId) throws ObjectNotFoundException {
		UserAliasMapping userAliasMapping = new UserAliasMapping();
		userAliasMapping.setAliasTypeId(aliasTypeId);					
		userAliasMapping.setGlobalUserId(globalUserId);
		return m_userAliasMapper.getAliasForUser(userAliasMapping);
	}

	public Long getAliasTypeId(Long resourceId) throws ObjectNotFoundException{
		assert resourceId!=null: "Invalid Resource Id:" + resourceId;
		
		// Check for reference in the LOCAL cache - retrieve aliasType.
		// If not found (or 0 was cached), retrieve the value and add it to the cache
        Long aliasTypeId = (Long) m_aliasTypeMap.get(resourceId);        
        // A cached 0, or a null value, counts as a miss. A resource with no alias type is
        // therefore queried from the mapper on every call and never cached as absent.
        if(aliasTypeId != null && !(aliasTypeId.intValue()==0)) {  
        	log.debug("aliasType is retrieved from the chache ");
            return aliasTypeId;
        }
        else {
        	// Get and put are separate steps, so two threads may both query the mapper. The later
        	// put simply overwrites the earlier one with its own result.
        	aliasTypeId = m_userAliasMapper.getAliasType(resourceId);
            m_aliasTypeMap.put(resourceId, aliasTypeId);        
            return aliasTypeId;
        }
	}

	/**
	 * Unlike getAliasForUser, an alias type of 0 is not rejected here; it is passed to the mapper
	 * as it is.
	 */
	public String getUserForAliasUser(Long resourceId, String aliasUserId) throws ObjectNotFoundException {
		assert resourceId!=null: "Invalid Resource Id:" + resourceId;
		Long aliasTypeId = getAliasTypeId(resourceId);
		UserAliasMapping userAliasMapping = new UserAliasMapping();
		userAliasMapping.setAliasTypeId(aliasTypeId);					
		userAliasMapping.setAliasUserId(aliasUserId);
		String globalUserId = m_userAliasMapper.getUserForAliasUser(userAliasMapping);
		if (globalUserId == null) {
			throw new ObjectNotFoundException("method getUserForAliasUser() where aliasTypeId="+aliasTypeId+" and aliasUserId="+aliasUserId+": unable to find USER");
		}
		return globalUserId;
	}
	
	public void setUserAliasMapper(UserAliasMapper userAliasMapper) {
		m_userAliasMapper = userAliasMapper;
	}

	
	/**
	 * Insert userId and corresponding alias into table used for mapping. Only the ENABLER vendor code is supported.
	 */
	private String insertUserAlias(VendorCodeEnum vendorCode, long aliasTypeId, String globalUserId) {   
			UserAliasMapping userAliasMapping = new UserAliasMapping();
			userAliasMapping.setAliasTypeId(aliasTypeId);
			userAliasMapping.setGlobalUserId(globalUserId);

			// Extract first character of userID 
			String userID_first_char = globalUserId.substring(0, 1); 
			// "SYS-..." gives SU. A first letter T or X in any case with exactly 7 characters
			// gives TM, e.g. "T123456". "T12345678" and "A1234567" give EU.
			if (globalUserId.startsWith(USER_SYSTEM_ID)) {
				userAliasMapping.setUserTypeCd(USER_TYPE_SYSTEM_USER); // SU					
			}
			else if (userID_first_char.equalsIgnoreCase("T") || userID_first_char.equalsIgnoreCase("X")) {				
				if(globalUserId.length()==7){
					userAliasMapping.setUserTypeCd(USER_TYPE_TEAM_MEMBER); // TM
				}
				else{
					userAliasMapping.setUserTypeCd(USER_TYPE_EXTERNAL_USER); // EU
				}
			}
			else {
				userAliasMapping.setUserTypeCd(USER_TYPE_EXTERNAL_USER); // EU
			}
			// The data source ID is set only when a principal is present; otherwise the mapping
			// keeps its own default.
			if(SecurityContext.getPrincipal()!=null){
				userAliasMapping.setDataSourceId(SecurityContext.getSystemSourceId());
			}
			
			/*
			 * Only the ENABLER vendor code is supported.
			 */
			if(!vendorCode.equals(VendorCodeEnum.ENABLER)) {
				log.error("Vendor Code not supported:" + vendorCode.getValue());
				throw new RuntimeException("Vendor Code not supported:" + vendorCode.getValue());
			}
			log.debug("insertUserAlias completed successfully for UserId: "+globalUserId);
			long result = m_userAliasMapper.insertUserAlias(userAliasMapping);
			// The alias returned is the number the mapper's insert yields, as a decimal string.
			return String.valueOf(result);
			
		}
		
	}
