package com.sytavia.sedna.client.model;

/**
 * Defines the reference / content type of a document version
 * <dl>
 * <dt>TargetReferenceType.INTERNAL</dt>
 * <dd>Document version referencing to internal content</dd>
 * <dt>TargetReferenceType.EXTERNAL</dt>
 * <dd>Document version points to an external content</dd>
 * </dl>
 */
public enum TargetReferenceType {

	/**
	 * Document version referencing to internal content
	 */
	INTERNAL,

	/**
	 * Document version points to an external content
	 */
	EXTERNAL,

	/**
	 * only used for search queries
	 */
	NONE,

	/**
	 * only used for search queries
	 */
	ANY;
}
