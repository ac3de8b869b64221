/*
 * Presents a server TimeSlice as an ITimeslice, forwarding the ID and name and mapping the
 * server's scope onto TimesliceScope. The fully qualified name is looked up once, in the
 * constructor, and cached; the display string is the name translated through the session.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.notification.ITimeslice;
import com.sytavia.blueline.notification.TimesliceScope;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.TimeSlice;

public class Timeslice implements ITimeslice {
	private TimeSlice sednaTimeslice;
	private Session session;
	private String cacheFullyQualifiedName;

	public Timeslice(Session session, TimeSlice timeslice) {
		sednaTimeslice = timeslice;
		this.session = session;
		// sednaTimeslice must be assigned before this line because getName reads it; the name is
		// computed once, so later metadata changes are not reflected.
		cacheFullyQualifiedName = session.getMetaDataService()
				.getFullyQualifiedName(sednaTimeslice.getNamespaceId(),
						getName());
	}

	@Override
	public String getID() {
		return sednaTimeslice.getSednaId();
	}

	@Override
	public String getName() {
		return sednaTimeslice.getName();
	}

	@Override
	public String getFullyQualifiedName() {
		return cacheFullyQualifiedName;
	}

	@Override
	public TimesliceScope getScope() {
		// A null scope is answered before the switch, since switching on a null enum throws
		// NullPointerException.
		if (sednaTimeslice.getTimeSliceScope() == null) {
			return TimesliceScope.UNKNOWN;
		}
		switch (sednaTimeslice.getTimeSliceScope()) {
			case NOTIFY_WORKBASKET:
				return TimesliceScope.NOTIFICATION_WORKBASKET_SUBSCRIPTION;
			case NOTIFY_SEARCH:
				return TimesliceScope.NOTIFICATION_QUERY_SUBSCRIPTION;
			case NOTIFY_OBJECT:
				return TimesliceScope.NOTIFICATION_OBJECT_SUBSCRIPTION;
			case AGENT:
				return TimesliceScope.AGENT;
			case FIPS:
				return TimesliceScope.FIPS;
			case FULLTEXT:
				return TimesliceScope.FULLTEXT;
			case INTERNAL:
				return TimesliceScope.INTERNAL;
			case REPORTING:
				return TimesliceScope.REPORTING;
			case AUDIT:
				return TimesliceScope.AUDIT_TRAIL;
			case WORKFLOW:
				return TimesliceScope.WORKFLOW;
			case REPLICATION_ILM:
				return TimesliceScope.REPLICATION_AND_ILM;
			case ANY:
				return TimesliceScope.ANY;
		}
		// Reached for any scope value not listed in the switch.
		return TimesliceScope.UNKNOWN;
	}

	@Override
	public String getDisplayString() {
		// The raw name, not the fully qualified name, is what gets translated.
		return session.getTranslatedText(getName());
	}
}
