/*
 * Reports full-text event statistics as a status string plus an array of per-repository entries,
 * both stored and returned as passed.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class FulltextEventStatisticData implements Serializable {
	private static final long serialVersionUID = -7804527436193649441L;

	private String status;
	/**
	 * Array kept by reference and null until set.
	 */
	private FulltextEventStatisticRepositoryData[] repositories;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public FulltextEventStatisticRepositoryData[] getRepositories() {
		return repositories;
	}

	public void setRepositories(FulltextEventStatisticRepositoryData[] repositories) {
		this.repositories = repositories;
	}

}
