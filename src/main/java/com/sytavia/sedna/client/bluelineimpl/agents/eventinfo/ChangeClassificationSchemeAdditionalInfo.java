/*
 * Reads the extra info of a classification-scheme change event through SimpleParser.parseInfo and
 * hands the parsed value out as the classification scheme. SUPPORTED_EVENTS names the single event
 * this parser serves.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IChangeClassificationSchemeAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class ChangeClassificationSchemeAdditionalInfo extends SimpleParser implements IChangeClassificationSchemeAdditionalInformation {

	public static final Set<CsbEvent> SUPPORTED_EVENTS;	
	static {
		Set<CsbEvent> events = new HashSet<CsbEvent>();
		events.add(CsbEvent.CHANGE_ENTITY_CLASSIFICATION_SCHEME);
		SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
	}
	
	private String ownerId;
	
	public ChangeClassificationSchemeAdditionalInfo(String eventInfo) throws BlueLineException {
		// Any BlueLineException from parseInfo leaves the constructor, so no object is made for
		// info it rejects.
		this.ownerId = parseInfo(eventInfo);
	}


	@Override
	public String getClassificationScheme() {
		return this.ownerId;
	}
}
