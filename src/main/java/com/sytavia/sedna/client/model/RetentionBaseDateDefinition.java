package com.sytavia.sedna.client.model;

/**
 * Describes which will be used as retention base date, to which the retention period is added.
 */
public enum RetentionBaseDateDefinition {
	/**
	 * Use the instance date of the first version.
	 */
	USE_INSTANCE_DATE_OF_FIRST_VERSION,
	/**
	 * Use the retention base creation date of the document.
	 */
	USE_RETENTION_BASE_DATE,
	/**
	 * Use the retention base creation date of the document or the instance date of the first version, whichever is earlier.
	 * 
	 */
	USE_RETENTION_BASE_DATE_OR_INSTANCE_DATE_OF_FIRST_VERSION,
	/**
	 * Use the opening date of the parent container.
	 */
	USE_OPENING_DATE_OF_PARENT_CONTAINER,
	/**
	 * Use the closing date of the parent container.
	 */
	USE_CLOSING_DATE_OF_PARENT_CONTAINER,
	/**
	 * Use the classification creation date of a specific container.
	 * 
	 */
	USE_CLASSIFICATION_DATE,
	/**
	 * Use the retrieval date of the document, which was marked at the retention base creation.
	 */
	USE_RETRIEVAL_DATE,
	/**
	 * The retention period remains infinite, because there is no retention period.
	 */
	USE_PERMANENT,
	/**
	 * Use the latest of the retention start date and the version creation date of all document versions.
	 */
	USE_MAX_RETENTION_BASE_VERSION_CREATION_OR_LAST_VERSION_INSTANCE;

	/**
	 * The longest constant name, USE_MAX_RETENTION_BASE_VERSION_CREATION_OR_LAST_VERSION_INSTANCE,
	 * is exactly 64 characters. A longer new name would not fit within this length.
	 */
	public final static int MAX_LENGTH = 64;

}
