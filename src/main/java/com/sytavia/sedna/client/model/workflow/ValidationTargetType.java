/*
 * Kinds of workflow model objects that a validation target can refer to.
 */
package com.sytavia.sedna.client.model.workflow;

public enum ValidationTargetType {

	RUNTIME_TASK,

	BUILDTIME_TASK,

	DEPENDENCY_TRANSITION,

	STATECHART_TRANSITION,

	DECISION_DEFINITION,

	RECEIVER_DEFINITION,

	PROCESS_TYPE,

	WORKBASKET,
	
	ORGANIZATIONAL_ELEMENT,

	AGENT_DEFINITION,
	 
	
}
