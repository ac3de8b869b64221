package com.sytavia.sedna.base.relationship;

public enum NodeMetaType
{
	STATIC,
	
	DYNAMIC,
	
	/**
	 * Sub elements with this metatype are not exported to doclist, etc.
	 */
	NODES_ONLY,
	
	/**
	 * Node with this metatype have an external filename
	 * which acts as content. Usually used for doxis PI.
	 */
	EXT_COMPONENT,
	
	/**
	 * Only a form. Currently not in use.
	 * May have form metatype in the future.
	 */
	@Deprecated
	VIRTUAL,
	
	// TODO: check handling in "normal" folders
	FORM;
	
	/**
	 * Longest name, EXT_COMPONENT, has 13 characters, within this limit of 15.
	 */
	public static final int MAXLENGTH = 15;
}
