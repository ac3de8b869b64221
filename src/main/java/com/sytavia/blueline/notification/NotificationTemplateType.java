package com.sytavia.blueline.notification;

/**
 * Values of the notification template type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.notification.TemplateType}, to which they are converted by name.
 */
public enum NotificationTemplateType {

	SUBJECT,
	BODY
}
