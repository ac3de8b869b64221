package com.sytavia.blueline.notification;

/**
 * Values of the template output type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.notification.TemplateOutputType}, to which they are converted by
 * name.
 */
public enum TemplateOutputType {

	HTML,
	TEXT_PLAIN,
	ADAPTIVE_CARD_JSON,
	ADAPTIVE_CARD_HTML,
	PDF,
	WORD,
	EXCEL,
	JASPER
}
