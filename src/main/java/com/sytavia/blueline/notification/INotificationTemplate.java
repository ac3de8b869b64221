package com.sytavia.blueline.notification;

/**
 * Notification template in the Blueline API.
 */
public interface INotificationTemplate extends ITemplateDefinition {

	NotificationType getNotificationType();

	SubscriptionType getSubscriptionType();

	String getVelocityTemplateDefinition();

	boolean isDefault();
}
