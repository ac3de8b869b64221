/*
 * Eight template output formats, which TemplateEngineType lists per engine.
 */
package com.sytavia.sedna.base.notification;

public enum TemplateOutputType {

	HTML, TEXT_PLAIN, ADAPTIVE_CARD_JSON, ADAPTIVE_CARD_HTML, PDF, WORD, EXCEL, JASPER;

	public static final int MAXLENGTH = 30;

}
