package com.sytavia.sedna.client.model.notification;

/**
 * Type of the final output the template engine can produce. In addition to the basic way/format of outputs the number
 * of output types is extented by using enrichment of the outputs within a layout document.
 *
 * The outputfile extensions of the different available formats are:
 *
 * HTML "html"
 * Text "txt"
 * AdaptiveCard json "json"
 * PDF "pdf"
 * word "docx"
 * Excel "xlsx"
 */
public enum TemplateOutputType {

	/**
	 * The template produces HTML output like an email message.
	 */
	HTML,
	/**
	 * The template produces Plain Text output like outlook tasks or SMS messages.
	 */
	TEXT_PLAIN,
	/**
	 * The template is used by adaptive cards delivery to build the json files.
	 */
	ADAPTIVE_CARD_JSON,
	/**
	 * The template is used by adaptive cards delivery to build the json files.
	 */
	ADAPTIVE_CARD_HTML,
	/**
	 * The template is used by jasper reports to create the output file as pdf file
	 */
	PDF,
	/**
	 * The template is used by jasper reports to create the output file as word file
	 */
	WORD,
	/**
	 * The template is used by jasper reports to create the output file as excel file
	 */
	EXCEL,
	/**
	 * The template source you will send to the jasper reports engine
	 */
	JASPER

}
