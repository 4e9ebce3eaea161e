/*
 * Declares the string keys of document attributes as constants, plus one read-only list that
 * gathers them in declaration order. Code can name a single key through its constant or walk
 * ATTRIBUTES to visit the keys in one fixed sequence. Nothing here holds mutable state or depends
 * on call order, because every member is a constant fixed when the interface is initialized.
 */
package com.valmetro.framework.content.document;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Interface fields are implicitly public, static and final, so a class that implements this
 * interface can use the names unqualified. The String constants are compile-time constants that
 * the compiler inlines into callers, so changing a value needs callers to be recompiled to see it.
 */
public interface AttributeConstants {

	// attribute names of a document
	public static final String ATTRIBUTE_OBJECT_NAME = "object_name";
	public static final String ATTRIBUTE_TITLE = "title";
	public static final String ATTRIBUTE_SUBJECT = "subject";
	public static final String ATTRIBUTE_AUTHORS = "authors";
	public static final String ATTRIBUTE_KEYWORDS = "keywords";
	public static final String ATTRIBUTE_RESOLUTION_LABEL = "resolution_label";
	public static final String ATTRIBUTE_OWNER = "owner";
	public static final String ATTRIBUTE_OWNER_PERMIT = "owner_permit";
	public static final String ATTRIBUTE_GROUP_NAME = "group_name";
	public static final String ATTRIBUTE_GROUP_PERMIT = "group_permit";
	public static final String ATTRIBUTE_WORLD_PERMIT = "world_permit";
	public static final String ATTRIBUTE_LOG_ENTRY = "log_entry";
	public static final String ATTRIBUTE_ACL_DOMAIN = "acl_domain";
	public static final String ATTRIBUTE_ACL_NAME = "acl_name";
	public static final String ATTRIBUTE_LANGUAGE_CODE = "language_code";
	/**
	 * These five keys share the t_ prefix, unlike the others in this block, and end the unprefixed
	 * group in ATTRIBUTES.
	 */
	public static final String ATTRIBUTE_VALMETRO_ORG_INDICATOR = "t_org_indicator";
	public static final String ATTRIBUTE_VALMETRO_DEPT_INDICATOR = "t_dept_indicator";
	public static final String ATTRIBUTE_VALMETRO_TEAM_INDICATOR = "t_team_indicator";
	public static final String ATTRIBUTE_VALMETRO_SECURITY_LEVEL_CD = "t_security_level_cd";
	public static final String ATTRIBUTE_VALMETRO_REGULATORY_INDICATOR = "t_regulatory_ind";
	public static final String ATTRIBUTE_VALMETRO_DOCUMENT_TYPE = "t_document_type";

	/**
	 * The keys from here to ATTRIBUTE_ASPECT_NAME all start with r_ and sit together in
	 * ATTRIBUTES, in this order, right after ATTRIBUTE_VALMETRO_DOCUMENT_TYPE.
	 */
	public static final String ATTRIBUTE_OBJECT_ID = "r_object_id";
	public static final String ATTRIBUTE_OBJECT_TYPE = "r_object_type";
	/**
	 * Holds the same string as ATTRIBUTE_OBJECT_TYPE, so the two constants compare equal and
	 * either can be used for lookups. Only ATTRIBUTE_OBJECT_TYPE is placed in ATTRIBUTES, which
	 * keeps "r_object_type" from appearing twice there.
	 */
	public static final String ATTRIBUTE_TYPE = "r_object_type";
	public static final String ATTRIBUTE_CREATION_DATE = "r_creation_date";
	public static final String ATTRIBUTE_MODIFY_DATE = "r_modify_date";
	public static final String ATTRIBUTE_MODIFIER = "r_modifier";
	public static final String ATTRIBUTE_ACCESS_DATE = "r_access_date";
	/**
	 * The key string is r_composite_id; code that builds or matches keys uses this value, whatever
	 * the constant name says.
	 */
	public static final String ATTRIBUTE_COMPOSITE_DATE = "r_composite_id";
	public static final String ATTRIBUTE_COMPOSITE_LABEL = "r_composite_label";
	public static final String ATTRIBUTE_COMPONENT_LABEL = "r_component_label";
	public static final String ATTRIBUTE_ORDER_NO = "r_order_no";
	public static final String ATTRIBUTE_LINK_CNT = "r_link_cnt";
	public static final String ATTRIBUTE_LINK_HIGH_CNT = "r_link_high_cnt";
	public static final String ATTRIBUTE_ASSEMBLED_FROM_ID = "r_assembled_from_id";
	public static final String ATTRIBUTE_FRZN_ASSEMBLY_CNT = "r_frzn_assembly_cnt";
	public static final String ATTRIBUTE_HAS_FRZN_ASSEMBLY = "r_has_frzn_assembly";
	public static final String ATTRIBUTE_IS_VIRTUAL_DOC = "r_is_virtual_doc";
	public static final String ATTRIBUTE_PAGE_CNT = "r_page_cnt";
	public static final String ATTRIBUTE_CONTENT_SIZE = "r_content_size";
	/**
	 * The three lock keys appear next to each other here and in ATTRIBUTES, so code walking the
	 * list meets them in a row.
	 */
	public static final String ATTRIBUTE_LOCK_OWNER = "r_lock_owner";
	public static final String ATTRIBUTE_LOCK_DATE = "r_lock_date";
	public static final String ATTRIBUTE_LOCK_MACHINE = "r_lock_machine";
	public static final String ATTRIBUTE_VERSION_LABEL = "r_version_label";
	public static final String ATTRIBUTE_IMMUTABLE_FLAG = "r_immutable_flag";
	public static final String ATTRIBUTE_FROZEN_FLAG = "r_frozen_flag";
	public static final String ATTRIBUTE_HAS_EVENTS = "r_has_events";
	public static final String ATTRIBUTE_CREATOR_NAME = "r_creator_name";
	public static final String ATTRIBUTE_IS_PUBLIC = "r_is_public";
	public static final String ATTRIBUTE_POLICY_ID = "r_policy_id";
	public static final String ATTRIBUTE_RESUME_STATE = "r_resume_state";
	public static final String ATTRIBUTE_CURRENT_STATE = "r_current_state";
	public static final String ATTRIBUTE_ALIAS_SET_ID = "r_alias_set_id";
	public static final String ATTRIBUTE_FULL_CONTENT_SIZE = "r_full_content_size";
	public static final String ATTRIBUTE_ASPECT_NAME = "r_aspect_name";

	/**
	 * The a_ keys start here; blank lines between them only group the declarations and have no
	 * effect on ATTRIBUTES, which lists them in this exact order.
	 */
	public static final String ATTRIBUTE_APPLICATION_TYPE = "a_application_type";

	public static final String ATTRIBUTE_STATUS = "a_status";
	public static final String ATTRIBUTE_IS_HIDDEN = "a_is_hidden";

	public static final String ATTRIBUTE_RETENTION_DATE = "a_retention_date";

	public static final String ATTRIBUTE_ARCHIVE = "a_archive";
	public static final String ATTRIBUTE_COMPOUND_ARCHITECTURE = "a_compound_architecture";
	public static final String ATTRIBUTE_LINK_RESOLVED = "a_link_resolved";
	public static final String ATTRIBUTE_CONTENT_TYPE = "a_content_type";
	public static final String ATTRIBUTE_FULL_TEXT = "a_full_text";
	public static final String ATTRIBUTE_STORAGE_TYPE = "a_storage_type";
	public static final String ATTRIBUTE_SPECIAL_APP = "a_special_app";

	public static final String ATTRIBUTE_EFFECTIVE_DATE = "a_effective_date";

	public static final String ATTRIBUTE_EXPIRATION_DATE = "a_expiration_date";

	public static final String ATTRIBUTE_PUBLISH_FORMATS = "a_publish_formats";
	public static final String ATTRIBUTE_EFFECTIVE_LABEL = "a_effective_label";
	public static final String ATTRIBUTE_EFFECTIVE_FLAG = "a_effective_flag";
	public static final String ATTRIBUTE_CATEGORY = "a_category";
	public static final String ATTRIBUTE_IS_TEMPLATE = "a_is_template";
	public static final String ATTRIBUTE_CONTROLLING_APP = "a_controlling_app";
	public static final String ATTRIBUTE_EXTENDED_PROPERTIES = "a_extended_properties";
	public static final String ATTRIBUTE_IS_SIGNED = "a_is_signed";
	public static final String ATTRIBUTE_LAST_REVIEW_DATE = "a_last_review_date";

	/**
	 * The i_ keys close the declarations and are also the last entries of ATTRIBUTES, ending with
	 * ATTRIBUTE_VSTAMP.
	 */
	public static final String ATTRIBUTE_IS_DELETED = "i_is_deleted";
	public static final String ATTRIBUTE_REFERENCE_CNT = "i_reference_cnt";
	public static final String ATTRIBUTE_HAS_FOLDER = "i_has_folder";
	public static final String ATTRIBUTE_FOLDER_ID = "i_folder_id";
	public static final String ATTRIBUTE_CONTENTS_ID = "i_contents_id";
	public static final String ATTRIBUTE_CABINET_ID = "i_cabinet_id";
	public static final String ATTRIBUTE_ANTECEDENT_ID = "i_antecedent_id";
	public static final String ATTRIBUTE_CHRONICLE_ID = "i_chronicle_id";
	public static final String ATTRIBUTE_LATEST_FLAG = "i_latest_flag";
	public static final String ATTRIBUTE_BRANCH_CNT = "i_branch_cnt";
	public static final String ATTRIBUTE_DIRECT_DSC = "i_direct_dsc";
	public static final String ATTRIBUTE_IS_REFERENCE = "i_is_reference";
	public static final String ATTRIBUTE_RETAIN_UNTIL = "i_retain_until";
	public static final String ATTRIBUTE_RETAINER_ID = "i_retainer_id";
	public static final String ATTRIBUTE_IS_REPLICA = "i_is_replica";
	public static final String ATTRIBUTE_VSTAMP = "i_vstamp";

	/**
	 * Lists every String constant above except ATTRIBUTE_TYPE, in declaration order, so each
	 * distinct key string occurs exactly once. Arrays.asList wraps the array literal, and
	 * Collections.unmodifiableList makes add, remove and set throw UnsupportedOperationException,
	 * so callers share one list that cannot change. The list is a raw List, so callers get Object
	 * elements and must cast each one to String. A new constant is left out of this list unless it
	 * is also added here.
	 */
	public static final List ATTRIBUTES = Collections.unmodifiableList( Arrays.asList( new String[] { ATTRIBUTE_OBJECT_NAME, ATTRIBUTE_TITLE, ATTRIBUTE_SUBJECT, ATTRIBUTE_AUTHORS, ATTRIBUTE_KEYWORDS, ATTRIBUTE_RESOLUTION_LABEL, ATTRIBUTE_OWNER, ATTRIBUTE_OWNER_PERMIT, ATTRIBUTE_GROUP_NAME, ATTRIBUTE_GROUP_PERMIT,
			ATTRIBUTE_WORLD_PERMIT, ATTRIBUTE_LOG_ENTRY, ATTRIBUTE_ACL_DOMAIN, ATTRIBUTE_ACL_NAME, ATTRIBUTE_LANGUAGE_CODE, ATTRIBUTE_VALMETRO_ORG_INDICATOR, ATTRIBUTE_VALMETRO_DEPT_INDICATOR, ATTRIBUTE_VALMETRO_TEAM_INDICATOR, ATTRIBUTE_VALMETRO_SECURITY_LEVEL_CD, ATTRIBUTE_VALMETRO_REGULATORY_INDICATOR,
			ATTRIBUTE_VALMETRO_DOCUMENT_TYPE, ATTRIBUTE_OBJECT_ID, ATTRIBUTE_OBJECT_TYPE, ATTRIBUTE_CREATION_DATE, ATTRIBUTE_MODIFY_DATE, ATTRIBUTE_MODIFIER, ATTRIBUTE_ACCESS_DATE, ATTRIBUTE_COMPOSITE_DATE, ATTRIBUTE_COMPOSITE_LABEL, ATTRIBUTE_COMPONENT_LABEL, ATTRIBUTE_ORDER_NO, ATTRIBUTE_LINK_CNT,
			ATTRIBUTE_LINK_HIGH_CNT, ATTRIBUTE_ASSEMBLED_FROM_ID, ATTRIBUTE_FRZN_ASSEMBLY_CNT, ATTRIBUTE_HAS_FRZN_ASSEMBLY, ATTRIBUTE_IS_VIRTUAL_DOC, ATTRIBUTE_PAGE_CNT, ATTRIBUTE_CONTENT_SIZE, ATTRIBUTE_LOCK_OWNER, ATTRIBUTE_LOCK_DATE, ATTRIBUTE_LOCK_MACHINE, ATTRIBUTE_VERSION_LABEL,
			ATTRIBUTE_IMMUTABLE_FLAG, ATTRIBUTE_FROZEN_FLAG, ATTRIBUTE_HAS_EVENTS, ATTRIBUTE_CREATOR_NAME, ATTRIBUTE_IS_PUBLIC, ATTRIBUTE_POLICY_ID, ATTRIBUTE_RESUME_STATE, ATTRIBUTE_CURRENT_STATE, ATTRIBUTE_ALIAS_SET_ID, ATTRIBUTE_FULL_CONTENT_SIZE, ATTRIBUTE_ASPECT_NAME, ATTRIBUTE_APPLICATION_TYPE,
			ATTRIBUTE_STATUS, ATTRIBUTE_IS_HIDDEN, ATTRIBUTE_RETENTION_DATE, ATTRIBUTE_ARCHIVE, ATTRIBUTE_COMPOUND_ARCHITECTURE, ATTRIBUTE_LINK_RESOLVED, ATTRIBUTE_CONTENT_TYPE, ATTRIBUTE_FULL_TEXT, ATTRIBUTE_STORAGE_TYPE, ATTRIBUTE_SPECIAL_APP, ATTRIBUTE_EFFECTIVE_DATE, ATTRIBUTE_EXPIRATION_DATE,
			ATTRIBUTE_PUBLISH_FORMATS, ATTRIBUTE_EFFECTIVE_LABEL, ATTRIBUTE_EFFECTIVE_FLAG, ATTRIBUTE_CATEGORY, ATTRIBUTE_IS_TEMPLATE, ATTRIBUTE_CONTROLLING_APP, ATTRIBUTE_EXTENDED_PROPERTIES, ATTRIBUTE_IS_SIGNED, ATTRIBUTE_LAST_REVIEW_DATE, ATTRIBUTE_IS_DELETED, ATTRIBUTE_REFERENCE_CNT,
			ATTRIBUTE_HAS_FOLDER, ATTRIBUTE_FOLDER_ID, ATTRIBUTE_CONTENTS_ID, ATTRIBUTE_CABINET_ID, ATTRIBUTE_ANTECEDENT_ID, ATTRIBUTE_CHRONICLE_ID, ATTRIBUTE_LATEST_FLAG, ATTRIBUTE_BRANCH_CNT, ATTRIBUTE_DIRECT_DSC, ATTRIBUTE_IS_REFERENCE, ATTRIBUTE_RETAIN_UNTIL, ATTRIBUTE_RETAINER_ID,
			ATTRIBUTE_IS_REPLICA, ATTRIBUTE_VSTAMP } ) );

}
