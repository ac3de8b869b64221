/*
 * Enum with one constant, so its name and ordinal zero are the only values it can give.
 */
package com.sytavia.sedna.client.model;

public enum LicenseCounter {
	FILE_EXPORT_AGENT_PAGES_PER_YEAR;
}
