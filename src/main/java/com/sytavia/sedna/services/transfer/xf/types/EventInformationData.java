/*
 * Bundles an event name with its schema meta types, a public flag and a related type name for
 * transfer; the fields are filled by the four-argument constructor or by the setters and read back
 * unchanged.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.SchemaMetaType;

import java.util.List;

/**
 * DTO used for packing an event and its related SchemaMetaTypes
 */
public class EventInformationData extends DTO
{
	private String				eventName;
	private List<SchemaMetaType>	schemaMetaTypes;
	private boolean				isPublic;
	private String				className;

	/**
	 * Assigns the fields directly; the list is stored as passed, so later changes by the caller
	 * show through getSchemaMetaTypes.
	 */
	public EventInformationData(String eventName, List<SchemaMetaType> schemaMetaTypes, boolean isPublic, String className)
	{
		this.eventName = eventName;
		this.schemaMetaTypes = schemaMetaTypes;
		this.isPublic = isPublic;
		this.className = className;
	}

	public EventInformationData()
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

	public List<SchemaMetaType> getSchemaMetaTypes()
	{
		return schemaMetaTypes;
	}

	public void setSchemaMetaTypes(List<SchemaMetaType> schemaMetaTypes)
	{
		this.schemaMetaTypes = schemaMetaTypes;
	}

	public boolean getPublic()
	{
		return isPublic;
	}

	public void setPublic(boolean aPublic)
	{
		this.isPublic = aPublic;
	}

	/**
	 * Exposes the className field under the bean property name relatedObjectTypeName, so
	 * bean-style tools see that name and not className.
	 */
	public String getRelatedObjectTypeName()
	{
		return this.className;
	}

	public void setRelatedObjectTypeName(String className)
	{
		this.className = className;
	}

}
