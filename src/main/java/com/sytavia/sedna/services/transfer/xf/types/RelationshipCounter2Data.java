/*
 * Extends the relationship count with a target reference type and a non-schema meta type. The
 * uuid, version number and count stay in RelationshipCounterData. Each constructor passes those
 * three on to the matching parent constructor and then stores the two extra values.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.NonSchemaMetaType;
import com.sytavia.sedna.base.relationship.TargetReferenceType;

public class RelationshipCounter2Data extends RelationshipCounterData {

	/**
	 * Fixes the serialized form's version id for this subclass, separately from the parent's own
	 * id.
	 */
	private static final long serialVersionUID = 763770167232388971L;
	
	private TargetReferenceType targetReferenceType;
	
	private NonSchemaMetaType nonSchemaMetaType;
	
	public RelationshipCounter2Data() {
		super();
	}

	/**
	 * Calls the parent's two-argument constructor, so versionNumber stays null.
	 */
	public RelationshipCounter2Data(String uuid, int nrOfRelationships, TargetReferenceType targetReferenceType, NonSchemaMetaType nonSchemaMetaType) {
		super(uuid,nrOfRelationships);
		this.targetReferenceType = targetReferenceType;
		this.nonSchemaMetaType = nonSchemaMetaType;
	}

	public RelationshipCounter2Data(String uuid, String versionNumber, int nrOfRelationships,TargetReferenceType targetReferenceType, NonSchemaMetaType nonSchemaMetaType) {
		super(uuid, versionNumber,nrOfRelationships);
		this.targetReferenceType = targetReferenceType;
		this.nonSchemaMetaType = nonSchemaMetaType;
	}

	/**
	 * The parent's clone calls Object.clone, which keeps the runtime class, so the cast cannot
	 * fail. The copy is shallow: both enum references are shared, as are the parent's strings.
	 */
	@Override
	protected RelationshipCounter2Data clone() throws CloneNotSupportedException {
		return (RelationshipCounter2Data) super.clone();
	}
    
	public TargetReferenceType getTargetReferenceType() {
		return targetReferenceType;
	}

	public void setTargetReferenceType(TargetReferenceType targetReferenceType) {
		this.targetReferenceType = targetReferenceType;
	}

	public NonSchemaMetaType getNonSchemaMetaType() {
		return nonSchemaMetaType;
	}

	public void setNonSchemaMetaType(NonSchemaMetaType nonSchemaMetaType) {
		this.nonSchemaMetaType = nonSchemaMetaType;
	}

}
