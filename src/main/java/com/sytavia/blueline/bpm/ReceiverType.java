package com.sytavia.blueline.bpm;

/**
 * Values of the receiver type in the Blueline API.
 */
public enum ReceiverType {

	AGENT,
	DMN,
	GROUP,
	RECEIVER_DEFINITION,
	ROLE,
	UNIT,
	USER,
	WORKBASKET
}
