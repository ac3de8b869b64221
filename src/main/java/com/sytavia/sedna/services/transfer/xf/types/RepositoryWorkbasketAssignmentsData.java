/*
 * Pairs a repository ID with the IDs of the workbaskets assigned to it and an unrestricted flag,
 * on top of ModificationDatedData. The ID array is stored and returned as given, null included.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class RepositoryWorkbasketAssignmentsData extends ModificationDatedData {

	private String repositoryId;

	private String[] workbasketIds;

	/**
	 * A primitive boolean, so it is false until it is set.
	 */
	private boolean unrestricted;

	public String[] getWorkbasketIds() {

		return this.workbasketIds;
	}

	public void setWorkbasketIds(String[] inWorkbasketIds) {

		this.workbasketIds = inWorkbasketIds;
	}

	public String getRepositoryId() {

		return this.repositoryId;
	}

	public void setRepositoryId(String inRepositoryId) {

		this.repositoryId = inRepositoryId;
	}

	public boolean isUnrestricted() {

		return this.unrestricted;
	}

	public void setUnrestricted(boolean unrestricted) {

		this.unrestricted = unrestricted;
	}

}
