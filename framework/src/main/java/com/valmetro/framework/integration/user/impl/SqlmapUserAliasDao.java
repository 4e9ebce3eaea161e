/*
 * Implements the alias lookups and insert against a SQL map. Each method packs its keys into a
 * UserAliasMapping bean, or for the alias type passes the resource id itself, and runs a named
 * statement through the queryForObject and insert calls inherited from AbstractSqlMapDao. Lookup
 * misses and duplicate inserts are rethrown as new exceptions carrying error codes. Before
 * inserting, the user type is chosen from the format of the global user id.
 */
package com.valmetro.framework.integration.user.impl;

import com.valmetro.framework.exception.DuplicateKeyException;
import com.valmetro.framework.exception.ObjectNotFoundException;
import com.valmetro.framework.integration.user.UserAliasDao;
import com.valmetro.framework.integration.user.VendorCodeEnum;
import com.valmetro.framework.persistence.AbstractSqlMapDao;
import com.valmetro.framework.security.SecurityContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqlmapUserAliasDao extends AbstractSqlMapDao implements UserAliasDao {

    private static Log log = LogFactory.getLog(SqlmapUserAliasDao.class);

    /**
     * Statement ids passed to queryForObject and insert; each must match a statement id defined in
     * the SQL map.
     */
    private static final String GET_ALIAS_TYPE = "UserAlias.get-aliasType";

    private static final String GET_USER_FOR_ALIAS = "UserAlias.get-userForAliasUser";

    private static final String GET_ALIAS_FOR_USER = "UserAlias.get-aliasUserIdForUser";

    private static final String INSERT_UAMS_STMT = "UserAlias.insert-uams-Alias";

    /**
     * User type codes written to userTypeCd by insertUserAlias: team member, system user and
     * external user.
     */
    private static final String USER_TYPE_TEAM_MEMBER = "TM";
    private static final String USER_TYPE_SYSTEM_USER = "SU";
    private static final String USER_TYPE_EXTERNAL_USER = "EU";

    private static final String USER_SYSTEM_ID = "SYS-";

    /**
     * This method will query the database to GET_ALIAS for given Globaluser id
     */
    @Override
    public String getAliasForUser(Long aliasTypeId, String globalUserId) throws ObjectNotFoundException {
	// There is no catch here, so an ObjectNotFoundException from queryForObject reaches the caller
	// unchanged, without an added error code.
	UserAliasMapping userAliasMapping = new UserAliasMapping();
	userAliasMapping.setAliasTypeId(aliasTypeId);
	userAliasMapping.setGlobalUserId(globalUserId);

	return (String) queryForObject(GET_ALIAS_FOR_USER, userAliasMapping);
    }

    /**
     * This method will query the database to GET_USER for aliasUserId
     */
    @Override
    public String getUserForAliasUser(Long aliasTypeId, String aliasUserId) throws ObjectNotFoundException {

	try {
	    UserAliasMapping userAliasMapping = new UserAliasMapping();
	    userAliasMapping.setAliasTypeId(aliasTypeId);
	    userAliasMapping.setAliasUserId(aliasUserId);
	    return (String) queryForObject(GET_USER_FOR_ALIAS, userAliasMapping);

	} catch (ObjectNotFoundException ex) {
	    // The replacement names both keys in its message and gets error code 5001.
	    ObjectNotFoundException ex2 = new ObjectNotFoundException(
		    "com.valmetro.framework.integration.user.impl.SqlmapUserAliasDao.getUserForAliasUser() "
			    + "cannot find UserName for aliasUserId:" + aliasUserId + " aliasTypeId:" + aliasTypeId);
	    ex2.setErrorCode("5001");
	    log.error("Abend on " + ex2.getErrorCode() + " " + ex2);
	    throw ex2;
	}
    }

    /**
     * The throws clause lists only DuplicateKeyException, narrowing the interface's clause.
     */
    @Override
    public String insertUserAlias(VendorCodeEnum vendorCode, Long aliasTypeId, String globalUserId) throws DuplicateKeyException {

        UserAliasMapping userAliasMapping = new UserAliasMapping();
        userAliasMapping.setAliasTypeId(aliasTypeId);
        userAliasMapping.setGlobalUserId(globalUserId);

        // System user if userID starts with "SYS-"
        String userID_first_char=globalUserId.substring(0, 1);
        // The first character is taken before this check, so an empty globalUserId throws
        // StringIndexOutOfBoundsException and a null one throws NullPointerException. The SYS-
        // prefix is tested first, so SYS-0001, for example, becomes SU.
        if (globalUserId.startsWith(USER_SYSTEM_ID)) {
            userAliasMapping.setUserTypeCd(USER_TYPE_SYSTEM_USER);
        }
        // TeamMember if "T" or "X" in the first place and length is 7
        else if ((userID_first_char.equalsIgnoreCase("T")||userID_first_char.equalsIgnoreCase("X")) && (globalUserId.length() == 7)) {
            // Reached when the id starts with T or X in either case and is exactly seven
            // characters long: T123456 and x123456 give TM, while T12345 falls through to EU.
            userAliasMapping.setUserTypeCd(USER_TYPE_TEAM_MEMBER);
        }
        // Customer if there is any other userID format
        else {
            userAliasMapping.setUserTypeCd(USER_TYPE_EXTERNAL_USER);        	
        }

        // Without a principal, dataSourceId stays null in the bean passed to the insert.
        if (SecurityContext.getPrincipal() != null) {
            userAliasMapping.setDataSourceId(SecurityContext.getSystemSourceId());
        }

	String insertStatement = null;

	// Only ENABLER selects a statement. A null vendorCode throws NullPointerException here.
	if (vendorCode.equals(VendorCodeEnum.ENABLER)) {

	    insertStatement = INSERT_UAMS_STMT;
	    try {

		log.debug("insertUserAlias completed successfully for UserId: " + globalUserId);
		// Whatever insert returns is cast to String and becomes the method's result.
		return (String) insert(insertStatement, userAliasMapping);

	    } catch (DuplicateKeyException e) {
		// The new exception replaces the original, adds error code 5003 and, unlike the lookup
		// failures, is not logged here.
		DuplicateKeyException ex2 = new DuplicateKeyException(
			"IGNORE ERROR - com.valmetro.framework.integration.user.impl.SqlmapUserAliasDao.insertUserAlias "
				+ "fails on DuplicateKeyException for " + " globalUserId:" + globalUserId + " aliasTypeId:"
				+ aliasTypeId + ".Service will retry getAliasUser() one more time.");
		ex2.setErrorCode("5003");
		throw ex2;
	    }
	} 
	else {
	    log.error("Vendor Code not supported:" + vendorCode.getValue());
	    throw new RuntimeException("Vendor Code not supported:" + vendorCode.getValue());
	}

    }

    /**
     * Parameter bean for every statement in this class except the alias type lookup. Only
     * aliasTypeId, globalUserId, aliasUserId, userTypeCd and dataSourceId are set here, so
     * aliasTypeNm and aliasGeneratorNm stay null in beans built by this class.
     */
    public static class UserAliasMapping  {

	private Long aliasTypeId;

	private String aliasTypeNm;

	private String globalUserId;

	private String aliasUserId;
	
	private String aliasGeneratorNm;
	
	private Integer dataSourceId;
	
	private String userTypeCd;

	public UserAliasMapping(){
	}

	public Long getAliasTypeId() {
	    return aliasTypeId;
	}


	public String getGlobalUserId() {
	    return globalUserId;
	}

	public String getAliasTypeNm() {
	    return aliasTypeNm;
	}

	public void setAliasUserId(String userAliasId) {
	    this.aliasUserId = userAliasId;
	}

	public void setGlobalUserId(String userId) {
	    this.globalUserId = userId;
	}
	public void setAliasTypeNm(String resourceNm) {
	    this.aliasTypeNm = resourceNm;
	}
	public String getAliasGeneratorNm() {
	    return aliasGeneratorNm;
	}
	public void setAliasGeneratorNm(String vendorCodeNm) {
	    this.aliasGeneratorNm = vendorCodeNm;
	}

	public String getAliasUserId() {
	    return aliasUserId;
	}

	public void setAliasTypeId(Long resourceId) {
	    this.aliasTypeId = resourceId;
	}

	public Integer getDataSourceId() {
	    return dataSourceId;
	}

	public void setDataSourceId(Integer sourceId) {
	    this.dataSourceId = sourceId;
	}

	public String getUserTypeCd() {
	    return userTypeCd;
	}

	public void setUserTypeCd(String userTpCd) {
	    this.userTypeCd = userTpCd;
	}
    }

    @Override
    public Long getAliasTypeId(Long resourceId) throws ObjectNotFoundException {
	try {
	    // This statement receives the resourceId Long directly as its parameter. A miss is logged
	    // and rethrown with error code 5004.
	    return (Long) queryForObject(GET_ALIAS_TYPE, resourceId);
	} catch (ObjectNotFoundException ex) {
	    ObjectNotFoundException ex2 = new ObjectNotFoundException(
		    "com.valmetro.framework.integration.user.impl.SqlmapUserAliasDao.getAliasType() "
			    + "cannot find AliasTypeId for resourceId:" + resourceId);
	    ex2.setErrorCode("5004");
	    log.error("Abend on " + ex2.getErrorCode() + " " + ex2);
	    throw ex2;
	}

    }

}
