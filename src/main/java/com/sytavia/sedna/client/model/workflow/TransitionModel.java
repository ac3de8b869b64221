package com.sytavia.sedna.client.model.workflow;

import java.util.List;

/**
 * Supertype for transition models.A transition model contains several transitions.
 *
 * @param <T> The task type
 * @param <TR> The transition type
 */
public interface TransitionModel<T extends Task<T>, TR extends Transition<T>> extends ProcessModel<T> {

	public List<TR> getTransitions();

	/**
	 * Unlike addTransition(source, destination) below, this overload takes an already-built
	 * transition and returns nothing.
	 */
	public void addTransition(TR transition);
	
	/**
	 * 
	 * @param sourceTask
	 * @param destinationTask
	 */
	public TR addTransition(T sourceTask, T destinationTask);

	/**
	 * 
	 * @param transition
	 */
	public void removeTransition(TR transition);
	

	/**
	 * Replaces all existing transitions with the given transitions.
	 * <br><br>
	 * 
	 * @param transitions
	 *            the transitions to set
	 */
	public void setTransitions(List<TR> transitions);
	
	public TR attachTransition(TR Transition);

	public TR detachTransition(TR Transition);
	
	/**
	 * Removes all transitions; by contrast, setTransitions replaces them with the given list.
	 */
	public void detachAllTransitions();

	/**
	 * @return the transitions of this model together with the removed ones that still have to be deleted on the server
	 */
	public Iterable<TR> getAllTransitions();
	
}
