/*
 * Serializable, cloneable description of a subnode: its type, a reference to an information object
 * and an external reference string. Cloning keeps the type and string as the same references but
 * gives the copy its own clone of the information object reference rather than sharing it.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.SubnodeType;

import java.io.Serializable;

public class SubnodeData implements Serializable, Cloneable {

    private static final long serialVersionUID = -9174002163036961003L;

    private SubnodeType subnodeType;

    private InformationObjectReferenceData informationObjectReference;

    private String externalReference;

    public SubnodeType getSubnodeType() {
        return this.subnodeType;
    }

    public InformationObjectReferenceData getInformationObjectReference() {
        return this.informationObjectReference;
    }

    public String getExternalReference() {
        return this.externalReference;
    }

    public void setSubnodeType(SubnodeType subnodeType) {
        this.subnodeType = subnodeType;
    }

    public void setInformationObjectReference(InformationObjectReferenceData informationObjectReference) {
        this.informationObjectReference = informationObjectReference;
    }

    public void setExternalReference(String externalReference) {
        this.externalReference = externalReference;
    }

    @Override
    protected SubnodeData clone() throws CloneNotSupportedException {
        // super.clone copies fields one by one; the next line replaces only the information object
        // reference, and a null reference stays null instead of being cloned.
        SubnodeData c = (SubnodeData) super.clone();
        c.setInformationObjectReference(getInformationObjectReference() == null ? null : getInformationObjectReference().clone());
        return c;
    }
}
