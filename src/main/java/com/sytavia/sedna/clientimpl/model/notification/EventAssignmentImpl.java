package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.notification.EventAssignment;

import java.util.Arrays;

/**
 * Plain holder pairing one notification event name with the schema meta types it is assigned to.
 * The array is stored and returned as given.
 */
public class EventAssignmentImpl implements EventAssignment {

	private String eventName;
	private SchemaMetaType[] assignedSchemaMetaTypes;

	public EventAssignmentImpl(String eventName, SchemaMetaType[] assignedSchemaMetaTypes) {
		this.eventName = eventName;
		this.assignedSchemaMetaTypes = assignedSchemaMetaTypes;
	}

	@Override
	public String getEventName() {
		return eventName;
	}

	@Override
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	@Override
	public SchemaMetaType[] getAssignedSchemaMetaTypes() {
		return assignedSchemaMetaTypes;
	}

	@Override
	public void setAssignedSchemaMetaTypes(SchemaMetaType[] assignedSchemaMetaTypes) {
		this.assignedSchemaMetaTypes = assignedSchemaMetaTypes;
	}

	@Override
	public String toString() {
		return "EventAssignment(" + eventName + " -> " + Arrays.toString(assignedSchemaMetaTypes) + ")";
	}
}
