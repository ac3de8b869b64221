package com.sytavia.sedna.client.model;

/**
 * The columns of table RELA that network the the objects to other objects
 */
public enum RelaJoinColumn {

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
	TARGET_ID;

}
