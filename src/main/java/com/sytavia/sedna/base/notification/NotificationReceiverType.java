package com.sytavia.sedna.base.notification;

/**
 * Recipient of the notification.
 */
public enum NotificationReceiverType {
	GENERAL, 
	WORKBASKET
}
