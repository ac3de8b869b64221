/*
 * Mutable holder for a numeric id, a string id and a SchemaMetaType, each read and changed through
 * its own getter and setter.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AuditNumericId;
import com.sytavia.sedna.client.model.SchemaMetaType;

public class AuditNumericIdImpl implements AuditNumericId {

    private Long numericId;
    private String id;
    private SchemaMetaType schemaMetaType;

    /**
     * Leaves all three values null; callers fill them in through the setters.
     */
    public AuditNumericIdImpl() {

    }

    /**
     * None of the constructors sets id, which stays null until setId is called.
     */
    public AuditNumericIdImpl(Long numericId, SchemaMetaType schemaMetaType) {
        this.numericId = numericId;
        this.schemaMetaType = schemaMetaType;
    }

    public AuditNumericIdImpl(Long numericId) {
        this.numericId = numericId;
    }


    public AuditNumericIdImpl(SchemaMetaType schemaMetaType) {
        this.schemaMetaType = schemaMetaType;
    }

    @Override
    public Long getNumericId() {
        return numericId;
    }

    @Override
    public void setNumericId(Long numericId) {
        this.numericId = numericId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public SchemaMetaType getMetaType() {
        return schemaMetaType;
    }

    @Override
    public void setMetaType(SchemaMetaType metaType) {
        this.schemaMetaType = metaType;
    }
}
