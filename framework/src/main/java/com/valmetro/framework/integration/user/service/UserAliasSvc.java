/*
 * Declares two-way translation between a global user id and an alias id, where the alias store is
 * chosen by an alias type id resolved from a resource id.
 */
package com.valmetro.framework.integration.user.service;

import com.valmetro.framework.exception.DuplicateKeyException;
import com.valmetro.framework.exception.ObjectNotFoundException;
import com.valmetro.framework.integration.user.VendorCodeEnum;

/**
 * 
 * 
 *       <p>
 *       Maps USER_ID to ALIAS for purpose of obfuscation.
 *       </p>
 */
public interface UserAliasSvc {
	public String getAliasForUser(VendorCodeEnum vendorCode, String globalUserId) throws ObjectNotFoundException,DuplicateKeyException;
	/**
	 * Reverse of getAliasForUser, keyed by resource id rather than by vendor code.
	 */
	public String getUserForAliasUser(Long resourceId, String aliasUserId) throws ObjectNotFoundException;
	public Long getAliasTypeId(Long resourceId) throws ObjectNotFoundException;
}
