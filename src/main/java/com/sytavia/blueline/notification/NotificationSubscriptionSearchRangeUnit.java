package com.sytavia.blueline.notification;

/**
 * Values of the notification subscription search range unit in the Blueline API.
 */
public enum NotificationSubscriptionSearchRangeUnit {

	DAY,
	FIXED,
	FIXED_START,
	MONTH,
	START_IS_LAST_EXECUTION_TIME,
	YEAR
}
