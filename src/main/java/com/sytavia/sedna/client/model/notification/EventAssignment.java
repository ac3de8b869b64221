/*
 * Mutable pairing of one event name with an array of assigned schema meta types.
 */
package com.sytavia.sedna.client.model.notification;

import com.sytavia.sedna.client.model.SchemaMetaType;

public interface EventAssignment {

	String getEventName();

	void setEventName(String eventName);

	SchemaMetaType[] getAssignedSchemaMetaTypes();

	void setAssignedSchemaMetaTypes(SchemaMetaType[] assignedSchemaMetaTypes);

}
