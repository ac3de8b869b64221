/*
 * Parses the extra info of four deletion events into a display name and a display type. The info
 * is split on '^'; its first field must be the format marker "A", and the next two fields, where
 * present, give the name and the type.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IDeletionAdditionalInformation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DeletionAdditionalInformation implements IDeletionAdditionalInformation {

	public static final Set<CsbEvent> SUPPORTED_EVENTS;

	private static final String SEPARATOR = "^";
	private static final String FORMAT_A = "A";
	static {
		Set<CsbEvent> events = new HashSet<CsbEvent>();
		events.add(CsbEvent.DELETE_DOCUMENT);
		events.add(CsbEvent.DELETE_COMPOUND_ENTITY);
		events.add(CsbEvent.DELETE_PROCESS_INSTANCE);
		events.add(CsbEvent.DELETE_DOCUMENT_PRIVILEGED);
		SUPPORTED_EVENTS = Collections.unmodifiableSet(events);
	}

	private String displayName;
	private String displayType;

	public DeletionAdditionalInformation(String eventInfo) throws BlueLineException {
		parse(eventInfo);
	}

	@Override
	public String getDisplayName() {
		return this.displayName;
	}

	@Override
	public String getDisplayType() {
		return this.displayType;
	}

	private void parse(String eventInfo) throws BlueLineException {
		// A null info leaves both display name and display type null.
		if (null == eventInfo) {
			return;
		}
		String[] split = eventInfo.split("\\^");
		if (split.length > 0) {
			if (!FORMAT_A.equals(split[0])) {
				// Any first field other than "A" is rejected, so "B^x^y" throws.
				throw new BlueLineException("Unsupported format encountered! Could not parse the event information: " + eventInfo);
			}
			// For "A^Report^Document" this sets displayName "Report" and displayType "Document";
			// for "A^Report" only the name is set and the type stays null.
			int index = 1;
			if (split.length > index && null != split[index]) {
				displayName = split[index];
				index = 2;
				if (split.length > index && null != split[index]) {
					displayType = split[index];
				}
			}
		}
	}

}
