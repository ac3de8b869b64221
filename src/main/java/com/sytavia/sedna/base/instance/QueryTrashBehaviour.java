package com.sytavia.sedna.base.instance;

public enum QueryTrashBehaviour {

	/**
	 * Non deleted objects only, this is the default behavior
	 */
	NON_DELETED_OBJECTS,

	/**
	 * Only deleted objects will be returned
	 */
	ONLY_DELETED_OBJECTS,

	/**
	 * Any objects
	 */
	ANY_OBJECTS;

	/**
	 * 20 equals the length of ONLY_DELETED_OBJECTS, the longest name.
	 */
	public final static int MAXLENGTH = 20;
}
