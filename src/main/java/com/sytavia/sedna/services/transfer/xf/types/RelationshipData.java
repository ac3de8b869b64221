/*
 * RelationshipData holds the transferable state of one relationship: identity inherited from
 * IdentifiableData, source and target element data, optional source and target subnodes, audit
 * dates and users, logical-deletion markers, a definition id, label, tag and custom property
 * strings. Getters and setters hand references in and out without copying. Only clone makes
 * copies: it starts from super.clone() and then replaces the nested data objects, dates and
 * property array with copies. Debug output extends the superclass's toString properties with the
 * source and target elements.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.TargetReferenceType;

import java.util.Date;
import java.util.Iterator;

@SuppressWarnings("unused")
public class RelationshipData extends IdentifiableData {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 1631424056288093607L;

    private TargetReferenceType targetReferenceType;

    private boolean unidirectional;
    private Date creationDate;

    private String createdBy;
    private Date logicalDeletedAt;

    private String logicalDeletedBy;
    private String relationshipDefinitionId;

    private String label;
    private String tag;
    private String[] customProperties;

    private RelationshipElementData sourceElement;
    private RelationshipTargetElementData targetElement;

    private SubnodeData sourceSubnode;
    private SubnodeData targetSubnode;

    private String temporaryId;

    @Override
    public RelationshipData clone() throws CloneNotSupportedException {
        // super.clone() supplies the copy with the field values. The lines below replace the
        // mutable references so the copy does not share them. Fields not replaced here, such as
        // label, tag, temporaryId and targetReferenceType, keep the copied references.
        RelationshipData that = (RelationshipData) super.clone();
        // Each nested object is cloned only when present. A null field stays null in the copy
        // instead of causing a NullPointerException.
        that.setSourceElement((this.sourceElement != null) ?
                getSourceElement().clone() :
                null);
        that.setSourceSubnode((getSourceSubnode() != null) ? getSourceSubnode().clone() : null);
        that.setTargetElement((getTargetElement() != null) ? getTargetElement().clone() : null);
        that.setTargetSubnode((getTargetSubnode() != null) ? getTargetSubnode().clone() : null);
        // Date is mutable, so each date is copied. Date.clone() returns Object, which is why the
        // cast is needed.
        that.setCreationDate((getCreationDate() != null) ? (Date) getCreationDate().clone() : null);
        that.setLogicalDeletedAt((getLogicalDeletedAt() != null) ? (Date) getLogicalDeletedAt().clone() : null);
        // The modification date comes from the superclass. super.clone() copies only the
        // reference, so without this line both objects would share and mutate the same Date.
        that.setModificationDate((getModificationDate() != null) ? (Date) getModificationDate().clone() : null);
        // Cloning the array is shallow: the copy has a new array holding the same String elements.
        // Because Strings cannot be changed, the copy is still independent.
        that.setCustomProperties((getCustomProperties() != null) ?
                getCustomProperties().clone() :
                null);

        // The caller receives an object whose element data, subnode data, dates and property array
        // are all separate copies from this one's.
        return that;
    }

    public RelationshipElementData getSourceElement() {
        return this.sourceElement;
    }

    public RelationshipTargetElementData getTargetElement() {
        return this.targetElement;
    }

    public TargetReferenceType getTargetReferenceType() {
        return this.targetReferenceType;
    }

    public boolean isUnidirectional() {
        return this.unidirectional;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public Date getLogicalDeletedAt() {
        return this.logicalDeletedAt;
    }

    public String getLogicalDeletedBy() {
        return this.logicalDeletedBy;
    }

    public SubnodeData getSourceSubnode() {
        return this.sourceSubnode;
    }

    public SubnodeData getTargetSubnode() {
        return this.targetSubnode;
    }

    public String getRelationshipDefinitionId() {
        return this.relationshipDefinitionId;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Returns the internal array, not a copy, so writing into it changes this object.
     */
    public String[] getCustomProperties() {
        return this.customProperties;
    }

    public void setTargetReferenceType(TargetReferenceType targetReferenceType) {
        this.targetReferenceType = targetReferenceType;
    }

    public void setUnidirectional(boolean unidirectional) {
        this.unidirectional = unidirectional;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * The given Date is stored without copying, so a caller that later changes that Date also
     * changes this object.
     */
    public void setLogicalDeletedAt(Date logicalDeletedAt) {
        this.logicalDeletedAt = logicalDeletedAt;
    }

    public void setLogicalDeletedBy(String logicalDeletedBy) {
        this.logicalDeletedBy = logicalDeletedBy;
    }

    public void setRelationshipDefinitionId(String relationshipDefinitionId) {
        this.relationshipDefinitionId = relationshipDefinitionId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The array reference is stored as given. Writes into the caller's array therefore show up
     * here until the next clone.
     */
    public void setCustomProperties(String[] customProperties) {
        this.customProperties = customProperties;
    }

    public void setSourceElement(RelationshipElementData sourceElement) {
        this.sourceElement = sourceElement;
    }

    public void setTargetElement(RelationshipTargetElementData targetElement) {
        this.targetElement = targetElement;
    }

    public void setSourceSubnode(SubnodeData sourceSubnode) {
        this.sourceSubnode = sourceSubnode;
    }

    public void setTargetSubnode(SubnodeData targetSubnode) {
        this.targetSubnode = targetSubnode;
    }

    public String getTemporaryId() {
        return temporaryId;
    }

    public void setTemporaryId(String temporaryId) {
        this.temporaryId = temporaryId;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    /**
     * As with the other dates, the reference is kept directly, and only clone makes a separate
     * copy.
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * These are appended after the superclass's toString properties. Adding a field to toString
     * means adding a Property here.
     */
    private static final Property[] TO_STRING_PROPERTIES = {
            new Property<RelationshipData>("source") {
                @Override
                public Object getValue(RelationshipData bean) throws Exception {
                    // The element object itself is returned, possibly null, so its own
                    // representation decides how it appears in the output.
                    return bean.getSourceElement();
                }
            },
            new Property<RelationshipData>("target") {
                @Override
                public Object getValue(RelationshipData bean) throws Exception {
                    return bean.getTargetElement();
                }
            }
    };

    @Override
    protected Iterator<Property> getToStringProperties() {
        // The superclass's properties are fetched on each call, so the output lists them first and
        // then source and target, in array order.
        return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
    }
}
