package com.sytavia.sedna.client.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Extends Serializable, so implementing classes must keep every field serializable.
 */
public interface StorageLocatorTimeRange extends Serializable {
	
	/**
	 * 
	 * @return the end time of the storagelocator time range
	 */
	public Date getEndTime();
	
	/**
	 * 
	 * @return the start time of the storagelocator time range
	 */
	public Date getStartTime();
	
	/**
	 * 
	 * @return the number of storage locators in the time range
	 */
	public int getStorageLocatorsInRange();
	
}
