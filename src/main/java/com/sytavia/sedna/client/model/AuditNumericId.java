/*
 * Mutable holder that ties a boxed numeric ID to a string ID and a schema meta type.
 */
package com.sytavia.sedna.client.model;

public interface AuditNumericId {
    Long getNumericId();

    void setNumericId(final Long numericId);

    String getId();

    void setId(final String id);

    SchemaMetaType getMetaType();

    void setMetaType(final SchemaMetaType type);
}
