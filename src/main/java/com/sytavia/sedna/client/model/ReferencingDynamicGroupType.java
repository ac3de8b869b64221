package com.sytavia.sedna.client.model;

/**
 * Type of {@link ReferencingDynamicGroup}.
 */
public enum ReferencingDynamicGroupType {

	/**
	 * A dynamic group that contains all {@link User}s that ever were allowed to revise a {@link Task}.
	 */
	TASK_REVISER;

}
