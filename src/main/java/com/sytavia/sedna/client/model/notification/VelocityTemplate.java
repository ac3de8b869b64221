package com.sytavia.sedna.client.model.notification;

import com.sytavia.sedna.client.model.NameableAccessControlledObject;
import com.sytavia.sedna.client.model.StorableObject;

/**
 * A stored template. Despite the name, its engine type can also be JASPER_REPORTS or APACHE_POI,
 * and its output can be PDF, WORD or EXCEL.
 */
@SuppressWarnings("unused")
public interface VelocityTemplate extends NameableAccessControlledObject, StorableObject {

	/**
	 * The associated names of the "Description" attribute.
	 */
	String getDescription();

	void setDescription(String description);

  /**
   * The template type defines if template is an templates to build the subject or the body of the notification.
   */
	TemplateType getTemplateType();

	void setTemplateType(TemplateType templateType);

	TemplateTargetType getTemplateTargetType();

	/**
	 * The parameter is named templateType but takes a TemplateTargetType, not a TemplateType.
	 */
	void setTemplateTargetType(TemplateTargetType templateType);

	String getTemplateDefinition();

	void setTemplateDefinition(String templateDefinition);

	/**
	 * This boolean getter uses the get prefix, so bean introspection sees a property named
	 * doNotUseForPersonalSubscriptions.
	 */
	boolean getDoNotUseForPersonalSubscriptions();

	void setDoNotUseForPersonalSubscriptions(boolean doNotUseForPersonalsubscriptions);
	
	/**
	 * The meta type describes the origin of the template and indicates the meaning of the template according to the
	 * PHXCore infrastructure (e.g. it can be indicated that a template shall only be used for subscriptions).
	 */
	TemplateMetaType getTemplateMetaType();

	/**
	 * The engine type determines which template engine shall be used by a template.
	 */
	TemplateEngineType getTemplateEngineType();
	
	/**
	 * The output defines which output type should be generated as final output of the template engine.
	 */
	TemplateOutputType getTemplateOutputType();

	void setTemplateMetaType(TemplateMetaType templateMetaType );

	void setTemplateEngineType(TemplateEngineType templateEngineType);

	void setTemplateOutputType(TemplateOutputType templateTemplateOutputType);
	
	/**
	 * Active flag of the template itself. It is separate from the active flag of any subscription
	 * that uses it.
	 */
	void setActive( boolean active );

	boolean isActive();

}
