/*
 * Three report states; IN_DELETION uses 11 of MAX_LENGTH's 12 characters.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportStatus {

	ACTIVE,
	INACTIVE,
	IN_DELETION;
	
	public static final int MAX_LENGTH = 12;
}
