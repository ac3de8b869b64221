package com.sytavia.blueline.bpm;

import com.sytavia.sedna.services.workflow.WorkflowValidationErrorCode;

/**
 * Values of the process model validation error code in the Blueline API.
 * <p>
 * The constants are named like the server's {@link WorkflowValidationErrorCode}s whose results
 * are displayed in a form of their own; every other code is {@link #UNKNOWN}.
 */
public enum ProcessModelValidationErrorCode {

	ALLOWED_RECEIVERS_FOR_SUBTASKS_DEFINED(false),
	CYCLES_NOT_ALLOWED_FOR_DEPENDENCY(false),
	DESTINATION_TASK_STATUS_NOT_ALLOWED(false),
	UNKNOWN(true);

	private final boolean displayTargetPropertyName;

	ProcessModelValidationErrorCode(boolean displayTargetPropertyName) {
		this.displayTargetPropertyName = displayTargetPropertyName;
	}

	/**
	 * The code of a validation result's error code, as the server writes it (for example
	 * "WORKFLOW1015E"); UNKNOWN for a code of no constant here or no validation code at all.
	 */
	public static ProcessModelValidationErrorCode getProcessModelValidationErrorCode(String errorCode) {
		for (final WorkflowValidationErrorCode validationErrorCode : WorkflowValidationErrorCode.values()) {
			if (validationErrorCode.asString().equals(errorCode)) {
				for (final ProcessModelValidationErrorCode code : values()) {
					if (code.name().equals(validationErrorCode.name())) {
						return code;
					}
				}
			}
		}
		return UNKNOWN;
	}

	/**
	 * Whether the display of a result lists the property of each target: only for the codes
	 * without a display of their own, whose targets are listed as they come.
	 */
	public boolean displayTargetPropertyName() {
		return displayTargetPropertyName;
	}
}
