/*
 * Reads the extra info of an information-object-type change event through SimpleParser.parseInfo
 * and returns the parsed value as the information object type. SUPPORTED_EVENTS names the single
 * event this parser serves.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IChangeInformationObjectTypeAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class ChangeInformationObjectTypeAdditionalInfo extends SimpleParser implements IChangeInformationObjectTypeAdditionalInformation {

	public static final Set<CsbEvent> SUPPORTED_EVENTS;	
	static {
		Set<CsbEvent> events = new HashSet<CsbEvent>();
		events.add(CsbEvent.CHANGE_INF_OBJ_TYPE);
		SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
	}
	
	private String informationObjectId;
	
	public ChangeInformationObjectTypeAdditionalInfo(String eventInfo) throws BlueLineException {
		// Any BlueLineException from parseInfo leaves the constructor, so no object is made for
		// info it rejects.
		this.informationObjectId = parseInfo(eventInfo);
	}


	@Override
	public String getInformationObjectType() {
		return this.informationObjectId;
	}
}
