/*
 * Declares a MyBatis mapper for user alias rows. One lookup takes a resource id directly, while
 * the alias, user and insert calls each take a UserAliasMapping bean whose properties supply the
 * statement's parameters. The nested UserAliasMapping is a mutable holder with a no-argument
 * constructor and one getter and setter per field, so callers build it empty and fill only the
 * keys a given statement needs.
 */
package com.valmetro.framework.integration.user;

import org.apache.ibatis.annotations.Param;

public interface UserAliasMapper
    {
        public long getAliasType(
            @Param("resourceId") long resourceId);

        public String getUserForAliasUser(
            UserAliasMapping userAlias);

        public String getAliasForUser(
            UserAliasMapping userAlias);

        /**
         * Returns a long rather than a String like the two lookups above, so the alias text itself
         * is not this method's result.
         */
        public long insertUserAlias(
            UserAliasMapping userAlias);

        /**
         * Every field starts null and only changes through its setter. Each setter writes exactly
         * the field its name matches, even where its parameter is named differently, as
         * setAliasTypeId(resourceId) shows.
         */
        public static class UserAliasMapping
            {
                private Long aliasTypeId;

                private String aliasTypeNm;

                private String globalUserId;

                private String aliasUserId;

                private String aliasGeneratorNm;

                private Integer dataSourceId;

                private String userTypeCd;

                public UserAliasMapping()
                    {
                    }

                public Long getAliasTypeId()
                    {
                        return (aliasTypeId);
                    }

                public String getGlobalUserId()
                    {
                        return (globalUserId);
                    }

                public String getAliasTypeNm()
                    {
                        return (aliasTypeNm);
                    }

                /**
                 * Parameter names such as userAliasId, resourceNm and vendorCodeNm differ from the
                 * properties they set. JavaBeans property binding goes by the method names, not
                 * these parameter names, so renaming a parameter is harmless but renaming a method
                 * changes the property.
                 */
                public void setAliasUserId(
                    String userAliasId)
                    {
                        this.aliasUserId = userAliasId;
                    }

                public void setGlobalUserId(
                    String userId)
                    {
                        this.globalUserId = userId;
                    }

                public void setAliasTypeNm(
                    String resourceNm)
                    {
                        this.aliasTypeNm = resourceNm;
                    }

                public String getAliasGeneratorNm()
                    {
                        return (aliasGeneratorNm);
                    }

                public void setAliasGeneratorNm(
                    String vendorCodeNm)
                    {
                        this.aliasGeneratorNm = vendorCodeNm;
                    }

                public String getAliasUserId()
                    {
                        return (aliasUserId);
                    }

                public void setAliasTypeId(
                    Long resourceId)
                    {
                        this.aliasTypeId = resourceId;
                    }

                public Integer getDataSourceId()
                    {
                        return (dataSourceId);
                    }

                public void setDataSourceId(
                    Integer sourceId)
                    {
                        this.dataSourceId = sourceId;
                    }

                public String getUserTypeCd()
                    {
                        return (userTypeCd);
                    }

                public void setUserTypeCd(
                    String userTpCd)
                    {
                        this.userTypeCd = userTpCd;
                    }
            }
    }
