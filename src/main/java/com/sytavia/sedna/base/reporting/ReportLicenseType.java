/*
 * Three license types; ENTERPRISE fills MAX_LENGTH of 10 exactly.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportLicenseType {

	FOUNDATION,
	STANDARD,
	ENTERPRISE;
	
	public static final int MAX_LENGTH = 10;
}
