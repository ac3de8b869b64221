package com.sytavia.sedna.client.model.workflow;

/**
 * 
 * @param <T> Buildtime or RuntimeTask
 *
 */
public interface TaskAttachable<T extends Task<T>> {
	
	/**
	 * Takes and returns the same task type T, so build-time and runtime tasks cannot be mixed in
	 * one attachable.
	 */
	public T attachTask(T task);

	public T detachTask(T task);
	
	public void detachAllTasks();
	
}
