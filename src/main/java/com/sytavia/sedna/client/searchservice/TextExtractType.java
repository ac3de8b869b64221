package com.sytavia.sedna.client.searchservice;

/**
 * Defines the types of text extracts that the search service provides.
 *
 */
public enum TextExtractType {
	/**
	 * Declaration order fixes ordinal(), from 0 for ANY to 8 for USER_DEFINED, so inserting or
	 * moving a constant shifts those numbers.
	 */
	ANY,
	CONTENT,
	ATTRIBUTES,
	FULL_TEXT_DESCRIPTOR,
	ANNOTATION,
	COMMENTS,
	RATINGS,
	POSITION_ITEMS,
	USER_DEFINED
}
