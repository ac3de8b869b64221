/*
 * Pairs an event name with the schema meta types assigned to it; the two-argument constructor and
 * the setters fill the same two fields.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.SchemaMetaType;

public class EventAssignmentData extends DTO
{
	private String				eventName;
	private SchemaMetaType[]	assignedSchemaMetaTypes;

	public EventAssignmentData(String eventName, SchemaMetaType[] assignedSchemaMetaTypes)
	{
		// Goes through the setters, so the caller's array is kept as passed, not copied.
		setAssignedSchemaMetaTypes(assignedSchemaMetaTypes);
		setEventName(eventName);
	}

	public EventAssignmentData()
	{
	}

	public String getEventName()
	{
		return eventName;
	}

	public void setEventName(String eventName)
	{
		this.eventName = eventName;
	}

	public SchemaMetaType[] getAssignedSchemaMetaTypes()
	{
		return assignedSchemaMetaTypes;
	}

	public void setAssignedSchemaMetaTypes(SchemaMetaType[] assignedSchemaMetaTypes)
	{
		this.assignedSchemaMetaTypes = assignedSchemaMetaTypes;
	}

}
