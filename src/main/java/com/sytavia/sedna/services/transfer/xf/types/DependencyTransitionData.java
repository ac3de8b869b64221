package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Holds the corresponding DependencyTransitionData properties.
 * <p>
 * A TransitionData instance represents the incoming transition to a DocumentModelData instance (implicit source = Trigger) in case its TransitionData.getTo() method either returns a
 * DependencyData, CoupledActivityData instance or it is an external document type.
 */
public class DependencyTransitionData extends TransitionData {
}
