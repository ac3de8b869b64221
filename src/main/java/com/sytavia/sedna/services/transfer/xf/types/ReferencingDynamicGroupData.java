/*
 * Extends DynamicGroupData with the id of a referenced object and the kind of reference.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.orga.ReferencingDynamicGroupType;

public class ReferencingDynamicGroupData extends DynamicGroupData {

	private String referencedObjectId;
	
	private ReferencingDynamicGroupType referencingDynamicGroupType;

	public void setReferencedObjectId(String uuid) {
		this.referencedObjectId = uuid;
	}
	
	public String getReferencedObjectId() {
		return referencedObjectId;
	}

	/**
	 * The accessor pair is named ReferenceType but reads and writes the
	 * referencingDynamicGroupType field.
	 */
	public ReferencingDynamicGroupType getReferenceType() {
		return referencingDynamicGroupType;
	}

	public void setReferenceType(ReferencingDynamicGroupType referenceType) {
		this.referencingDynamicGroupType = referenceType;
	}
	
}
