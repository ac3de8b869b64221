package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.notification.TemplateTargetType;
import com.sytavia.sedna.base.notification.TemplateType;

/**
 * This class represents a velocity template.
 * 
 */
public class VelocityTemplateData extends NameableAccessControlledData {
	
	/**
	 * Changing this value breaks deserialization of instances serialized with the old value.
	 */
	private static final long serialVersionUID = -1522690868915925369L;
	private String description;
	/**
	 * templateType and templateTargetType are independent fields, and neither setter touches the
	 * other.
	 */
	private TemplateType templateType;
	private TemplateTargetType templateTargetType;
	private String templateDefinition;
	/**
	 * This defaults to false, so a new template is selectable for personal subscriptions unless
	 * this flag is set to true.
	 */
	private boolean doNotUseForPersonalSubscriptions;

	/**
	 * Returns the description of this object.
	 * 
	 * @return Description.
	 */
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Sets the description of this object.
	 * 
	 * @param description Description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Type of template.
	 */
	public TemplateType getTemplateType() {
		return templateType;
	}

	/**
	 * @param templateType Type of template.
	 */
	public void setTemplateType(TemplateType templateType) {
		this.templateType = templateType;
	}
	
	/**
	 * Type of template.
	 * @return
	 */
	public TemplateTargetType getTemplateTargetType() {
		return templateTargetType;
	}
	
	/**
	 * Sets the type of template.
	 * 
	 * @param type Type of template.
	 */
	public void setTemplateTargetType(TemplateTargetType type) {
		this.templateTargetType = type;
	}

	/**
	 * Returns the definition, that is the content of this template.
	 * 
	 * @return Definition.
	 */
	public String getTemplateDefinition() {
		return this.templateDefinition;
	}

	/**
	 * Sets the definition (content) of a template.
	 * 
	 * @param definition
	 *            Definition.
	 */
	public void setTemplateDefinition(String definition) {
		// The definition is stored as given, and null or empty content is accepted without checks.
		this.templateDefinition = definition;
	}
	
	/**
	 * Returns whether the template may be selected when adding/changing personal "Watch for events" subscriptions.
	 * By default, the method returns false, which means that the template is an available choice.
	 * 
	 * @return
	 */
	public boolean getDoNotUseForPersonalSubscriptions() {
		// The "get" prefix on a boolean still forms the bean property
		// doNotUseForPersonalSubscriptions.
		return this.doNotUseForPersonalSubscriptions;
	}
	
	/**
	 * Sets whether the template may be selected when adding/changing personal "Watch for events" subscriptions.
	 * By default, the method returns false, which means that the template is an available choice.
	 * If you want it to be forbidden to select the template as described, set this property to true.
	 * 
	 * @param value Value.
	 */
	public void setDoNotUseForPersonalSubscriptions(boolean value) {
		this.doNotUseForPersonalSubscriptions = value;
	}

}
