package com.sytavia.sedna.client.model;

/**
 * Enumeration for the different potential object type names:
 * <dl>
 * <dt>TemplateName.INFORMATION_OBJECT</dt>
 * <dd>Information object template (including document)</dd>
 * <dt>TemplateName.ENTITY</dt>
 * <dd>Entity template</dd>
 * <dt>TemplateName.DOCUMENT</dt>
 * <dd>Document template</dd>
 * <dt>TemplateName.DOCUMENT_ITA</dt>
 * <dd>Document ITA template</dd>
 * <dt>TemplateName.EDP_DOCUMENT</dt>
 * <dd>EDP document template</dd>
 * <dt>TemplateName.SCHEMA_ELEMENT</dt>
 * <dd>Schema element template</dd>
 * <dt>TemplateName.LOCK</dt>
 * <dd>Lock template</dd>
 * <dt>TemplateName.INF_OBJ_TYPE</dt>
 * <dd>Information object type template</dd>
 * <dt>TemplateName.CONTENT_REP</dt>
 * <dd>Content repository template</dd>
 * <dt>TemplateName.ATTRIBUTE_DEFINITION</dt>
 * <dd>Attribute format template</dd>
 * <dt>TemplateName.COMPOUND_ENTITY</dt>
 * <dd>Compound entity template</dd>
 * <dt>TemplateName.PROCESS</dt>
 * <dd>Process template</dd>
 * <dt>TemplateName.FILTER_RULE</dt>
 * <dd>Filter rule template</dd>
 * <dt>TemplateName.REPORTING_QUERY</dt>
 * <dd>Reporting query template</dd>
 * <dt>TemplateName.INDEX_DEFINITION</dt>
 * <dd>Index Definition</dd>
 * </dl>
 */
public enum TemplateName {

	/**
	 * Information object template (including document)
	 */
	INFORMATION_OBJECT,

	/**
	 * Entity template
	 */
	ENTITY,

	/**
	 * Document template
	 */
	DOCUMENT,

	/**
	 * Document ITA template
	 */
	DOCUMENT_ITA,

	/**
	 * EDP document template
	 */
	EDP_DOCUMENT,

	/**
	 * Schema element template
	 */
	SCHEMA_ELEMENT,

	/**
	 * Lock template
	 */
	LOCK,

	/**
	 * Information object type template
	 */
	INF_OBJ_TYPE,

	/**
	 * Content repository template
	 */
	CONTENT_REP,

	/**
	 * Attribute format template
	 */
	ATTRIBUTE_DEFINITION,

	/**
	 * Compound entity template
	 */
	COMPOUND_ENTITY,

	/**
	 * Process template
	 */
	PROCESS,

	/**
	 * Filter rule template
	 */
	FILTER_RULE,

	/**
	 * Reporting query template
	 */
	REPORTING_QUERY,

	/**
	 * Index Definition
	 */
	INDEX_DEFINITION;

}
