/*
 * Plain bean holding the period and trash handling of a search. Both dates and both enum values
 * are null until set, and each setter stores its value unchanged.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.instance.QueryTrashBehaviour;
import com.sytavia.sedna.base.search.SearchPeriodType;

import java.util.Date;

/**
 * Terms common to searches: the period searched and how trashed objects are treated.
 */
public class BaseSearchTermsData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here requires startDate to come before endDate or ties either date to periodType.
	 * Each date is kept by reference, so changing the Date object later changes these terms.
	 */
	private Date startDate;
	private Date endDate;
	private SearchPeriodType periodType;
	private QueryTrashBehaviour queryTrashBehaviour;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public SearchPeriodType getPeriodType() {
		return periodType;
	}

	public void setPeriodType(final SearchPeriodType periodType) {
		this.periodType = periodType;
	}

	public QueryTrashBehaviour getQueryTrashBehaviour() {
		return queryTrashBehaviour;
	}

	public void setQueryTrashBehaviour(final QueryTrashBehaviour queryTrashBehaviour) {
		this.queryTrashBehaviour = queryTrashBehaviour;
	}
}
