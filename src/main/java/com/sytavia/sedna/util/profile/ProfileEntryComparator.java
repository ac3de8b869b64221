/*
 * Orders ProfileEntry objects by one statistic picked with SortBy, in the direction picked with
 * OrderBy. The default is call count, descending.
 */
package com.sytavia.sedna.util.profile;

import java.util.Comparator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Thread safety: NONACTIVE - synchronize methods {@link #getOrderBy()}, {@link #getSortBy()}, {@link #setOrderBy(OrderBy)} and {@link #setSortBy(SortBy)} with
 * the current object.
 */
@SuppressWarnings("synthetic-access")
class ProfileEntryComparator implements Comparator<ProfileEntry> {

	private static final Log logger = LogFactory.getLog(ProfileEntryComparator.class);

	private static final String nullAgrumentNotAllowed = "null value argument is not allowed";

	private OrderBy orderBy;

	private SortBy sortBy;

	public ProfileEntryComparator() {
		this.orderBy = OrderBy.DESCEND;
		this.sortBy = SortBy.CALLS;
	}

	@Override
	public int compare(ProfileEntry o1, ProfileEntry o2) {
		// DESCEND flips the sign. For example, 5 calls against 3 gives 1, times -1 is -1, so the
		// entry with 5 calls sorts first.
		int order = OrderBy.DESCEND.equals(orderBy) ? -1 : 1;
		switch (sortBy) {
			case CALLS :
				// Equal values give 1, not 0, so entries compared on a number never count as
				// equal. A TreeSet using this comparator keeps ties rather than merging them.
				return order * (o1.getMethodCalls() < o2.getMethodCalls() ? -1 : 1);
			case SIGNATURE :
				// ProfileEntry never holds a null signature, so this call is always safe to make.
				// Equal signatures return 0.
				return order * o1.getSignature().compareTo(o2.getSignature());
			case MINIMUM_PROCESS_TIME :
				return order * (o1.getMinProcessTime() < o2.getMinProcessTime() ? -1 : 1);
			case AVERAGE_PROCESS_TIME :
				return order * (o1.getAvgProcessTime() < o2.getAvgProcessTime() ? -1 : 1);
			case MAXIMUM_PROCESS_TIME :
				return order * (o1.getMaxProcessTime() < o2.getMaxProcessTime() ? -1 : 1);
		}
		return 0;
	}

	public OrderBy getOrderBy() {
		return orderBy;
	}

	public SortBy getSortBy() {
		return sortBy;
	}

	public void setOrderBy(OrderBy orderBy) {
		// Rejecting null keeps both fields set, so the switch in compare never gets a null value.
		if (orderBy == null) {
			logger.error(nullAgrumentNotAllowed);
			throw new IllegalArgumentException(nullAgrumentNotAllowed);
		}
		this.orderBy = orderBy;
	}

	public void setSortBy(SortBy sortBy) {
		if (sortBy == null) {
			logger.error(nullAgrumentNotAllowed);
			throw new IllegalArgumentException(nullAgrumentNotAllowed);
		}
		this.sortBy = sortBy;
	}
}
