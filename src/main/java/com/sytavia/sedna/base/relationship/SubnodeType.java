package com.sytavia.sedna.base.relationship;

public enum SubnodeType 
{
	/** no address given */
	NONE, 
	
	/** referenced element is itself a folder node (compound entity) */
	FOLDER_NODE, 
	
	/** referenced element is a compound entity with compound structure attributes */
	COMPOUND_ENTITY, 
	
	/** use XPATH notation to locate target in source document */
	XPATH, 
	
	/** use specifier in URL to locate target in source document. PDF only (?) */
	URL_ANCHOR,
	
	/** like velocity URL implementation */
	CUSTOM;
	
	/**
	 * Longest name, COMPOUND_ENTITY, has 15 characters, one under this limit of 16.
	 */
	public static final int MAXLENGTH = 16;
}
