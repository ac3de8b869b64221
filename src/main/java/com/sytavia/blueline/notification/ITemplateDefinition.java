/*
 * Declares a read-only template: its content, engine type, meta type, output type and whether it
 * is a SUBJECT or BODY template, plus name, label, description and an active mark.
 */
package com.sytavia.blueline.notification;

/**
 * Template definition in the Blueline API.
 */
public interface ITemplateDefinition {

	String getDescription();

	String getDisplayString();

	TemplateEngineType getEngineType();

	String getFullyQualifiedName();

	String getID();

	String getLabel();

	TemplateMetaType getMetaType();

	String getName();

	TemplateOutputType getOutputType();

	String getTemplateContent();

	NotificationTemplateType getType();

	boolean isMarkedAsActive();
}
