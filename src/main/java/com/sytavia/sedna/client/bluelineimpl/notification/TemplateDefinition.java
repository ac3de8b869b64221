/*
 * Wraps a TemplateDefinitionInternal as an ITemplateDefinition, forwarding each property getter to
 * it and using the session only for translated text and fully qualified name lookup. The
 * constructor rejects a null session or internal definition, so no getter has to check them.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.notification.ITemplateDefinition;
import com.sytavia.blueline.notification.NotificationTemplateType;
import com.sytavia.blueline.notification.TemplateEngineType;
import com.sytavia.blueline.notification.TemplateMetaType;
import com.sytavia.blueline.notification.TemplateOutputType;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;

public class TemplateDefinition extends TranslatedObject2 implements ITemplateDefinition {
	protected ISession session;
	/**
	 * Package-private so that NotificationTemplate in this package reads its type-specific
	 * properties from it directly.
	 */
	TemplateDefinitionInternal internalTemplateDefinition;

	public TemplateDefinition(ISession session, TemplateDefinitionInternal notificationTemplate) {
		if (session == null || notificationTemplate == null) {
			throw new SEDNAMetaDataException("Internal error: Invalid parameters");
		}
		this.session = session;
		internalTemplateDefinition = notificationTemplate;
	}

	@Override
	public String getDescription() {
		return internalTemplateDefinition.getDescription();
	}

	@Override
	public String getDisplayString() {
		// The translated label is preferred; when it is null or empty, the translated name is
		// used, so a template without a label still shows its name.
		String text = getTranslatedText(session, "Label", getLabel());
		if (text == null || text.length() == 0) {
			text = getTranslatedText(session, "Name", getName());
		}
		return text;
	}

	@Override
	public String getFullyQualifiedName() {
		// The session is passed through because the internal definition resolves the namespace via
		// the session's metadata service.
		return internalTemplateDefinition.getFullyQualifiedName(session);
	}

	@Override
	public String getID() {
		return internalTemplateDefinition.getID();
	}

	@Override
	public String getLabel() {
		return internalTemplateDefinition.getLabel();
	}

	@Override
	public String getName() {
		return internalTemplateDefinition.getName();
	}

	@Override
	public TemplateMetaType getMetaType() {
		return internalTemplateDefinition.getMetaType();
	}

	@Override
	public TemplateEngineType getEngineType() {
		return internalTemplateDefinition.getEngineType();
	}

	@Override
	public TemplateOutputType getOutputType() {
		return internalTemplateDefinition.getOutputType();
	}

	@Override
	public String getTemplateContent() {
		// Content is always the Velocity definition text of the wrapped template, whatever engine
		// type getEngineType reports.
		return internalTemplateDefinition.getVelocityTemplateDefinition();
	}

	@Override
	public NotificationTemplateType getType() {
		return internalTemplateDefinition.getType();
	}

	@Override
	public boolean isMarkedAsActive() {
		return internalTemplateDefinition.isMarkedAsActive();
	}
}
