package com.sytavia.sedna.client.model;

/**
 * IN_DELETION is for internal server use only and all reports with this status will be deleted if server restarts.
 */
public enum ReportStatus {

	/**
	 * Client code should only set ACTIVE or INACTIVE.
	 */
	ACTIVE,
	INACTIVE,
	IN_DELETION;

}
