/*
 * Serializable pair of counts: storage locators found missing against the total number of storage
 * locators.
 */
package com.sytavia.sedna.base.replication;

import java.io.Serializable;

public interface IntegrityReport extends Serializable {

	int getMissingStorageLocators();
	
	int getTotalStorageLocators();
	
}
