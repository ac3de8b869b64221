package com.sytavia.blueline.bpm;

import java.util.List;

/**
 * Process model validation result in the Blueline API.
 */
public interface IProcessModelValidationResult {

	String getDisplayString();

	String getErrorCode();

	String getErrorMessage();

	String getStacktrace();

	String getUnknownDisplayString();

	List<IProcessModelValidationTarget> getValidationTargets();
}
