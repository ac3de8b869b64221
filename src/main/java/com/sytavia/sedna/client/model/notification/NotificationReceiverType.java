package com.sytavia.sedna.client.model.notification;

/**
 * Receiver type of a search subscription. SearchSubscription declares only a getter for it.
 */
public enum NotificationReceiverType {

	/**
	 * Receiver type is general
	 */
	GENERAL,

	/**
	 * Receiver type is workbasket
	 */
	WORKBASKET

}
