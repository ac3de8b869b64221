/*
 * Binds TransitionImpl to DependencyTransitionData so dependency models can create typed
 * transitions, adding nothing beyond the constructor.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.DependencyTransition;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.DependencyTransitionData;

/** @see DependencyTransition */
public class DependencyTransitionImpl<T extends Task<T>> extends TransitionImpl<T, DependencyTransitionData> implements DependencyTransition<T> {

  private static final long serialVersionUID = 7357808382356642071L;

  public DependencyTransitionImpl(SEDNASessionBean session, DependencyTransitionData dto) {
    super(session, dto);
  }
}
