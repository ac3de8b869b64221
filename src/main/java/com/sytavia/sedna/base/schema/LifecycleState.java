package com.sytavia.sedna.base.schema;

/**
 * List of possible objects lifecycle states (used by EntityTypes and NodeTypes)
 *
 */
public enum LifecycleState {

	/** All operations are possible on the entity */ 
	CHANGEABLE,
	
	/** All versions can be stored or deleted. Please note 
	 * that forbidden permission still apply*/ 
	EXTENDABLE,
	
	/** Entity can be stored versionwise, but content can not be changed or deleted */ 
	VERSIONABLE,
	
	/** In addition to the frozen state, the content (i.e. location, 
	 * content representation and hash values) of all versions can not be changed or deleted*/ 
	FROZEN_CONTENT,
	
	/** Nothing can be changed. Not even administrational metadata can be changed.*/ 
	FROZEN,
	
	/** Objects are only deleted if required for system maintenance. They can not be accessed by any user*/ 
	RECONSTRUCTABLE;
	
	/**
	 * No constant name exceeds this; the longest, RECONSTRUCTABLE, has 15 characters and
	 * FROZEN_CONTENT has 14, so names up to 18 still fit.
	 */
	public static final int MAX_LENGTH = 18;
}
