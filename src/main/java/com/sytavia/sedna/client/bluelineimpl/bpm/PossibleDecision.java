/*
 * Wraps a server decision result as an IPossibleDecision. It exposes the workbaskets the decision
 * may be routed to, the decision itself, and the receiver flag. getAllowedWorkbaskets resolves
 * each allowed ID through the session's BPM service. getDecision builds a Decision from the
 * result's reference once and then reuses it.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.IDecision;
import com.sytavia.blueline.bpm.IPossibleDecision;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.PossibleDecisionResult;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@NotThreadSafe
public class PossibleDecision extends AbstractBpmBaseObject implements IPossibleDecision {

	private static final long serialVersionUID = 7527811669321560994L;

	private static final Log LOG = LogFactory.getLog(PossibleDecision.class);

	private PossibleDecisionResult sednaPossibleDecisionResult;
	private IDecision decision;

	protected PossibleDecision(ISession session, PossibleDecisionResult possibleDecisionResult) {
		super(session);
		this.sednaPossibleDecisionResult = possibleDecisionResult;
	}

	/**
	 * Never returns null: a missing ID set becomes a new empty set.
	 */
	public Set<String> getAllowedWorkbasketIDs() {
		Set<String> possibleWorkbasketIds = sednaPossibleDecisionResult.getPossibleWorkbasketIds();
		return (possibleWorkbasketIds != null) ? possibleWorkbasketIds : new HashSet<String>();
	}

	/**
	 * An ID whose lookup throws is logged and skipped, so the result can hold fewer entries than
	 * getAllowedWorkbasketIDs.
	 */
	public Set<IWorkbasket> getAllowedWorkbaskets() {
		Set<IWorkbasket> workbaskets = new HashSet<IWorkbasket>();
		for (String s : getAllowedWorkbasketIDs()) {
			try {
				workbaskets.add(session.getBpmService().getWorkbasket(s));
			} catch (BlueLineException e) {
				LOG.error("error in getAllowedWorkbaskets()", e);
			}
		}
		return workbaskets;
	}

	@Override
	public IDecision getDecision() {
		// Only a built decision is cached. A missing reference gives null, and the reference is
		// checked again on every call.
		if (decision != null) { return decision; }

		if (sednaPossibleDecisionResult != null && sednaPossibleDecisionResult.getDecisionReference() != null) {
			decision = new Decision(getSession(), sednaPossibleDecisionResult.getDecisionReference());
			return decision;
		}

		return null;
	}

	@Override
	public PossibleDecisionResult getSednaObject() {
		return sednaPossibleDecisionResult;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return PossibleDecisionResult.class;
	}

	public boolean isReceiverSpecificationAllowed() {
		return isReceiverSpecificationNecessary();
	}

	public boolean isReceiverSpecificationNecessary() {
		return sednaPossibleDecisionResult.isReceiverSpecificationAllowed();
	}

}
