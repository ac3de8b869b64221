package com.sytavia.blueline.notification;

/**
 * Values of the template engine type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.notification.TemplateEngineType}, to which they are converted by
 * name.
 */
public enum TemplateEngineType {

	VELOCITY,
	JASPER_REPORTS,
	APACHE_POI
}
