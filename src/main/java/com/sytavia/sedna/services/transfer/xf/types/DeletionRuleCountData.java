package com.sytavia.sedna.services.transfer.xf.types;

/**
 * A POJO to hold the count of an interim deletion rule that is associated with a specific data store
 * partition.
 * 
 */
public class DeletionRuleCountData {

	private String partitionId;

	/**
	 * Defaults to 0 with the no-argument constructor. No check rejects negative counts.
	 */
	private int count;

	public DeletionRuleCountData() {
	}

	public DeletionRuleCountData(String partitionId, int count) {
		this.partitionId = partitionId;
		this.count = count;
	}

	public String getPartitionId() {
		return partitionId;
	}

	public void setPartitionId(String partitionId) {
		this.partitionId = partitionId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
