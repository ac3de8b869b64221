/*
 * Names the index templates as plain constants; the enum declares no fields or methods of its own.
 */
package com.sytavia.sedna.base.security;

/**
 * Enumeration of index template names.
 * 
 *
 */
public enum TemplateName {

	INFORMATION_OBJECT,

	ENTITY,

	DOCUMENT,
	
	DOCUMENT_ITA,

	SCHEMA_ELEMENT,

	LOCK,

	INF_OBJ_TYPE,

	CONTENT_REP,

	ATTRIBUTE_DEFINITION,

	COMPOUND_ENTITY,

	PROCESS,
	
	FILTER_RULE,
	
	REPORTING_QUERY,
	
	INDEX_DEFINITION,

	EDP_DOCUMENT;
}
