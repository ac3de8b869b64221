/*
 * Keeps the extra info of a task completion event as its decision code. SUPPORTED_EVENTS covers
 * both normal completion and completion with error.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.ICompleteTaskAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class CompleteTaskAdditionalInformation extends SimpleParser implements ICompleteTaskAdditionalInformation {

	public static final Set<CsbEvent> SUPPORTED_EVENTS;	
	static {
		Set<CsbEvent> events = new HashSet<CsbEvent>();
		events.add(CsbEvent.COMPLETE_TASK);
		events.add(CsbEvent.COMPLETE_TASK_WITH_ERROR);
		SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
	}
	
	private final String decisionCode;
	
	public CompleteTaskAdditionalInformation(String eventInfo) {
		// The info string is stored as it comes, without parseInfo, so a null info gives a null
		// decision code.
		this.decisionCode = eventInfo;
	}

	@Override
	public String getDecisionCode() {
		return this.decisionCode;
	}

}
