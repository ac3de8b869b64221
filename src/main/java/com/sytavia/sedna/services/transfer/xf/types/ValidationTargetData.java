/*
 * Mutable holder for one validation target: an id, a name, a ValidationTargetType enum and further
 * string properties. Each field is read and written through a plain getter/setter pair with no
 * checks, so any field may be null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ValidationTargetType;

public class ValidationTargetData {
	private String targetId;
	private String targetName;
	/**
	 * The enum target type and the type name string are separate fields, and setting one does not
	 * update the other, so callers that fill both must keep them consistent.
	 */
	private ValidationTargetType targetType;

	private String validationTargetTypeName;
	private String string1;
	private String propertyName;
	
	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	
	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public ValidationTargetType getTargetType() {
		return targetType;
	}

	public void setTargetType(ValidationTargetType targetType) {
		this.targetType = targetType;
	}

	public String getValidationTargetTypeName() {
		return validationTargetTypeName;
	}

	public void setValidationTargetTypeName(String validationTargetTypeName) {
		this.validationTargetTypeName = validationTargetTypeName;
	}
	
	public String getString1() {
		return string1;
	}

	public void setString1(String string1) {
		this.string1 = string1;
	}
	
	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	
}
