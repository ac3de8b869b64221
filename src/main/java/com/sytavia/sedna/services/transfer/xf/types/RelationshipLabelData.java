/*
 * Holds a relationship label as three values: a label type, a property number and a property
 * label. Its string form, equality and hash all use these same three values. Copies are shallow,
 * which is enough here because the fields hold a primitive, a string and a type reference.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.RelationshipLabelType;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("unused")
public class RelationshipLabelData implements Serializable, Cloneable {
    private static final long serialVersionUID = -4553702263715822757L;

    private RelationshipLabelType relationshipLabelType;

    /**
     * Primitive, so it defaults to 0 when the setter is never called.
     */
    private int propertyNumber;
    private String propertyLabel;


    public RelationshipLabelType getRelationshipLabelType() {
        return this.relationshipLabelType;
    }

    public int getPropertyNumber() {
        return this.propertyNumber;
    }

    public String getPropertyLabel() {
        return this.propertyLabel;
    }

    public void setRelationshipLabelType(RelationshipLabelType schemaMetaType) {
        this.relationshipLabelType = schemaMetaType;
    }

    public void setPropertyNumber(int propertyNumber) {
        this.propertyNumber = propertyNumber;
    }

    public void setPropertyLabel(String propertyLabel) {
        this.propertyLabel = propertyLabel;
    }

    @Override
    public String toString() {
        // A null label type gives "null" no matter what the other two fields hold. Otherwise the
        // three values are joined by commas; for example, number 3 and label "Title" produce the
        // type name followed by ",3,Title", and a null label prints as "null".
        return (null == this.relationshipLabelType) ? "null" : (this.relationshipLabelType
                .name() + ',' + this.propertyNumber + ',' + this.propertyLabel);
    }

    @Override
    public int hashCode() {
        // Seed 3 with multiplier 31. With a null type, number 0 and null label, the steps are 3 to
        // 93, then 2883, then 89373.
        int hash = 3;

        hash = 31 * hash + ((getRelationshipLabelType() == null) ? 0 : getRelationshipLabelType().hashCode());
        hash = 31 * hash + getPropertyNumber();
        hash = 31 * hash + ((this.propertyLabel == null) ? 0 : this.propertyLabel.hashCode());

        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (null == object) {
            return false;
        }

        if (object instanceof RelationshipLabelData) {
            RelationshipLabelData relationshipLabelData = (RelationshipLabelData) object;

            // The type is compared by identity, the number by value and the label with a null-safe
            // string comparison, so two null labels match.
            return (getRelationshipLabelType() == relationshipLabelData.getRelationshipLabelType()) && getPropertyNumber() == relationshipLabelData
                    .getPropertyNumber() && StringUtils.equals(this.propertyLabel, relationshipLabelData.propertyLabel);
        }

        return false;
    }

    /**
     * A plain field copy is sufficient, because no field here is mutable.
     */
    protected RelationshipLabelData clone() throws CloneNotSupportedException {
        return (RelationshipLabelData) super.clone();
    }
}
