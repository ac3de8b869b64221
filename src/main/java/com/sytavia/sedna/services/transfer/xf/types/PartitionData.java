/*
 * Describes a partition on top of the identity inherited from IdentifiableData: the owning content
 * repository id, an int number, start and end dates and a status string. The Date objects are
 * stored and returned by reference without copying, so a caller that later changes a shared Date
 * also changes this object.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public class PartitionData extends IdentifiableData {

	/**
	 * As long as this fixed serialVersionUID stays unchanged, serialized instances stay compatible
	 * across recompilations.
	 */
	private static final long serialVersionUID = 6383708685330738736L;
	
	private String contentRepositoryId;
	private int number;
	private Date startDate;
	private Date endDate;
	private String partitionStatus;

	public String getContentRepositoryId() {
		return this.contentRepositoryId;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public int getNumber() {
		return this.number;
	}

	public String getPartitionStatus() {
		return this.partitionStatus;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setContentRepositoryId(final String contentRepositoryID) {
		this.contentRepositoryId = contentRepositoryID;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public void setNumber(final int number) {
		this.number = number;
	}

	public void setPartitionStatus(final String partitionStatus) {
		this.partitionStatus = partitionStatus;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}
	
}
