package com.sytavia.blueline.bpm;

/**
 * Values of the client allowed receivers mode in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.ClientAllowedReceiversMode}, to which they are converted
 * by name.
 */
public enum ClientAllowedReceiversMode {

	NOT_ON_REASSIGN,
	ALWAYS
}
