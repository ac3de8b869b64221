/*
 * Carries the outcome of a find-matching-objects call as a plain bean. It holds a set of candidate
 * relationships, one selected candidate, the action taken, an event name and an error message,
 * each read and written through its own accessor.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.FindMatchingAction;

import java.util.Set;

public class FindMatchingObjectsResultData extends ExpandableNonModifiableData {
	/**
	 * Fixed so that serialized instances stay readable while the class shape stays compatible.
	 */
	private static final long serialVersionUID = 1170770194729875815L;
	
	private Set<RelationshipData> candidates;
	/**
	 * Stored independently of candidates; nothing here checks that it belongs to that set.
	 */
	private RelationshipData selectedCandidate;
	private FindMatchingAction action;
	private String eventName;
	private String errorMessage;
	
	public Set<RelationshipData> getCandidates() {
		return this.candidates;
	}
	public void setCandidates(Set<RelationshipData> candidates) {
		this.candidates = candidates;
	}
	public RelationshipData getSelectedCandidate() {
		return this.selectedCandidate;
	}
	public void setSelectedCandidate(RelationshipData selectedCandidate) {
		this.selectedCandidate = selectedCandidate;
	}
	public String getEventName() {
		return this.eventName;
	}
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public String getErrorMessage() {
		return this.errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public FindMatchingAction getAction() {
		return this.action;
	}
	public void setAction(FindMatchingAction action) {
		this.action = action;
	}
}
