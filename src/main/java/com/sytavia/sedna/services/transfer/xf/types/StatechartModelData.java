/*
 * Process model data whose only added state is an array of statechart transitions, stored and
 * returned by reference, with null allowed.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class StatechartModelData extends AbstractProcessModelData {
  private StatechartTransitionData[] transitions;

  /**
   * Returns the transitions.
   */
  public StatechartTransitionData[] getTransitions() {
    return transitions;
  }

  /**
   * Sets the transitions.
   */
  public void setTransitions(StatechartTransitionData[] transitions) {
    this.transitions = transitions;
  }
}
