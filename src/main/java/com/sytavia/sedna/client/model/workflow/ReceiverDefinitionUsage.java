package com.sytavia.sedna.client.model.workflow;

/**
 * Enumeration of definition usage
 */
public enum ReceiverDefinitionUsage {
	/**
	 * The receiver will be as runtime receiver
	 */
	RECEIVER;
}
