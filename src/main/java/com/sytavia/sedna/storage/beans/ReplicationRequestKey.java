package com.sytavia.sedna.storage.beans;

import java.util.Date;

/**
 * The Class ReplicationRequestKey is the Key-Object to identify the ReplicationRequest.
 */
public final class ReplicationRequestKey extends AsyncRequestKey {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8272393138056432769L;

	/** The csb replication policy id. */
	private final String csbReplicationPolicyId;

	/** The csb replication rule id. */
	private final String csbReplicationRuleId;

	/** The csb target store id. */
	private final String csbTargetDatastoreId;

	/** The creation date. */
	private final Date creationDate;

	/** The csb instance date. */
	private final Date csbInstanceDate;

	/** The remote address. */
	private final String remoteAddress;

	/**
	 * Instantiates a new replication request key.
	 *
	 * @param repositoryId           the repository id
	 * @param replicationPolicyId    the replication policy id
	 * @param replicationRuleId      the replication rule id
	 * @param targetDatastoreId      the target store id
	 * @param instanceDate           the instance date
	 * @param remoteAddress          the remote address
	 */
	public ReplicationRequestKey(String repositoryId, String replicationPolicyId, String replicationRuleId, String targetDatastoreId, Date instanceDate, String remoteAddress) {
		// The repository id comes first here, unlike DeletionRequestKey, where the rule id comes
		// first. All ids are Strings, so swapped arguments compile.
		super(repositoryId);
		this.csbReplicationPolicyId = replicationPolicyId;
		this.csbReplicationRuleId = replicationRuleId;
		this.csbTargetDatastoreId = targetDatastoreId;
		this.csbInstanceDate = instanceDate;
		this.remoteAddress = remoteAddress;
		// Set at construction and used only by toString. Two keys built at different times still
		// compare equal.
		this.creationDate = new Date();
	}

	/**
	 * Gets the csb instance date.
	 *
	 * @return the csb instance date
	 */
	public Date getCsbInstanceDate() {
		return this.csbInstanceDate;
	}

	/**
	 * Gets the csb replication policy id.
	 *
	 * @return the csb replication policy id
	 */
	public String getCsbReplicationPolicyId() {
		return this.csbReplicationPolicyId;
	}

	/**
	 * Gets the csb replication rule id.
	 *
	 * @return the csb replication rule id
	 */
	public String getCsbReplicationRuleId() {
		return this.csbReplicationRuleId;
	}

	/**
	 * Gets the csb target store id.
	 *
	 * @return the csb target store id
	 */
	public String getCsbTargetDatastoreId() {
		return this.csbTargetDatastoreId;
	}

	@Override
	public String toString() {
		return "ReplicationRequestKey [csbReplicationRuleId=" + this.csbReplicationRuleId
				+ ", csbReplicationPolicyId=" + this.csbReplicationPolicyId
				+ ", csbTargetDatastoreId=" + this.csbTargetDatastoreId
				+ ", csbInstanceDate=" + this.csbInstanceDate
				+ ", remoteAddress=" + this.remoteAddress
				+ ", creationDate=" + this.creationDate + ']';
	}

	/**
	 * Hashes the repository, policy, rule and target datastore ids. Instance date, remote address
	 * and creation date are left out, as in equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((this.csbReplicationPolicyId == null) ? 0 : this.csbReplicationPolicyId.hashCode());
		result = prime * result
				+ ((this.csbReplicationRuleId == null) ? 0 : this.csbReplicationRuleId.hashCode());
		result = prime * result
				+ ((this.csbTargetDatastoreId == null) ? 0 : this.csbTargetDatastoreId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The base check rejects null and different classes and compares the repository id, so obj
		// is non-null past here.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReplicationRequestKey other = (ReplicationRequestKey) obj;
		// Keys that differ only in instance date or remote address are equal and collide in hash
		// maps.
		if (this.csbReplicationPolicyId == null) {
			if (other.csbReplicationPolicyId != null)
				return false;
		} else if (!this.csbReplicationPolicyId.equals(other.csbReplicationPolicyId))
			return false;
		if (this.csbReplicationRuleId == null) {
			if (other.csbReplicationRuleId != null)
				return false;
		} else if (!this.csbReplicationRuleId.equals(other.csbReplicationRuleId))
			return false;
		// A null target datastore id matches only another null.
		if (this.csbTargetDatastoreId == null) {
			return other.csbTargetDatastoreId == null;
		} else
			return this.csbTargetDatastoreId.equals(other.csbTargetDatastoreId);
	}
}
