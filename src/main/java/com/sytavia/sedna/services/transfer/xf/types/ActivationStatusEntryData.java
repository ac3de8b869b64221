/*
 * Transfer type pairing a content repository, given by id and name, with its activation status. It
 * overrides hashCode and toString, and toString also shows the state inherited from
 * ModifiableData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.audittrail.ActivationStatus;

public class ActivationStatusEntryData extends ModifiableData 
{
	private static final long serialVersionUID = -5396729698701888845L;

	/**
	 * Package-private, so code in the same package can read and write these fields without the
	 * setters.
	 */
	String contentRepositoryId;
	
	String contentRepositoryName;
	
	ActivationStatus activationStatus;

	/**
	 * No-argument constructor leaves every field null until the setters fill them.
	 */
	public ActivationStatusEntryData()
	{
	}

	public ActivationStatusEntryData(String contentRepositoryId, String contentRepositoryName,
			ActivationStatus activationStatus) {
		// These asserts run only when the JVM has assertions enabled; otherwise null arguments are
		// stored without complaint.
		assert (null != activationStatus);
		assert(null != contentRepositoryId);
		this.activationStatus = activationStatus;
		this.contentRepositoryId = contentRepositoryId;
		this.contentRepositoryName = contentRepositoryName;
	}

	public String getContentRepositoryId() {
		return contentRepositoryId;
	}

	public String getContentRepositoryName() {
		return contentRepositoryName;
	}

	public ActivationStatus getActivationStatus()
	{
		return activationStatus;
	}

	public void setContentRepositoryId(String contentRepositoryId) {
		this.contentRepositoryId = contentRepositoryId;
	}

	public void setContentRepositoryName(String contentRepositoryName) {
		this.contentRepositoryName = contentRepositoryName;
	}

	public void setActivationStatus(ActivationStatus activationStatus) {
		this.activationStatus = activationStatus;
	}
	
	/**
	 * Combines the three fields with multiplier 31 starting from 1, counting a null field as 0;
	 * with all fields null the result is 31*(31*(31*1+0)+0)+0 = 29791.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((activationStatus == null) ? 0 : activationStatus.hashCode());
		result = prime
				* result
				+ ((contentRepositoryId == null) ? 0 : contentRepositoryId
						.hashCode());
		result = prime
				* result
				+ ((contentRepositoryName == null) ? 0 : contentRepositoryName
						.hashCode());
		return result;
	}
	
	/**
	 * StringBuilder prints null fields as "null", so an entry built with the no-argument
	 * constructor still prints without failing.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("content repository id: ");
		sb.append(this.getContentRepositoryId());
		sb.append(",name: ");
		sb.append(this.getContentRepositoryName());
		sb.append("\nactivation status: ");
		sb.append(this.getActivationStatus());
		sb.append(" TOState: ");
		sb.append(this.getState());
		
		return sb.toString();	
	}
}
