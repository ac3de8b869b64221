package com.sytavia.blueline;

/**
 * Values of the feed entry type in the Blueline API.
 */
public enum FeedEntryType {

	AUDIT_TRAIL,
	COMMENT,
	PI_DOCUMENTS_AUDIT_TRAIL,
	PI_MAIN_DOCUMENT_AUDIT_TRAIL,
	RATING,
	RELATED_VERSION_COMMENT,
	RELATED_VERSION_RATING,
	TASK
}
