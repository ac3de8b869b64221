package com.sytavia.sedna.client.model.workflow;

/**
 * Specifies who is allowed to access the workbasket.
 *
 */
public enum WorkbasketAccessibleBy {

	
	/**
	 * By default workbasket is created by nobody.
	 */
	NONE,

	
	/**
	 * By default workbasket is created by organizational element and primary group.
	 */
	DEFAULT,

	/**
	 * By default workbasket is created by primary group.
	 */
	PRIMARY_GROUP,
	
	/**
	 * By default workbasket is created by manager.
	 */
	MANAGER,

	/**
	 * By default workbasket is created by primary group and manager.
	 */
	PRIMARY_GROUP_AND_MANAGER;

}
