package com.sytavia.sedna.client.model.workflow;

/**
 * Defines when the workbasket's action on assign is executed.
 */
public enum WorkbasketActionOnAssignExecution {

	/**
	 *  By default (ALWAYS) the action is executed as long as a message occurs. Used also as default for 
	 *  backward compatibility
	 */
	ALWAYS, 
	
	/**
	 *  (DURING_ABSENCE) The action is executed only if the workbasket is absent, disregarding; if 
	 *  the action contains the delegation, the absence of an organizational element will be considered.
	 */
	DURING_ABSENCE;


}
