package com.sytavia.blueline.reporting;

/**
 * Values of the reporting service licence type in the Blueline API.
 */
public enum ReportingServiceLicenceType {

	ENTERPRISE,
	FOUNDATION,
	STANDARD
}
