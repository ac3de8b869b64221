/*
 * Deprecated search subscription that adds a priority and a time slice to the base Subscription,
 * with the time slice held both by id and as an object.
 */
package com.sytavia.sedna.client.model.notification;

import com.sytavia.sedna.client.model.TimeSlice;

@Deprecated
public interface SearchEntitySubscription extends Subscription {

	SearchEntitySubscriptionDetails getDetails();

	int getPriority();

	void setPriority(int priority);

	String getTimeSliceId();

	void setTimeSliceId(String timeSliceId);

	TimeSlice getTimeSlice();

	void setTimeSlice(TimeSlice timeSlice);

}
