package com.sytavia.sedna.client.model;

/**
 * Defines how the query to the graph should behave when the threshold of a
 * relationship is reached.
 */
public enum RelationshipThresholdAction {
	/**
	 * The whole query is "suppressed". That is, no results are processed at
	 * once.
	 */
	SUPPRESS,

	/**
	 * The relationship limit is just one factor for the search and it will
	 * "limit" its contribution to just the number of results defined at the
	 * threshold of this relationship.
	 */
	LIMIT;
}
