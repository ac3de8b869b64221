package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * This provider returns a document according to the given parameters
 */
public interface DocumentProvider extends DataProvider
{

	/**
	 * 
	 * @return The repository id
	 */
	public String getContentRepositoryId();

	/**
	 * 
	 * @return The geneSiS id of the document
	 */
	public String getDocId();


	/**
	 * Returns the instance date of the document.
	 * 
	 * @return The document instance date
	 */
	public Date getInstanceDate();

	/**
	 * Returns the reference. See {@link com.sytavia.sedna.client.model.ContentObject#getReference()}.
	 * 
	 * @see com.sytavia.sedna.client.model.ContentObject#getReference()
	 * @return The reference
	 */
	public String getReference();

	/**
	 * The field that is used to get a part of composed field the representation.
	 * Examples: <br>
	 * field="1" -> 1 <br>
	 * field="1-2" -> 1,2 <br>
	 * field="-2" -> .. until and including 2 <br>
	 * field="1-" -> 1 until last index <br>
	 * field is null -> all indexes
	 * 
	 * @return field
	 */
	public String getField();
}
