package com.sytavia.sedna.storage.beans;

import java.util.Date;
import java.util.Objects;

/**
 * The Class ReplicationRequest.
 */
public class ReplicationRequest extends AsyncRequest {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -2584015608435439711L;

	/** The csb replication policy id. */
	private String csbReplicationPolicyId;

	/** The csb replication rule id. */
	private String csbReplicationRuleId;

	/**
	 * Not set by the full constructor, only through its setter. It still takes part in equals,
	 * hashCode and toString.
	 */
	private String csbTargetDatastoreId;

	/**
	 * Held by reference with no copy. Mutating the caller's Date changes this request's equality
	 * and hash.
	 */
	private Date csbInstanceDate;

	/** The locator. */
	private String locator;

	/** The target repository. */
	private String targetRepository;

	/** The target url. */
	private String targetURL;

	/** The socket timeout. */
	private int socketTimeout;

	/** The expiry date. */
	private Date expiryDate;

	/**
	 * Instantiates a new asynchronous replication request.
	 *
	 * @param csbContentRepositoryId the csb content repository id
	 * @param csbReplicationPolicyId the csb replication policy id
	 * @param csbReplicationRuleId   the csb replication rule id
	 * @param repositoryId           the repository id of the requester.
	 * @param csbInstanceDate        the csb instance date
	 * @param locator                the locator of the document
	 * @param socketTimeout          the socket timeout
	 * @param targetURL              the target URL
	 * @param targetRepository       the target repository id
	 * @param expiryDate             the expiry date
	 */
	public ReplicationRequest(
			String csbContentRepositoryId, String csbReplicationPolicyId, String csbReplicationRuleId,
			String repositoryId, Date csbInstanceDate, String locator, int socketTimeout,
			String targetURL, String targetRepository, Date expiryDate) {
		// Content repository id first, then the requester's repository id.
		super(csbContentRepositoryId, repositoryId);
		this.csbReplicationPolicyId = csbReplicationPolicyId;
		this.csbReplicationRuleId = csbReplicationRuleId;
		this.csbInstanceDate = csbInstanceDate;
		this.locator = locator;
		this.targetURL = targetURL;
		this.targetRepository = targetRepository;
		// Stored as given. Zero or negative values are not checked here.
		this.socketTimeout = socketTimeout;
		this.expiryDate = expiryDate;
	}

	/**
	 * Instantiates a new replication request.
	 *
	 * @see com.sytavia.sedna.storage.beans.AsyncRequest
	 */
	public ReplicationRequest() {
		// Every field stays null or 0 until the setters are called.
		super();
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
	 * Gets the expiry date.
	 *
	 * @return the expiry date
	 */
	public Date getExpiryDate() {
		return this.expiryDate;
	}

	/**
	 * Gets the locator.
	 *
	 * @return the locator
	 */
	public String getLocator() {
		return this.locator;
	}

	/**
	 * Gets the socket timeout.
	 *
	 * @return the socket timeout
	 */
	public int getSocketTimeout() {
		return this.socketTimeout;
	}

	/**
	 * Gets the target repository.
	 *
	 * @return the target repository
	 */
	public String getTargetRepository() {
		return this.targetRepository;
	}

	/**
	 * Gets the target url.
	 *
	 * @return the target URL
	 */
	public String getTargetURL() {
		return this.targetURL;
	}

	/**
	 * Sets the csb replication policy id.
	 *
	 * @param csbReplicationPolicyId the new csb replication policy id
	 */
	public void setCsbReplicationPolicyId(String csbReplicationPolicyId) {
		this.csbReplicationPolicyId = csbReplicationPolicyId;
	}

	/**
	 * Sets the csb replication rule id.
	 *
	 * @param csbReplicationRuleId the new csb replication rule id
	 */
	public void setCsbReplicationRuleId(String csbReplicationRuleId) {
		this.csbReplicationRuleId = csbReplicationRuleId;
	}

	/**
	 * Sets the expiry date.
	 *
	 * @param expiryDate the new expiry date
	 */
	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	/**
	 * Sets the locator.
	 *
	 * @param locator the new locator
	 */
	public void setLocator(String locator) {
		this.locator = locator;
	}

	/**
	 * Sets the socket timeout.
	 *
	 * @param socketTimeout the new socket timeout
	 */
	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	/**
	 * Sets the target repository.
	 *
	 * @param targetRepository the new target repository
	 */
	public void setTargetRepository(String targetRepository) {
		this.targetRepository = targetRepository;
	}

	/**
	 * Sets the target url.
	 *
	 * @param targetURL the new target URL
	 */
	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}

	public String getCsbTargetDatastoreId() {
		return this.csbTargetDatastoreId;
	}

	public void setCsbTargetDatastoreId(String csbTargetDatastoreId) {
		this.csbTargetDatastoreId = csbTargetDatastoreId;
	}

	public Date getCsbInstanceDate() {
		return this.csbInstanceDate;
	}

	public void setCsbInstanceDate(Date csbInstanceDate) {
		this.csbInstanceDate = csbInstanceDate;
	}

	/**
	 * Covers every field, so two requests for the same locator differ if any target, timeout or
	 * date differs. Dates compare to the millisecond.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		ReplicationRequest that = (ReplicationRequest) o;
		// The cheap primitive check comes first; object fields follow.
		if (this.socketTimeout != that.socketTimeout) return false;
		if (!Objects.equals(this.csbInstanceDate, that.csbInstanceDate)) return false;
		if (!Objects.equals(this.csbReplicationPolicyId, that.csbReplicationPolicyId))
			return false;
		if (!Objects.equals(this.csbReplicationRuleId, that.csbReplicationRuleId)) return false;
		if (!Objects.equals(this.csbTargetDatastoreId, that.csbTargetDatastoreId)) return false;
		if (!Objects.equals(this.expiryDate, that.expiryDate)) return false;
		if (!Objects.equals(this.locator, that.locator)) return false;
		if (!Objects.equals(this.targetRepository, that.targetRepository)) return false;
		return Objects.equals(this.targetURL, that.targetURL);
	}

	@Override
	public int hashCode() {
		// Must hash exactly the fields that equals compares. Add new fields to both methods.
		int result = super.hashCode();
		result = 31 * result + (this.csbReplicationPolicyId != null ? this.csbReplicationPolicyId.hashCode() : 0);
		result = 31 * result + (this.csbReplicationRuleId != null ? this.csbReplicationRuleId.hashCode() : 0);
		result = 31 * result + (this.csbTargetDatastoreId != null ? this.csbTargetDatastoreId.hashCode() : 0);
		result = 31 * result + (this.csbInstanceDate != null ? this.csbInstanceDate.hashCode() : 0);
		result = 31 * result + (this.locator != null ? this.locator.hashCode() : 0);
		result = 31 * result + (this.targetRepository != null ? this.targetRepository.hashCode() : 0);
		result = 31 * result + (this.targetURL != null ? this.targetURL.hashCode() : 0);
		// The int timeout is added directly, with no null guard needed.
		result = 31 * result + this.socketTimeout;
		result = 31 * result + (this.expiryDate != null ? this.expiryDate.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// The target datastore id is printed under the label csbTargetStoreId, so search logs by
		// that label.
		return "ReplicationRequest [csbContentRepositoryId=" + this.getCsbContentRepositoryId()
				+ ", csbReplicationPolicyId=" + this.csbReplicationPolicyId
				+ ", csbReplicationRuleId=" + this.csbReplicationRuleId + ", csbTargetStoreId="
				+ this.csbTargetDatastoreId + ", csbInstanceDate=" + this.csbInstanceDate
				+ ", repositoryId=" + this.getRepositoryId() + ", locator=" + this.locator
				+ ", expiryDate=" + this.expiryDate + ", targetURL=" + this.targetURL
				+ ", targetRepository=" + this.targetRepository + ", socketTimeout="
				+ this.socketTimeout + ']';
	}
}
