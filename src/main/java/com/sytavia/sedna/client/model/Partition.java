package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.Date;

/**
 * Represents a partition of a {@link ContentRepository}.
 */
public interface Partition extends IdentifiableObject, StorableObject {

	/**
	 * Returns the content repository this partition belongs to.
	 *
	 * @throws InvalidSessionException
	 */
	public ContentRepository getContentRepository() throws InvalidSessionException;

	/** Returns the id of the content repository this partition belongs to */
	public String getContentRepositoryId();

	/** Returns the end date of partition validity. */
	public Date getEndDate();

	/** Returns the partition's number. */
	public int getNumber();

	/** Returns the status of the partition. */
	public PartitionStatus getPartitionStatus();

	/** Returns the start date of partition validity. */
	public Date getStartDate();

	/**
	 * Sets the end date of partition validity.
	 * 
	 * @param endDate
	 *            The end date to be used
	 */
	public void setEndDate(final Date endDate);

	/**
	 * Sets the status of the partition.
	 * 
	 * @param partitionStatus
	 *            The partition status
	 */
	public void setPartitionStatus(final PartitionStatus partitionStatus);
	
	/**
	 * @return Space needed on this partition in bytes.
	 */
	public long getSizeSumBlob() ;
	
	
	/**
	 * Last time, when partition size was calculated.
	 */
	public Date getSizeLastCalcTimestamp();
	
	
	/**
	 * Hash used to detect changes relevant for the partition size calculation.
	 */
	public String getSizeHash();
	
}
