/*
 * Holds the settings of a relationship definition as a plain data carrier: the source and target
 * object type ids, their subnode and meta types, the kind of target reference, whether the
 * relationship is unidirectional, and a security object type id for relationship objects. Each
 * value passes through a plain getter and setter pair with no validation, derivation or
 * cross-field checks, so any combination, including nulls, is accepted. Naming and access-control
 * data come from NameableAccessControlledData. Equality, hashing and copying are not defined here,
 * so whatever the parent provides applies unchanged.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.NonSchemaMetaType;
import com.sytavia.sedna.base.relationship.SubnodeType;
import com.sytavia.sedna.base.relationship.TargetReferenceType;
import com.sytavia.sedna.base.schema.SchemaMetaType;

@SuppressWarnings("unused")
public class RelationshipDefinitionData

        extends NameableAccessControlledData {
    /**
     * Pins the serialized form of this class; changing it makes streams written with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 3752410506396004585L;

    /**
     * Target-side settings are split across several fields (reference type, object type id,
     * subnode type, schema meta type and non-schema meta type); the class never checks that they
     * agree with each other.
     */
    private TargetReferenceType targetReferenceType;
    private String sourceInformationObjectTypeId;
    private String targetInformationObjectTypeId;
    private SubnodeType sourceSubnodeType;
    private SubnodeType targetSubnodeType;
    private SchemaMetaType sourceMetaType;
    private SchemaMetaType targetMetaType;
    private NonSchemaMetaType targetNonSchemaMetaType;
    /**
     * Primitive, so a freshly built instance is bidirectional (false) until the setter is called.
     */
    private boolean unidirectional;
    /**
     * Kept as a bare string id; nothing here resolves or checks it.
     */
    private String securityObjectTypeIdForRelationshipObjects;

    public String getSourceInformationObjectTypeId() {
        return this.sourceInformationObjectTypeId;
    }

    public String getTargetInformationObjectTypeId() {
        return this.targetInformationObjectTypeId;
    }

    public SubnodeType getSourceSubnodeType() {
        return this.sourceSubnodeType;
    }

    public SchemaMetaType getSourceMetaType() {
        return this.sourceMetaType;
    }

    public SchemaMetaType getTargetMetaType() {
        return this.targetMetaType;
    }

    public NonSchemaMetaType getTargetNonSchemaMetaType() {
        return this.targetNonSchemaMetaType;
    }

    public boolean isUnidirectional() {
        return this.unidirectional;
    }

    public String getSecurityObjectTypeIdForRelationshipObjects() {
        return this.securityObjectTypeIdForRelationshipObjects;
    }

    public TargetReferenceType getTargetReferenceType() {
        return this.targetReferenceType;
    }

    public SubnodeType getTargetSubnodeType() {
        return this.targetSubnodeType;
    }

    /**
     * Setters accept null for every reference-typed field, and the matching getter then returns
     * null.
     */
    public void setTargetReferenceType(TargetReferenceType targetReferenceType) {
        this.targetReferenceType = targetReferenceType;
    }

    public void setSourceInformationObjectTypeId(String sourceInformationObjectTypeId) {
        this.sourceInformationObjectTypeId = sourceInformationObjectTypeId;
    }

    public void setTargetInformationObjectTypeId(String targetInformationObjectTypeId) {
        this.targetInformationObjectTypeId = targetInformationObjectTypeId;
    }

    public void setSourceSubnodeType(SubnodeType sourceSubnodeType) {
        this.sourceSubnodeType = sourceSubnodeType;
    }

    public void setTargetSubnodeType(SubnodeType targetSubnodeType) {
        this.targetSubnodeType = targetSubnodeType;
    }

    public void setSourceMetaType(SchemaMetaType sourceMetaType) {
        this.sourceMetaType = sourceMetaType;
    }

    public void setTargetMetaType(SchemaMetaType targetMetaType) {
        this.targetMetaType = targetMetaType;
    }

    public void setTargetNonSchemaMetaType(NonSchemaMetaType targetNonSchemaMetaType) {
        this.targetNonSchemaMetaType = targetNonSchemaMetaType;
    }

    public void setUnidirectional(boolean unidirectional) {
        this.unidirectional = unidirectional;
    }

    public void setSecurityObjectTypeIdForRelationshipObjects(String securityObjectTypeIdForRelationshipObjects) {
        this.securityObjectTypeIdForRelationshipObjects = securityObjectTypeIdForRelationshipObjects;
    }
}
