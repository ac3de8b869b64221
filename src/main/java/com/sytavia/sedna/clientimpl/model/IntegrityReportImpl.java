/*
 * Adapts the server's replication IntegrityReport to the client interface by delegating both
 * storage locator counts, missing and total, to the wrapped report object.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.IntegrityReport;

public class IntegrityReportImpl implements IntegrityReport {
	
	private com.sytavia.sedna.base.replication.IntegrityReport serverIntegrityReport;

	public IntegrityReportImpl(com.sytavia.sedna.base.replication.IntegrityReport serverIntegrityReport) {
		this.serverIntegrityReport = serverIntegrityReport;
	}

	public int getMissingStorageLocators() {
		 return serverIntegrityReport.getMissingStorageLocators();
	}

	public int getTotalStorageLocators() {
		return serverIntegrityReport.getTotalStorageLocators();
	}

}
