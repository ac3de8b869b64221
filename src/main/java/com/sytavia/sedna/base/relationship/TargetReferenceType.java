package com.sytavia.sedna.base.relationship;

public enum TargetReferenceType {

	/**
	 * Target needs to be stored within DMS internally, e.g. to enable full-text search or being
	 * part of a workflow
	 */
	INTERNAL,
	/**
	 * Target is an external object that has no relevance with respect to workflow or search within
	 * DMS
	 */
	EXTERNAL,

	NONE,

	ANY;

	/**
	 * Longest names, INTERNAL and EXTERNAL, have 8 characters, within this limit of 10.
	 */
	public static final int MAXLENGTH = 10;

}
