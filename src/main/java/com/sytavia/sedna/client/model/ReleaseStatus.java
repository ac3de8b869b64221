package com.sytavia.sedna.client.model;

/**
 * Release statuses.
 */
public enum ReleaseStatus {
	/**
	 * Version is released.
	 */
	RELEASED,

	/**
	 * Version is in progress.
	 */
	IN_PROGRESS,

	/**
	 * Version is snapshot only (predecessor of in-progress or released version or special in-progress version without any content repository).
	 * <br />
	 * NOTE: Has no effect on document's release state. All versions of the document will be released as well as in cases the document has composed from different versions that have the same content version.
	 */
	SNAPSHOT,

	/**
	 * Version is hidden from all other user than the responsible one and owning group.
	 */
	HIDDEN,

	/**
	 * Version is deprecated.
	 */
	DEPRECATED;
}
