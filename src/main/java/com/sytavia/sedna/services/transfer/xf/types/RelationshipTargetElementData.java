/*
 * Extends the relationship element with an external reference string and an external non-schema
 * meta type, both held through plain accessors.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.NonSchemaMetaType;

@SuppressWarnings("unused")
public class RelationshipTargetElementData extends RelationshipElementData {
    private static final long serialVersionUID = -1721770422933630506L;

    private String externalReference;
    private NonSchemaMetaType externalMetaType;

    public String getExternalReference() {
        return this.externalReference;
    }

    public NonSchemaMetaType getExternalMetaType() {
        return this.externalMetaType;
    }

    public void setExternalMetaType(NonSchemaMetaType externalMetaType) {
        this.externalMetaType = externalMetaType;
    }

    public void setExternalReference(String externalReference) {
        this.externalReference = externalReference;
    }

    /**
     * Adds no copying of its own: the two external fields are carried over only by the inherited
     * field copy, and the parent still deep-copies the object reference. The inherited equals and
     * hashCode ignore both external fields.
     */
    @Override
    protected RelationshipTargetElementData clone() throws CloneNotSupportedException {
        return (RelationshipTargetElementData) super.clone();
    }
}
