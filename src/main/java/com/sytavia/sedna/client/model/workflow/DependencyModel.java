/*
 * Transition model whose transitions are DependencyTransition between tasks of type T.
 */
package com.sytavia.sedna.client.model.workflow;

public interface DependencyModel<T extends Task<T>> extends TransitionModel<T, DependencyTransition<T>> {

}
