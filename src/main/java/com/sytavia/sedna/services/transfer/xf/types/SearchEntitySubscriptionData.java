package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Subscription to the results of a search: the search details, the priority and the time slice
 * in which it is executed.
 */
public class SearchEntitySubscriptionData extends SubscriptionData {

	private static final long serialVersionUID = 1L;

	private SearchEntitySubscriptionDetailsData details;
	private int priority;
	private String timeSliceId;

	public SearchEntitySubscriptionDetailsData getDetails() {
		return details;
	}

	public void setDetails(final SearchEntitySubscriptionDetailsData details) {
		this.details = details;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	public String getTimeSliceId() {
		return timeSliceId;
	}

	public void setTimeSliceId(final String timeSliceId) {
		this.timeSliceId = timeSliceId;
	}
}
