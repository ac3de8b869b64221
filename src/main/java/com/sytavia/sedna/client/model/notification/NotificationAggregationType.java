package com.sytavia.sedna.client.model.notification;

/**
 * Chooses how search hits are grouped into messages. It is set on search subscription details
 * through setAggregationType().
 */
public enum NotificationAggregationType {

	/**
	 * Notifications for each item will be aggregated into one
	 * message
	 */
	ALL_ITEMS,

	/**
	 * Notifications will be sent for each item found from
	 * notification search individually
	 */
	FOR_EACH_ITEM,

	/**
	 * Notifications for each receiver will be aggregated into one
	 * message
	 */
	ALL_ITEMS_FOR_EACH_RECEIVER

}
