/*
 * Specialises TransitionModelImpl for dependency workflows. It reports WorkflowType.DEPENDENCY and
 * supplies the two factory hooks the base model uses for transitions. One creates an empty
 * DependencyTransitionData, and the other wraps such data in a DependencyTransitionImpl bound to
 * this model's session.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.DependencyModel;
import com.sytavia.sedna.client.model.workflow.DependencyTransition;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.model.workflow.WorkflowType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.DependencyModelData;
import com.sytavia.sedna.services.transfer.xf.types.DependencyTransitionData;

/** @see DependencyModel */
public class DependencyModelImpl<T extends Task<T>> extends TransitionModelImpl<T, DependencyTransition<T>, DependencyTransitionData, DependencyModelData> implements DependencyModel<T> {

  private static final long serialVersionUID = -3265426782231516830L;

  public DependencyModelImpl(SEDNASessionBean session, DependencyModelData dto) {
    super(session, dto);
  }

  @Override
  public WorkflowType getWorkflowType() {
    return WorkflowType.DEPENDENCY;
  }

  @Override
  DependencyTransitionData newDTO() {
    return new DependencyTransitionData();
  }

  @Override
  DependencyTransition<T> newTransition(DependencyTransitionData dto) {
    return new DependencyTransitionImpl<>(getSEDNASession(), dto);
  }
}
