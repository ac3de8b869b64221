package com.sytavia.sedna.client.model;

/**
 * <p>
 * Metadata for a word trivially connected to one of the search parameters.
 * </p>
 *
 */
public interface HighlightedWord extends SednaObject {

	/**
	 *
	 * @return The score of the associated word
	 */
	float getScore();

	/**
	 *
	 * @return The highlighted word
	 */
	String getWord();

}
