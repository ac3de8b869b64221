/*
 * Reads the extra info of an owner change event through SimpleParser.parseInfo and returns the
 * parsed value as the owner id. SUPPORTED_EVENTS holds the single event this parser serves.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IChangeOwnerAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class ChangeOwnerAdditionalInformation extends SimpleParser implements IChangeOwnerAdditionalInformation {

	public static final Set<CsbEvent> SUPPORTED_EVENTS;	
	static {
		Set<CsbEvent> events = new HashSet<CsbEvent>();
		events.add(CsbEvent.CHANGE_INF_OBJ_OWNER	);
		SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
	}
	
	private String ownerId;
	
	public ChangeOwnerAdditionalInformation(String eventInfo) throws BlueLineException {
		// Any BlueLineException from parseInfo leaves the constructor unhandled.
		this.ownerId = parseInfo(eventInfo);
	}


	@Override
	public String getOwnerId() {
		return this.ownerId;
	}
}
