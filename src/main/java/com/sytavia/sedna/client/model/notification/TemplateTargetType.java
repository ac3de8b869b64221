/*
 * Targets a template can be bound to through VelocityTemplate.setTemplateTargetType.
 */
package com.sytavia.sedna.client.model.notification;

public enum TemplateTargetType {

	ANY,

	DEF_SEARCH,

	SEARCH,

	DEF_OBJECT,

	OBJECT,
	
	DEF_SEARCH_CE,

	SEARCH_CE

}
