/*
 * Reads the extra info of a life-cycle-state change event through SimpleParser.parseInfo and
 * returns the parsed value as the life cycle state. SUPPORTED_EVENTS holds the single event this
 * parser serves.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IChangeLifeCycleStateAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class ChangeLifeCycleStateAdditionalInformation extends SimpleParser implements IChangeLifeCycleStateAdditionalInformation {
	public static final Set<CsbEvent> SUPPORTED_EVENTS;	
	static {
		Set<CsbEvent> events = new HashSet<CsbEvent>();
		events.add(CsbEvent.CHANGE_LIFE_CYCLE_STATE	);
		SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
	}
	
	private String ownerId;
	
	public ChangeLifeCycleStateAdditionalInformation(String eventInfo) throws BlueLineException {
		// Any BlueLineException from parseInfo leaves the constructor unhandled.
		this.ownerId = parseInfo(eventInfo);
	}


	@Override
	public String getLifeCycleState() {
		return this.ownerId;
	}
}
