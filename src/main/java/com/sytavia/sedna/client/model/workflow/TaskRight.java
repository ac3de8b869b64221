package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.VersionedInformationObjectReference;

/**
 * Permissions of a task (= a runtime data row)
 *
 */
public interface TaskRight extends RuntimeRight {

	/**
	 * Gives the origin of this right; TaskRightSource lists the six possible sources.
	 */
	public TaskRightSource getSource();
	
	public VersionedInformationObjectReference getTaskReference();
	
}
