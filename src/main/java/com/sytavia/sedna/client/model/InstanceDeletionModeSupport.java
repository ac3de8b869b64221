package com.sytavia.sedna.client.model;

/**
 * Interface to give a {@link FolderNode} a {@link InstanceDeletionMode}.
 */
public interface InstanceDeletionModeSupport {

	/**
	 * Gets the {@link InstanceDeletionMode} of this {@link FolderNode}. If this {@link FolderNode} is a placeholder for multiple {@link FolderNode}s (virtual position), then the {@link InstanceDeletionMode} of this {@link FolderNode} is a collection of the {@link InstanceDeletionMode}s from the {@link FolderNode}s it represents.
	 * 
	 * @return the {@link InstanceDeletionMode} of this {@link FolderNode}
	 */
	@SuppressWarnings("javadoc")
	public InstanceDeletionMode getInstanceDeletionMode();

	/**
	 * Sets the {@link InstanceDeletionMode} of this {@link FolderNode}. If this {@link FolderNode} is a placeholder for multiple {@link FolderNode}s (virtual position), this {@link InstanceDeletionMode} will be set on all the {@link FolderNode}s this node represents.
	 * 
	 * @param instanceDeletionMode the {@link InstanceDeletionMode}
	 */
	@SuppressWarnings("javadoc")
	public void setInstanceDeletionMode(InstanceDeletionMode instanceDeletionMode);
}
