/*
 * Mutable holder describing an event: its name, the schema meta types it applies to, whether it is
 * public, and a related object type name, filled either through the four-argument constructor or
 * through the no-argument constructor and setters.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.EventInformation;
import com.sytavia.sedna.client.model.SchemaMetaType;

import java.util.List;

/**
 * Implements an {@link EventInformation}.
 */
public class EventInformationImpl implements EventInformation {

    private String eventName;
    private List<SchemaMetaType> schemaMetaTypes;
    private boolean isPublic;
    private String className;

    public EventInformationImpl(String eventName, List<SchemaMetaType> schemaMetaType, boolean isPublic, String className) {
        this.eventName = eventName;
        // Stores the caller's list reference as is, so later changes to that list show through
        // getSchemaMetaTypes.
        this.schemaMetaTypes = schemaMetaType;
        this.isPublic = isPublic;
        this.className = className;
    }

    public EventInformationImpl() {}

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public List<SchemaMetaType> getSchemaMetaTypes() {
        return schemaMetaTypes;
    }

    public void setSchemaMetaTypes(List<SchemaMetaType> schemaMetaTypes) {
        this.schemaMetaTypes = schemaMetaTypes;
    }

    public boolean getPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public String getRelatedObjectTypeName() {
        // Returns the value passed as className to the constructor or setter.
        return className;
    }

    public void setRelatedObjectTypeName(String className) {
        this.className = className;
    }
}
