package com.sytavia.sedna.client.model;

/**
 * Holds the partition ID's with the total count of deletion rules.
 */
public interface DeletionRuleCount {

	/**
	 * The partition ID.
	 * 
	 * @return the partition Id
	 */
	public String getPartitionId();
	
	/**
	 * The total count of deletion rules
	 * 
	 * @return the total count of deletion rules.
	 */
	public int getCount();
}
