/*
 * Abstract serializable key whose equality and hash depend only on the repository id; subclasses
 * chain to these methods and add their own fields on top.
 */
package com.sytavia.sedna.storage.beans;

import java.io.Serializable;

public abstract class AsyncRequestKey implements Serializable {
	private static final long serialVersionUID = -1421905927686645791L;
	private String csbRepositoryId;

	/**
	 * Leaves the repository id null until the setter runs; equals treats two null ids as equal.
	 */
	AsyncRequestKey() {
	}

	AsyncRequestKey(String csbRepositoryId) {
		this.csbRepositoryId = csbRepositoryId;
	}

	public String getCsbRepositoryId() {
		return this.csbRepositoryId;
	}

	public void setCsbRepositoryId(String csbRepositoryId) {
		this.csbRepositoryId = csbRepositoryId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null id this gives 31 * 1 + 0 = 31.
		result = prime * result + ((this.csbRepositoryId == null) ? 0 : this.csbRepositoryId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means keys of different subclasses never match, even with the
		// same repository id.
		if (getClass() != obj.getClass())
			return false;
		AsyncRequestKey other = (AsyncRequestKey) obj;
		if (this.csbRepositoryId == null)
			return other.csbRepositoryId == null;
		else
			return this.csbRepositoryId.equals(other.csbRepositoryId);

	}

}
