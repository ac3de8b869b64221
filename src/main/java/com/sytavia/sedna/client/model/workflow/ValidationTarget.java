/*
 * Identifies one object a validation error concerns, by ID, name and type, and the property
 * involved.
 */
package com.sytavia.sedna.client.model.workflow;

public interface ValidationTarget {

	public String getTargetId();

	public String getTargetName();

	public ValidationTargetType getTargetType();

	public String getValidationTargetTypeName();

	public String getString1();

	public String getPropertyName();

}
