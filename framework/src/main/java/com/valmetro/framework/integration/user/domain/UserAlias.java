/*
 * Holds one user alias record as a plain bean with the same seven fields as the alias mapping
 * parameter beans, each starting null and reached through a getter and setter pair.
 */
package com.valmetro.framework.integration.user.domain;

public class UserAlias 
{

	private String aliasTypeNm;

	
	private String globalUserId;

	
	private String aliasUserId;

	private Long aliasTypeId;

	private Integer dataSourceId;
	
	private String aliasGeneratorNm;
	
	private String userTypeCd;

	/**
	 * The no-argument constructor lets an instance be built empty and filled field by field.
	 */
	public UserAlias(){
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

	/**
	 * Setter parameter names such as userAliasId and resourceNm differ from the properties. Each
	 * setter still writes the field its method name matches.
	 */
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
