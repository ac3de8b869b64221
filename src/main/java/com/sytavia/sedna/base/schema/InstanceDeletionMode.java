package com.sytavia.sedna.base.schema;

/**
 * Specifies how instances should be handled in the process of deleting
 * a parent node in a hierarchy system. This only applies to INADA. 
 * Used by NodeTypes 
 *
 */
public enum InstanceDeletionMode {

	/** Deletes the instances without objects linked to them */ 
	DELETE_WITHOUT_REFERENCED_OBJECTS, 
	
	/** Deletes the instances and their linked objects in other 
	 * repositories as well (does not apply to records */ 
	DELETE_WITH_REFERENCED_OBJECTS, 
	
	/** Deletes the instances only if they have no objects linked to them*/ 
	DELETE_IF_EMPTY_ONLY;
	
	/**
	 * Equals DELETE_WITHOUT_REFERENCED_OBJECTS's length, 33 characters, the longest name here; new
	 * constants must not exceed it unless this is raised.
	 */
	public static final int MAXLENGTH = 33;
}
