/*
 * Adapts a server VelocityTemplate to the values the template wrapper classes expose. It maps the
 * template target type to a default flag and a notification type, and the personal-use flag to a
 * subscription type. It also converts the meta, engine and output types, falling back to
 * SUBSCRIPTION, VELOCITY and HTML when conversion yields null.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.notification.NotificationTemplateType;
import com.sytavia.blueline.notification.NotificationType;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.blueline.notification.TemplateEngineType;
import com.sytavia.blueline.notification.TemplateMetaType;
import com.sytavia.blueline.notification.TemplateOutputType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;

public class TemplateDefinitionInternal {
	/**
	 * Never null, because the constructor rejects a null template.
	 */
	private VelocityTemplate velocityTemplate;

	public TemplateDefinitionInternal(VelocityTemplate velocityTemplate) {
		if (velocityTemplate == null) {
			throw new SEDNAMetaDataException("Internal error: Invalid parameters");
		}
		this.velocityTemplate = velocityTemplate;
	}

	public String getID() {
		return velocityTemplate.getSednaId();
	}

	public String getName() {
		return velocityTemplate.getName();
	}

	/**
	 * The name is qualified with the template's namespace ID through the session's metadata
	 * service, so the session must be a Session.
	 */
	public String getFullyQualifiedName(ISession session) {
		return ((Session) session).getMetaDataService()
				.getFullyQualifiedName(velocityTemplate.getNamespaceId(),
						getName());
	}

	public String getDescription() {
		return velocityTemplate.getDescription();
	}

	/**
	 * Only the three DEF_ target types count as default templates; all other target types return
	 * false.
	 */
	public boolean isDefault() {
		switch (velocityTemplate.getTemplateTargetType()) {
			case DEF_OBJECT:
			case DEF_SEARCH:
			case DEF_SEARCH_CE:
				return true;
			default:
				return false;
		}
	}

	public NotificationTemplateType getType() {
		// Unlike the meta, engine and output types, no fallback is applied to this converted
		// value.
		return SednaUtil.convertEnum(NotificationTemplateType.class, velocityTemplate.getTemplateType());
	}

	public String getVelocityTemplateDefinition() {
		return velocityTemplate.getTemplateDefinition();
	}

	/**
	 * Default and non-default target types map alike; for example, DEF_SEARCH and SEARCH both give
	 * QUERY. Any other target type gives ANY, so WORKBASKET is never returned here.
	 */
	public NotificationType getNotificationType() {
		switch (velocityTemplate.getTemplateTargetType()) {
			case DEF_SEARCH:
			case SEARCH:
				return NotificationType.QUERY;
			case DEF_SEARCH_CE:
			case SEARCH_CE:
				return NotificationType.REFERENCED_QUERY;
			case DEF_OBJECT:
			case OBJECT:
				return NotificationType.OBJECT;
			default:
				return NotificationType.ANY;
		}
	}

	public SubscriptionType getSubscriptionType() {
		// Templates barred from personal subscriptions report PUBLIC and all others PERSONAL, so
		// ANY is never returned.
		if (velocityTemplate.getDoNotUseForPersonalSubscriptions()) {
			return SubscriptionType.PUBLIC;
		}
		return SubscriptionType.PERSONAL;
	}

	public String getLabel() {
		return velocityTemplate.getLabel();
	}

	public TemplateMetaType getMetaType() {
		TemplateMetaType templateMetaType = SednaUtil.convertEnum(TemplateMetaType.class, velocityTemplate
				.getTemplateMetaType());
		// A meta type that converts to null is treated as SUBSCRIPTION.
		if (templateMetaType == null) {
			templateMetaType = TemplateMetaType.SUBSCRIPTION;
		}
		return templateMetaType;
	}

	public TemplateEngineType getEngineType() {
		TemplateEngineType templateEngineType = SednaUtil.convertEnum(TemplateEngineType.class, velocityTemplate
				.getTemplateEngineType());
		// An engine type that converts to null is treated as VELOCITY.
		if (templateEngineType == null) {
			templateEngineType = TemplateEngineType.VELOCITY;
		}
		return templateEngineType;
	}

	public TemplateOutputType getOutputType() {
		TemplateOutputType templateOutputType = SednaUtil.convertEnum(TemplateOutputType.class, velocityTemplate
				.getTemplateOutputType());
		// An output type that converts to null is treated as HTML.
		if (templateOutputType == null) {
			templateOutputType = TemplateOutputType.HTML;
		}
		return templateOutputType;
	}

	public boolean isMarkedAsActive() {
		return velocityTemplate.isActive();
	}
}
