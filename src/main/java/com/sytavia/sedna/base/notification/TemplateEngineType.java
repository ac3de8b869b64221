/*
 * Binds each template engine to the output types it supports, which are passed as varargs to the
 * constructor.
 */
package com.sytavia.sedna.base.notification;

public enum TemplateEngineType {

	/**
	 * VELOCITY supports four outputs, JASPER_REPORTS only JASPER, and APACHE_POI EXCEL and WORD.
	 */
	VELOCITY(TemplateOutputType.HTML, TemplateOutputType.ADAPTIVE_CARD_JSON,
			TemplateOutputType.ADAPTIVE_CARD_HTML,
			TemplateOutputType.TEXT_PLAIN), JASPER_REPORTS(
					TemplateOutputType.JASPER
			), APACHE_POI(
					TemplateOutputType.EXCEL, TemplateOutputType.WORD
			);

	public static final int MAXLENGTH = 30;
	private TemplateOutputType[] supportedOutputTypes;

	TemplateEngineType(TemplateOutputType... templateOutputType) {
		this.supportedOutputTypes = templateOutputType;
	}
}
