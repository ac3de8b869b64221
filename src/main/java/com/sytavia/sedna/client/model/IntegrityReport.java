/*
 * Read-only pair of storage locator counts: missing and total.
 */
package com.sytavia.sedna.client.model;

public interface IntegrityReport {
	int getMissingStorageLocators();

	int getTotalStorageLocators();
}
