package com.sytavia.blueline.notification;

/**
 * Notification template in the Blueline API.
 */
public interface INotificationTemplate {

	NotificationType getNotificationType();

	SubscriptionType getSubscriptionType();

	String getVelocityTemplateDefinition();

	boolean isDefault();
}
