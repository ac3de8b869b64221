/*
 * Pairs a decision reference with a set of receiver id strings and a flag telling whether
 * receivers may be specified. The set is stored and returned as the same instance, so later
 * changes a caller makes to it show up here.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Set;

public class PossibleDecisionResultData extends ExpandableData {
	
	private static final long serialVersionUID = 6657082477338245950L;
	
	private DecisionReferenceData decisionReference;
	/**
	 * Null until setPossibleReceivers is called, so check it before iterating.
	 */
	private Set<String> possibleReceivers;
	private boolean receiverSpecificationAllowed;
	
	public DecisionReferenceData getDecisionReference() {
		return this.decisionReference;
	}

	public void setDecisionReference(final DecisionReferenceData decisionReference) {
		this.decisionReference = decisionReference;
	}

	public Set<String> getPossibleReceivers() {
		return this.possibleReceivers;
	}

	public void setPossibleReceivers(final Set<String> possibleReceivers) {
		this.possibleReceivers = possibleReceivers;
	}

	public boolean isReceiverSpecificationAllowed() {
		return this.receiverSpecificationAllowed;
	}

	public void setReceiverSpecificationAllowed(final boolean receiverSpecificationAllowed) {
		this.receiverSpecificationAllowed = receiverSpecificationAllowed;
	}
	
}
