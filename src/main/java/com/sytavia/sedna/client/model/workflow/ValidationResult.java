/*
 * Describes one validation failure by message, stack trace and error code, plus the model objects
 * it concerns.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.SednaObject;

import java.util.List;

public interface ValidationResult extends SednaObject {
	
	public String getErrorMessage();

	public String getStacktrace();

	public String getErrorCode();

	public List<ValidationTarget> getValidationTargets();

}
