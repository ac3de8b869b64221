package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * <p>
 * Instances of this type are used to query data for a specific document.
 * </p>
 *
 */
public interface FtIdxDataProvider extends DataProvider {

	/**
	 *
	 * @return The ID of the document's {@link ContentRepository}
	 */
	String getContentRepositoryId();

	/**
	 *
	 * @return The ID of the document itself
	 */
	String getDocId();

	/**
	 *
	 * @return The creation date of the requested document
	 */
	Date getInstanceDate();

	/**
	 *
	 * @return The scope of the document, if given
	 */
	String getScope();

}
