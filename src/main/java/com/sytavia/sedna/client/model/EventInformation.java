package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * getPublic tells whether a client may raise the event, and getSchemaMetaTypes lists the event's
 * fields.
 */
public interface EventInformation
{

	/**
	* Returns the name of the event type.
	* @return Name of event type.
	*/
	String getEventName();

	/**
	 * Returns the schema types fields of the event.
	 * @return The schema meta types.
	 */
	List<SchemaMetaType> getSchemaMetaTypes();

	/**
	 * Returns if the event can be raised in a client.
	 * @return <code>true</code> if event can be raised in a client, <code>false</code> otherwise.
	 */
	boolean getPublic();

	/**
	 * Returns the name of the type of the objects related to the raised event.
	 * @return Name of type of the related objects.
	 */
	String getRelatedObjectTypeName();
}
