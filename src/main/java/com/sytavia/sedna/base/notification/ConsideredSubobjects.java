package com.sytavia.sedna.base.notification;

/**
 * Enum to define relation paths for subscription searches.
 */
public enum ConsideredSubobjects {

	NONE,
	PRIMARY_PARENT,	
	PRIMARY_PARENT_AND_MAIN_DOC, 
	ALL_RELATIONS;
}
