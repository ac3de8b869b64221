/*
 * License levels for reports: FOUNDATION, STANDARD and ENTERPRISE.
 */
package com.sytavia.sedna.client.model;

/**
 * Report license.
 */
public enum ReportLicenseType {

	FOUNDATION,
	STANDARD,
	ENTERPRISE;

}
