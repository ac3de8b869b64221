/*
 * The two categories, TIMESLICE or REPLICATION_POLICY, that each delete-locators status item
 * reports through getStatusCategory.
 */
package com.sytavia.sedna.base.replication;

public enum DeleteLocatorsSystemStatusCategory {

	TIMESLICE, REPLICATION_POLICY
	
}
