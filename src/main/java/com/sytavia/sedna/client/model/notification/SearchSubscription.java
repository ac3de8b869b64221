/*
 * Current search subscription built on the deprecated one: it redeclares the inherited priority,
 * time-slice and details members, and adds a read-only receiver type, a start date and a set of
 * included receivers.
 */
package com.sytavia.sedna.client.model.notification;

import com.sytavia.sedna.client.model.TimeSlice;

import java.util.Date;
import java.util.Set;

public interface SearchSubscription extends SearchEntitySubscription {

	/**
	 * The narrowed return type gives callers search-specific details without a cast.
	 */
	@Override
	SearchSubscriptionDetails getDetails();

	@Override
	int getPriority();

	@Override
	void setPriority(int priority);

	@Override
	String getTimeSliceId();

	@Override
	void setTimeSliceId(String timeSliceId);

	@Override
	TimeSlice getTimeSlice();

	@Override
	void setTimeSlice(TimeSlice timeSlice);

	NotificationReceiverType getReceiverType();

	Date getStartDate();

	void setStartDate(Date startDate);

	Set<IncludedReceiver> getIncludedReceivers();

	void setIncludedReceivers(Set<IncludedReceiver> value);

}
