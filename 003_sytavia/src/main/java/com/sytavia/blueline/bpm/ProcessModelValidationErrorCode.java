package com.sytavia.blueline.bpm;

/**
 * Values of the process model validation error code in the Blueline API.
 */
public enum ProcessModelValidationErrorCode {

	ALLOWED_RECEIVERS_FOR_SUBTASKS_DEFINED,
	CYCLES_NOT_ALLOWED_FOR_DEPENDENCY,
	DESTINATION_TASK_STATUS_NOT_ALLOWED,
	UNKNOWN;

	public static ProcessModelValidationErrorCode getProcessModelValidationErrorCode(String errorCode) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean displayTargetPropertyName() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
