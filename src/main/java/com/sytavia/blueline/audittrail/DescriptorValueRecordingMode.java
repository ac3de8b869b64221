package com.sytavia.blueline.audittrail;

/**
 * Values of the descriptor value recording mode in the Blueline API.
 */
public enum DescriptorValueRecordingMode {

	NEW_VALUES_ONLY,
	OLD_AND_NEW_VALUES,
	UNKNOWN
}
