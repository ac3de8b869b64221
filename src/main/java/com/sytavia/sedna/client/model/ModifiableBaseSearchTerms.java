package com.sytavia.sedna.client.model;

import java.util.Date;

/**
 * A modifiable version of the {@link BaseSearchTerms} interface.
 */
public interface ModifiableBaseSearchTerms extends BaseSearchTerms {

	/**
	 * Sets the desired start date.
	 * 
	 * @param startDate
	 *            From when the search is to be performed
	 */
	public void setStartDate(final Date startDate);

	/**
	 * Sets the desired end date.
	 * 
	 * @param endDate
	 *            Up to when the search is to be performed
	 */
	public void setEndDate(final Date endDate);

	/**
	 * Sets how the set time range is applied to the objects to be found.
	 * 
	 * @param periodType
	 *            An indication of which kinds of information objects are to be included
	 */
	public void setPeriodType(final SearchPeriodType periodType);

	/**
	 * Sets whether non-deleted, deleted or any objects are to be searched.
	 * 
	 * @param queryTrashBehaviour
	 *            NON_DELETED_OBJECTS, ONLY_DELETED_OBJECTS or ANY_OBJECTS
	 */
	void setQueryTrashBehaviour(final QueryTrashBehaviour queryTrashBehaviour);
}
