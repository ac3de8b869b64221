package com.sytavia.sedna.client.model.workflow;

/**
 * The Statechart model contains all statechart transitions of the statechart.
 * <br><br>
 *
 */
public interface StatechartModel<T extends Task<T>> extends TransitionModel<T, StatechartTransition<T>> {
}
