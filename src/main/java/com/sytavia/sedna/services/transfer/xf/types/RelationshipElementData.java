/*
 * Describes one end of a relationship as a pair: a versioned object reference and a schema meta
 * type. The clone, equals and hashCode methods all work on these same two fields, so copies
 * compare equal to their source and hash the same. The string form adds both values, in fixed
 * order, after whatever the DTO parent already reports. Subclasses inherit all of this, including
 * the equality rule.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.SchemaMetaType;

import java.io.Serializable;
import java.util.Iterator;

public class RelationshipElementData
        extends DTO
        implements Serializable, Cloneable {
    private static final long serialVersionUID = 5343001935667237885L;

    /**
     * Mutable reference object; clone deep-copies it so that copies never share it with the
     * original.
     */
    private VersionedInformationObjectReferenceData objectReference;

    private SchemaMetaType schemaMetaType;

    public VersionedInformationObjectReferenceData getObjectReference() {
        return this.objectReference;
    }

    public SchemaMetaType getSchemaMetaType() {
        return this.schemaMetaType;
    }

    public void setObjectReference(VersionedInformationObjectReferenceData objectReference) {
        this.objectReference = objectReference;
    }

    public void setSchemaMetaType(SchemaMetaType schemaMetaType) {
        this.schemaMetaType = schemaMetaType;
    }

    /**
     * Starts from the inherited field copy and then replaces the object reference with its own
     * clone. A null reference is left null, so cloning never fails on that field.
     */
    @Override
    protected RelationshipElementData clone() throws CloneNotSupportedException {
        RelationshipElementData that = (RelationshipElementData) super.clone();
        that.setSchemaMetaType(getSchemaMetaType());
        if (null != getObjectReference()) {
            that.setObjectReference(getObjectReference().clone());
        }
        return that;
    }

    /**
     * Uses instanceof, so a subclass instance equals a plain instance whenever both fields match;
     * fields added by subclasses do not take part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof RelationshipElementData))
            return false;

        RelationshipElementData that = (RelationshipElementData) o;

        // Null-safe comparison: two null references count as equal, and a null on one side only
        // makes the objects unequal.
        if (objectReference != null ? !objectReference.equals(that.objectReference) : that.objectReference != null) {
            return false;
        }
        // The meta type is compared by identity, not with equals.
        if (schemaMetaType != that.schemaMetaType) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal objects get equal hashes.
        // With both fields null the result is 0.
        int result = objectReference != null ? objectReference.hashCode() : 0;
        result = 31 * result + (schemaMetaType != null ? schemaMetaType.hashCode() : 0);
        return result;
    }

    /**
     * Order matters: the reference is listed before the meta type in the string form. The first
     * entry has no name argument, and the second is labelled "metaType".
     */
    private static final Property[] TO_STRING_PROPERTIES = {
            new Property<RelationshipElementData>() {
                @Override
                public Object getValue(RelationshipElementData bean) throws Exception {
                    return bean.getObjectReference();
                }
            },
            new Property<RelationshipElementData>("metaType") {
                @Override
                public Object getValue(RelationshipElementData bean) throws Exception {
                    return bean.getSchemaMetaType();
                }
            }
    };

    /**
     * The parent's properties come first and this class's two follow.
     */
    @Override
    protected Iterator<Property> getToStringProperties() {
        return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
    }
}
