package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.ModificationDatedObject;

/**
 * Represents a transition in a {@link TransitionModel}.
 * 
 * @param <T>
 *            The task type
 */
public interface Transition<T extends Task<T>> extends ModificationDatedObject {

	/**
	 * Source and destination share the task type T, so a single transition cannot link a
	 * build-time task to a runtime task.
	 */
	public T getSourceTask();

	public void setSourceTask(T sourceTask);

	public T getDestinationTask();

	public void setDestinationTask(T destinationTask);

	public String getGuiData();

	public void setGuiData(String guiData);

	/**
	 * Return the name.
	 * 
	 * @return the name
	 */
	public String getName();

	/**
	 * Set the name. Must be unique.
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name);

}
