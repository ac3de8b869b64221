package com.sytavia.blueline.notification;

/**
 * Values of the notification subscription aggregation type in the Blueline API.
 */
public enum NotificationSubscriptionAggregationType {

	ALL_ITEMS,
	ALL_ITEMS_FOR_EACH_RECEIVER,
	EACH_ITEM
}
