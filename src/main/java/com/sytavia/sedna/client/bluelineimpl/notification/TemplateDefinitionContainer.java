/*
 * Loads notification templates from the notification service into the MetaDataContainer, wrapping
 * each server VelocityTemplate in a TemplateDefinitionInternal keyed by its ID. initWorker fetches
 * the full set from the server, while refreshWorker puts each template of a supplied list under
 * its ID.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataContainer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.client.notificationservice.NotificationServiceException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplateDefinitionContainer
		extends MetaDataContainer<TemplateDefinitionInternal, VelocityTemplate> {
	@Override
	protected void put(TemplateDefinitionInternal a) {
		put(a.getID(), a);
	}

	@Override
	protected void initWorker(ISession session) {
		Set<VelocityTemplate> templates;
		try {
			// Servers at version 4.0.0 or later are asked for templates of all meta types; older
			// servers get the older call.
			if (session.compareServerVersionTo(4, 0, 0) >= 0) {
				templates = ((Session) session).getSednaSession().getNotificationService()
						.findAllVelocityTemplatesForAllMetaTypes();
			} else {
				templates = ((Session) session).getSednaSession().getNotificationService()
						.findAllVelocityTemplates();
			}
		} catch (NotificationServiceException e) {
			// Service failures are rethrown as SEDNAMetaDataException, and nothing from this call
			// is put.
			throw new SEDNAMetaDataException(e);
		}
		TemplateDefinitionInternal def;
		for (VelocityTemplate velocityTemplate : templates) {
			def = new TemplateDefinitionInternal(velocityTemplate);
			put(def);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<VelocityTemplate> list) {
		TemplateDefinitionInternal template;
		for (VelocityTemplate temp : list) {
			template = new TemplateDefinitionInternal(temp);
			put(template);
		}
	}

	@Override
	protected Map<String, String> getIDMap() {
		// No ID map is supplied; null is returned.
		return null;
	}
}
