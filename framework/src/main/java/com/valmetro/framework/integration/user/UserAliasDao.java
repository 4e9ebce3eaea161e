package com.valmetro.framework.integration.user;

import com.valmetro.framework.exception.DuplicateKeyException;
import com.valmetro.framework.exception.ObjectNotFoundException;

/**
 * UserAliasDao defines the interface for all database retrievals related to
 * user aliases
 * 
 */
public interface UserAliasDao {

    /***
     * It returns a AliasUserId for a given UserId.
     * 
     * @param aliasTypeId -
     *            required parameter
     * @param globalUserId - required parameter
     * @return aliasUserId
     * @throws ObjectNotFoundException
     *             if userId doesn't exist.
     */
    public String getAliasForUser(Long aliasTypeId, String globalUserId) throws ObjectNotFoundException;

    /**
     * Returns the global user id for the given aliasUserId.
     * 
     */
    public String getUserForAliasUser(Long aliasTypeId, String aliasUserId) throws ObjectNotFoundException;

    /**
     * This method inserts a aliasUserId for the given userId and also returns
     * the aliasUserId of the given userId.
     * 
     * @param vendorCode -
     *            specifies the vendor code to provision Alias. The only valid
     *            value is {@link VendorCodeEnum#ENABLER}
     * @param aliasTypeId -
     *            represents the resourceId.
     * @param globalUserId -
     *            represents the userId for which the aliasUserId has to be
     *            generated.
     * @return aliasUserId
     * @throws DuplicateKeyException
     *             when primary key constraint is violated
     * @throws ObjectNotFoundException
     *             when foreign key constraint is violated
     */
    public String insertUserAlias(VendorCodeEnum vendorCode, Long aliasTypeId, String globalUserId)
	    throws DuplicateKeyException, ObjectNotFoundException;

    /**
     * Looks up the alias type id for a resource id. The implementation throws
     * ObjectNotFoundException with error code 5004 when no row matches.
     */
    public Long getAliasTypeId(Long resourceId) throws ObjectNotFoundException;

}
