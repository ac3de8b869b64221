package com.sytavia.sedna.client.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Information about processing status of {@link ReplicationPolicy}.
 *
 */
public interface ReplicationPolicyProcessingStatus extends Serializable {

	/**
	 * Returns <code>true</code> if the ReplicationPolicy processing status is active, else <code>false</code>.
	 *
	 * @return	<code>true</code> if the ReplicationPolicy processing status is active, else <code>false</code>
	 */
	public boolean isStatusActive();


	/**
	 * Returns <code>true</code> if the timeslice is active, else <code>false</code>.
	 *
	 * @return	<code>true</code> if the timeslice is active, else <code>false</code>
	 */
	public boolean isTimesliceActive();


	/**
	 * Returns <code>true</code> if the SourceStorageSystem is active, else <code>false</code>.
	 *
	 * @return	<code>true</code> if the SourceStorageSystem is active, else <code>false</code>
	 */
	public boolean isSourceStorageSystemActive();


	/**
	 * Returns <code>true</code> if the TargetStorageSystem is active, else <code>false</code>.
	 *
	 * @return	<code>true</code> if the TargetStorageSystem is active, else <code>false</code>
	 */
	public boolean isTargetStorageSystemActive();


	/**
	 * Returns the last processing date.
	 *
	 * @return	the last processing date
	 */
	public Date getLastProcessingDate();


	/**
	 * Returns the creation date.
	 *
	 * @return	the creation date
	 */
	public Date getCreationDate();

}
