package com.sytavia.blueline.notification;

/**
 * Values of the notification subscription channel type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.notification.ChannelType}, to which they are converted by name.
 */
public enum NotificationSubscriptionChannelType {

	EMAIL,
	WORKB,
	RSS,
	TEAMS,
	WORKBASKET
}
