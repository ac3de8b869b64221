/*
 * Immutable snapshot of whether a replication policy can be processed.
 * ReplicationPolicyImpl.getProcessingStatus builds it from four activity flags and an optional
 * last processing date. Each instance also stamps its own creation time, so a caller can tell how
 * old the snapshot is. Equality and hashing cover all six fields.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReplicationPolicyProcessingStatus;

import java.util.Date;
import java.util.Objects;

public class ReplicationPolicyProcessingStatusImpl implements ReplicationPolicyProcessingStatus {

	private static final long serialVersionUID = 5119774914107067398L;

	private final boolean statusActive; // true, if status is active
	private final boolean timesliceActive; // true, if timeslice is active
	private final boolean sourceStorageSystemActive; // true, if status of source object live storage system is active
	private final boolean targetStorageSystemActive; // true, if status of target object live storage system is active
	private final Date lastProcessingDate; // last processing date of the replication policy
	/**
	 * Taken from the current clock in the constructor rather than passed in.
	 */
	private final Date creationDate;

	public ReplicationPolicyProcessingStatusImpl(boolean statusActive, boolean timesliceActive, boolean sourceStorageSystemActive,
			boolean targetStorageSystemActive, Date lastProcessingDate) {
		super();
		this.creationDate = new Date();
		this.statusActive = statusActive;
		this.timesliceActive = timesliceActive;
		this.sourceStorageSystemActive = sourceStorageSystemActive;
		this.targetStorageSystemActive = targetStorageSystemActive;
		// Stored as given; getProcessingStatus passes null unless the last processing date was
		// requested.
		this.lastProcessingDate = lastProcessingDate;
	}

	public Date getLastProcessingDate() {
		return lastProcessingDate;
	}

	public boolean isSourceStorageSystemActive() {
		return sourceStorageSystemActive;
	}

	public boolean isTargetStorageSystemActive() {
		return targetStorageSystemActive;
	}

	public boolean isStatusActive() {
		return statusActive;
	}

	public boolean isTimesliceActive() {
		return timesliceActive;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ReplicationPolicyProcessingStatusImpl that = (ReplicationPolicyProcessingStatusImpl) o;
		// Because creationDate is compared, two snapshots with identical flags and processing
		// dates still differ if they were built in different milliseconds.
		return statusActive == that.statusActive &&
		timesliceActive == that.timesliceActive &&
		sourceStorageSystemActive == that.sourceStorageSystemActive &&
		targetStorageSystemActive == that.targetStorageSystemActive &&
		Objects.equals(lastProcessingDate, that.lastProcessingDate) &&
		Objects.equals(creationDate, that.creationDate);
		}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, so equal snapshots get equal hash
		// codes.
		return Objects.hash(statusActive, timesliceActive, sourceStorageSystemActive, targetStorageSystemActive, lastProcessingDate, creationDate);
	}
	
	@Override
	public String toString() {
	    StringBuilder builder = new StringBuilder();
	    builder.append("ReplicationPolicyProcessingStatus [creationDate=");
	    builder.append(creationDate);
	    builder.append(", lastProcessingDate=");
	    builder.append(lastProcessingDate);
	    builder.append(", priorityLargerThanZero=");
	    builder.append(", statusActive=");
	    builder.append(statusActive);
	    builder.append(", sourceStorageSystemActive=");
	    builder.append(sourceStorageSystemActive);
	    builder.append(", targetStorageSystemActive=");
	    builder.append(targetStorageSystemActive);
	    builder.append(", timesliceActive=");
	    builder.append(timesliceActive);
	    builder.append(']');
	    return builder.toString();
	}
}
