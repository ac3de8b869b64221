/*
 * Grades a reporting user as invalid, ordinary user or superuser.
 */
package com.sytavia.sedna.client.model;

public enum ReportingUserType {
	INVALID,
	USER,
	SUPERUSER;
}
