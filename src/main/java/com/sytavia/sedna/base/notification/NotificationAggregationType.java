/*
 * Three notification aggregation modes; MAXLENGTH 27 equals the length of
 * ALL_ITEMS_FOR_EACH_RECEIVER.
 */
package com.sytavia.sedna.base.notification;

public enum NotificationAggregationType {

	ALL_ITEMS,
	FOR_EACH_ITEM,
	ALL_ITEMS_FOR_EACH_RECEIVER;
	
	public final static int MAXLENGTH = 27;
}
