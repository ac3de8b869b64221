/*
 * Key identifying a deletion request by rule id, partition id and the repository id held in
 * AsyncRequestKey. equals and hashCode first chain to the superclass and then add the two local
 * fields, so all three ids decide equality.
 */
package com.sytavia.sedna.storage.beans;

import java.util.Objects;

public final class DeletionRequestKey extends AsyncRequestKey {

	private static final long serialVersionUID = -8272393138056432769L;

	private String csbDeletionRuleId;
	private String csbPartitionId;

	/**
	 * All ids stay null until set; because the fields are mutable, changing one while the key sits
	 * in a hash-based collection stops it from being found.
	 */
	public DeletionRequestKey() {
	}

	/**
	 * Argument order differs from field order: rule id first, then the repository id passed to
	 * super, then the partition id.
	 */
	public DeletionRequestKey(String csbDeletionRuleId, String csbRepositoryId, String csbPartitionId) {
		super(csbRepositoryId);
		this.csbDeletionRuleId = csbDeletionRuleId;
		this.csbPartitionId = csbPartitionId;
	}

	public String getCsbDeletionRuleId() {
		return this.csbDeletionRuleId;
	}

	public void setCsbDeletionRuleId(String csbDeletionRuleId) {
		this.csbDeletionRuleId = csbDeletionRuleId;
	}

	public String getCsbPartitionId() {
		return this.csbPartitionId;
	}

	public void setCsbPartitionId(String csbPartitionId) {
		this.csbPartitionId = csbPartitionId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		DeletionRequestKey that = (DeletionRequestKey) o;
		if (!Objects.equals(csbDeletionRuleId, that.csbDeletionRuleId)) return false;
		return Objects.equals(csbPartitionId, that.csbPartitionId);
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (csbDeletionRuleId != null ? csbDeletionRuleId.hashCode() : 0);
		result = 31 * result + (csbPartitionId != null ? csbPartitionId.hashCode() : 0);
		// With all ids null: the superclass gives 31, then 31 * 31 + 0 = 961, then 961 * 31 + 0 =
		// 29791.
		return result;
	}

	@Override
	public String toString() {
		// Each local field appears twice, once read directly and once through its getter.
		return "DeletionRequestKey [csbDeletionRuleId=" + this.csbDeletionRuleId + ", csbPartitionId=" + this.csbPartitionId + ", getCsbDeletionRuleId()=" + this.getCsbDeletionRuleId() + ", getCsbPartitionId()=" + this.getCsbPartitionId() + ", getCsbRepositoryId()=" + this.getCsbRepositoryId() + ']';
	}
}
