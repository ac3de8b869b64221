package com.sytavia.blueline.notification;

/**
 * Notification subscription details in the Blueline API.
 */
public interface INotificationSubscriptionDetails {

	void setRoleID(String id);
}
