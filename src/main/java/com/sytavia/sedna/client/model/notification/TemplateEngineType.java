package com.sytavia.sedna.client.model.notification;

/**
 * Represents an engine that can compile a template into output of a specified type. Currently only a limited number of
 * template engines is available.
 */
public enum TemplateEngineType {

	/**
	 * Velocity editor type.
	 */
	VELOCITY,
	/**
	 * Per TemplateOutputType, this engine produces PDF, WORD and EXCEL output, and JASPER is its
	 * source type.
	 */
	JASPER_REPORTS,
	APACHE_POI

}
