/*
 * Exposes a notification template: on top of the shared definition getters, it reports whether the
 * template is a default and which notification and subscription type it targets, all read from the
 * wrapped internal definition.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.notification.INotificationTemplate;
import com.sytavia.blueline.notification.NotificationType;
import com.sytavia.blueline.notification.SubscriptionType;

public class NotificationTemplate extends TemplateDefinition implements INotificationTemplate {

	public NotificationTemplate(ISession session, TemplateDefinitionInternal notificationTemplate) {
		super(session, notificationTemplate);
	}

	@Override
	public boolean isDefault() {
		return internalTemplateDefinition.isDefault();
	}

	@Override
	@Deprecated
	public String getVelocityTemplateDefinition() {
		// The deprecated accessor returns exactly what getTemplateContent returns.
		return getTemplateContent();
	}

	@Override
	public NotificationType getNotificationType() {
		return internalTemplateDefinition.getNotificationType();
	}

	@Override
	public SubscriptionType getSubscriptionType() {
		return internalTemplateDefinition.getSubscriptionType();
	}
}
