/*
 * Reports one validation outcome as error code, message, stack trace text and the affected
 * targets. Each field is optional and set independently, so nothing here ties a code to a message.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a validation: the error found, if any, and the targets it concerns.
 */
public class ValidationResultData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorMessage;
	/**
	 * Stack trace as plain text, so it serializes without an exception object.
	 */
	private String stacktrace;
	/**
	 * The list is kept and returned as the same object.
	 */
	private List<ValidationTargetData> validationTargets;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(final String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(final String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getStacktrace() {
		return stacktrace;
	}

	public void setStacktrace(final String stacktrace) {
		this.stacktrace = stacktrace;
	}

	public List<ValidationTargetData> getValidationTargets() {
		return validationTargets;
	}

	public void setValidationTargets(final List<ValidationTargetData> validationTargets) {
		this.validationTargets = validationTargets;
	}
}
