package com.sytavia.sedna.client.model;

/**
 * Definition of the usage scope for an attribute: The attribute will be only
 * possible to define/use (without editing) at either the Runtime context or the
 * BuildTime context, or both of them.
 */
public enum WorkflowAttributeScope {

	/**
	 * This attribute will be used at the runtime scope only (i.e. for executing the process
	 * attributes or task reminder conditions, end conditions are at runtime)
	 */
	RUNTIME,

	/**
	 * The attribute will be used at the build-time scope only (i.e. while configuring the process,
	 * like assignments for tasks or task order parameters).
	 */
	BUILDTIME,

	/**
	 * For attributes, which can be used in both scopes
	 */
	BOTH;
}
