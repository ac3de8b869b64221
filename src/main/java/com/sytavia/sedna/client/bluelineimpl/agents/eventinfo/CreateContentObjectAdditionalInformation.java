/*
 * Reads the extra info of a content-object creation event through SimpleParser.parseInfo and
 * returns the parsed value as the content object id. SUPPORTED_EVENTS holds the single event it
 * serves.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.ICreateContentObjectAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class CreateContentObjectAdditionalInformation extends SimpleParser implements ICreateContentObjectAdditionalInformation {

	public static final Set<CsbEvent> SUPPORTED_EVENTS;	
	static {
		Set<CsbEvent> events = new HashSet<CsbEvent>();
		events.add(CsbEvent.CREATE_CONTENT_OBJECT);
		SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
	}
	
	private String contentObjectId;
	
	public CreateContentObjectAdditionalInformation(String eventInfo) throws BlueLineException {
		// Any BlueLineException from parseInfo leaves the constructor unhandled.
		this.contentObjectId = parseInfo(eventInfo);
	}
	
	@Override
	public String getContentObjectId() {
		return contentObjectId;
	}

}
