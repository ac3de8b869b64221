package com.sytavia.sedna.client.model.workflow;

/**
 * Receiver types for a {@link Receivers}.
 * Describing in which context, will be used this receivers model.
 */
public enum ReceiverType {
	
	/**
	 * Dynamic workbasket definition; receiver is calculated 
	 * from all workbasket of certain type in a organizational element or a level results from that 
	 */
	ORGANIZATIONAL_ELEMENT,
	
	/**
	 * Automatically allocated workbasket; receiver is fixed to certain workbasket
	 */
	WORKBASKET,
	
	/**
	 * Agent creates dynamically a workbasket definition
	 */
	AGENT,
	
	/**
	 * Dynamic workbasket definition with class name extension; receiver is calculated based on the receiver definition 
	 */
	RECEIVER_DEFINITION,
	
	/**
	 * DMN decision definition
	 */
	DMN,
}
