package com.sytavia.sedna.client.model;

/**
 * The columns of table RELA against which the search can be performed.
 */
public enum RelaSearchColumn {

	/**
	 * Column RELA.SOURCE_ID
	 */
	SOURCE_ID,


	/**
	 * Column RELA.SOURCE_SUBNODE_ID
	 */
	SOURCE_SUBNODE_ID,


	/**
	 * Column RELA.TARGET_ID
	 */
	TARGET_ID,


	/**
	 * Column RELA.SOURCE_VERSION_NR
	 */
	SOURCE_VERSION_NR,


	/**
	 * Column RELA.TARGET_VERSION_NR
	 */
	TARGET_VERSION_NR,


	/**
	 * Column RELA.CREATION_TIME
	 */
	CREATION_TIME,


	/**
	 * Column RELA.CREATION_USER
	 */
	CREATION_USER,


	/**
	 * Column RELA.MODIFICATION_TIME
	 */
	MODIFICATION_TIME,


	/**
	 * Column RELA.RELA_DEFINITION
	 */
	RELA_DEFINITION,


	/**
	 * Column RELA.LABEL
	 */
	LABEL,


	/**
	 * Column RELA.TAG
	 */
	TAG,


	/**
	 * Column RELA.CUSTOM_PROP_0
	 */
	CUSTOM_PROP_0,


	/**
	 * Column RELA.CUSTOM_PROP_1
	 */
	CUSTOM_PROP_1,


	/**
	 * Column RELA.CUSTOM_PROP_2
	 */
	CUSTOM_PROP_2,


	/**
	 * Column RELA.CUSTOM_PROP_3
	 */
	CUSTOM_PROP_3,


	/**
	 * Column RELA.CUSTOM_PROP_4
	 */
	CUSTOM_PROP_4,


	/**
	 * Column RELA.CUSTOM_PROP_5
	 */
	CUSTOM_PROP_5,


	/**
	 * Column RELA.CUSTOM_PROP_6
	 */
	CUSTOM_PROP_6,


	/**
	 * Column RELA.CUSTOM_PROP_7
	 */
	CUSTOM_PROP_7,


	/**
	 * Column RELA.CUSTOM_PROP_8
	 */
	CUSTOM_PROP_8,


	/**
	 * Column RELA.CUSTOM_PROP_9
	 */
	CUSTOM_PROP_9,


	/**
	 * Column RELA.UNIDIRECTIONAL
	 */
	UNIDIRECTIONAL,


	/**
	 * Column RELA.LOGICAL_DELETE_TIME
	 */
	LOGICAL_DELETE_TIME,


	/**
	 * Column RELA.LOGICAL_DELETE_USER
	 */
	LOGICAL_DELETE_USER,

	/**
	 * Column SOURCE.XDATE_0
	 */
	SOURCE_DATE,

	/**
	 * Column SOURCE.CS_ID
	 */
	SOURCE_CONTENT_REPOSITORY,

	/**
	 * Column SOURCE.META_TYPE
	 */
	SOURCE_METATYPE,

	/**
	 * Column SOURCE.INFO_TYPE
	 */
	SOURCE_SUBNODE_TYPE,

	/**
	 * Column TARGET.XDATE_0
	 */
	TARGET_DATE,

	/**
	 * Column TARGET.CS_ID
	 */
	TARGET_CONTENT_REPOSITORY,

	/**
	 * Column TARGET.META_TYPE
	 */
	TARGET_METATYPE;
}
