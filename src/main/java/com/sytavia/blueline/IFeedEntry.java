package com.sytavia.blueline;

import java.util.Date;

/**
 * Feed entry in the Blueline API.
 */
public interface IFeedEntry {

	String getDescription();

	Object getRelatedObject();

	String getSummary();

	Date getTimestamp();

	FeedEntryType getType();

	IUser getUser();
}
