package com.sytavia.sedna.client.model;

/**
 * <p>
 * Interface for data types holding additional information for fulltext queries like the score for hits on the checked object.
 * </p>
 *
 */
public interface HighlightInformation extends SednaObject {

	/**
	 *
	 * @return The ID of the {@link InformationObjectBase} associated with the {@link HighlightInformation}
	 */
	String getContentObjectId();

	/**
	 *
	 * @return All highlighted words for the {@link HighlightInformation}
	 */
	HighlightedWord[] getHighlightedWords();

}
