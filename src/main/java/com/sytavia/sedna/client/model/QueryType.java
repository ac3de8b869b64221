package com.sytavia.sedna.client.model;

/**
 * Values defining the types of a search query.
 */

public enum QueryType {

	/** Sedna query. */
	SEDNA,

	/** Process. */
	PROCESS,

	/** Workitem. */
	WORKITEM,

	/** All object list. */
	ALL_OBJS,

	/** A predefined query. */
	PREDEF

}
