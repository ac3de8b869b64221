/*
 * Marker subtype of Transition that adds no members of its own.
 */
package com.sytavia.sedna.client.model.workflow;

public interface DependencyTransition<T extends Task<T>> extends Transition<T> {

}
