package com.sytavia.sedna.client.model.workflow;

/**
 *
 * This enums describe which document will presented for SoftLink documents.
 * <br><br>
 */
public enum ShowReferencedVersions {
	/**
	 * The current version will be visible as referenced version in Workbasket/Task for SoftLink documents
	 */
	CURRENT_VERSION,
	/**
	 * The linked version will be visible as referenced version in Workbasket/Task for SoftLink documents
	 */
	LINKED_VERSION,
	/**
	 * The latest version will be visible as referenced version in Workbasket/Task for SoftLink documents
	 */
	LATEST_VERSION
}
