package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Holds a model of a dependency
 * <p>
 * A dependency model defines an explicit specification for:
 * <ul>
 * <li>A Trigger document type</li>
 * <li>One or more dependency or coupled activities</li>
 * </ul>
 * Each dependency carries additional information like:
 * <ul>
 * <li>The coupling direction</li>
 * <li>An OR conditional expression with at least one member</li>
 * </ul>
 */
public class DependencyModelData extends AbstractProcessModelData {

    /**
     * Null until set. The array is stored and returned by reference, so the caller's later changes
     * to it show up in this model.
     */
    private DependencyTransitionData[] transitions;

    /**
     * Returns the transitions.
     * <p>
     * On a dependency model each transiton has a from activity that is a trigger and a to activity that is dependency or coupling
     *
     * @return the transitions
     */
    public DependencyTransitionData[] getTransitions() {
        return transitions;
    }

    /**
     * Sets the transitions.
     * <p>
     * On a dependency model each transiton has a from activity that is a trigger and a to activity that is dependency or coupling
     *
     * @param transitions
     *            the transitions to set
     */
    public void setTransitions(DependencyTransitionData[] transitions) {
        // Keeps the passed array itself, not a copy, and null is accepted.
        this.transitions = transitions;
    }

}
