/*
 * Represents a statechart workflow model built on the generic TransitionModelImpl. This subclass
 * supplies the statechart-specific pieces: a constant workflow type, and factories that create
 * empty StatechartTransitionData objects and wrap transition data in StatechartTransitionImpl
 * objects bound to the current session.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.StatechartModel;
import com.sytavia.sedna.client.model.workflow.StatechartTransition;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.model.workflow.WorkflowType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.StatechartModelData;
import com.sytavia.sedna.services.transfer.xf.types.StatechartTransitionData;

/**
 * Implementation of {@link StatechartModel}
 *
 */
public class StatechartModelImpl<T extends Task<T>>
	extends TransitionModelImpl<T, StatechartTransition<T>, StatechartTransitionData, StatechartModelData>
	implements StatechartModel<T> {

	private static final long serialVersionUID = 972037463739853037L;

	public StatechartModelImpl(SEDNASessionBean session, StatechartModelData dto) {
		super(session, dto);
	}

    @Override
    public WorkflowType getWorkflowType() {
        // Always reports STATECHART, whatever the dto holds.
        return WorkflowType.STATECHART;
    }

	@Override
	StatechartTransitionData newDTO() {
		return new StatechartTransitionData();
	}

	@Override
	StatechartTransition<T> newTransition(StatechartTransitionData dto) {
		return new StatechartTransitionImpl<T>(getSEDNASession(), dto);
	}

}
