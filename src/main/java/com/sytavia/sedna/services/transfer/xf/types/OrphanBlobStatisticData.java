/*
 * Holds three long tallies and a last-id string, exposed as the orphan blob count, the summed
 * orphan blob size, the number of checked locators and the last id. An instance can be built empty
 * and filled through setters, or filled in one step through the four-argument constructor.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class OrphanBlobStatisticData implements Serializable {

	private long numberOfOrphanBlobs;
	private long orphanBlobSizeSum;
	private long checkedLocators;
	private String lastId;


	/**
	 * The no-argument constructor leaves every count at zero and lastId null, which bean-style
	 * frameworks need in order to instantiate the class.
	 */
	public OrphanBlobStatisticData(){}
	
	public OrphanBlobStatisticData(long numberOfOrphanBlobs, 
					long orphanBlobSizeSum, 
					long checkedLocators,
					String lastID){
		this.numberOfOrphanBlobs = numberOfOrphanBlobs;
		this.orphanBlobSizeSum = orphanBlobSizeSum;
		this.checkedLocators = checkedLocators;
		this.lastId = lastID;
	}
	
	
	
	
	public long getNumberOfOrphanBlobs() {
		return numberOfOrphanBlobs;
	}

	public void setNumberOfOrphanBlobs(long numberOfOrphanBlobs) {
		this.numberOfOrphanBlobs = numberOfOrphanBlobs;
	}

	public long getOrphanBlobSizeSum() {
		return orphanBlobSizeSum;
	}

	public void setOrphanBlobSizeSum(long orphanBlobSizeSum) {
		this.orphanBlobSizeSum = orphanBlobSizeSum;
	}

	/**
	 * The accessors are named NumberOfCheckedLocators while the field is checkedLocators, so
	 * bean-style tools see the property under the accessor name.
	 */
	public long getNumberOfCheckedLocators() {
		return checkedLocators;
	}

	public void setNumberOfCheckedLocators(long checkedLocators) {
		this.checkedLocators = checkedLocators;
	}
	
	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}
}
