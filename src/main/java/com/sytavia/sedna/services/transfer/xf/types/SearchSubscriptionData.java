/*
 * A subscription record that adds search details, an int priority, a time-slice id and a receiver
 * type to SubscriptionData. The details object is held by reference, so changes made through
 * getDetails() affect this subscription; priority defaults to 0 and the other fields start null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.notification.NotificationReceiverType;

public class SearchSubscriptionData extends SubscriptionData
{
	private static final long serialVersionUID = -9146219260009158223L;
	private SearchSubscriptionDetailsData details;
	private int priority;
	private String timeSliceId;
	private NotificationReceiverType receiverType;
	
	public SearchSubscriptionDetailsData getDetails()
	{
		return this.details;
	}
	
	public void setDetails(SearchSubscriptionDetailsData details)
	{
		this.details = details;
	}
	
	public int getPriority()
	{
		return this.priority;
	}
	
	public void setPriority(int priority)
	{
		this.priority = priority;
	}
	
	public String getTimeSliceId()
	{
		return this.timeSliceId;
	}
	
	public void setTimeSliceId(String timeSliceId)
	{
		this.timeSliceId = timeSliceId;
	}
	
	public NotificationReceiverType getReceiverType()
	{
		return this.receiverType;
	}
	
	public void setReceiverType(NotificationReceiverType receiverType)
	{
		this.receiverType = receiverType;
	}
}
