package com.sytavia.sedna.client.model.workflow;

/**
 * Runtime right (access right for task or process) such as read or edit
 *
 */
public interface RuntimeRight {

	public ProcessPermission getPermission();
	
	/**
	 * A right can hold its permission with false, so check this flag and not just whether the
	 * right is present.
	 */
	public boolean isGranted();
	
}
