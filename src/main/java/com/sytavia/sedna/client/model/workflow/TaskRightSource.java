package com.sytavia.sedna.client.model.workflow;

/**
 * Source of the rightset
 *
 */
public enum TaskRightSource {

	/**
	 * The TaskRight comes from a type's rights setting
	 */
	TYPE,
	
	/**
	 * The TaskRight comes from a process ACE - a relation between organizational element and permissions
	 */
	PROCESS_ACE,

	/**
	 * The TaskRight comes from a rule "all tasks contain these permissions", applied to all tasks within a process
	 */
	ALL_TASKS,
	
	/**
	 * The TaskRight comes from the parent task
	 */
	PARENT_TASKS,

	/**
	 * The TaskRight comes from a sibling task (previous, with matching FcFs). Special case is the root task.
	 */
	SIBLING_TASKS,
	
	/**
	 * The TaskRight comes from permissions set just for this task
	 */
	LOCAL, 
	
}
