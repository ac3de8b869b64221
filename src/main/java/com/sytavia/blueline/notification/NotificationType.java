package com.sytavia.blueline.notification;

/**
 * Values of the notification type in the Blueline API.
 */
public enum NotificationType {

	ANY,
	OBJECT,
	QUERY,
	REFERENCED_QUERY,
	WORKBASKET
}
