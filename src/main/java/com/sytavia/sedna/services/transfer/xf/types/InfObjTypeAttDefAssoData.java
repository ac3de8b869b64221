package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Links a type to one attribute definition through four flags: mandatory, read-only, inherited and
 * added separately. All four default to false until set.
 */
public class InfObjTypeAttDefAssoData extends ModifiableData {

	private static final long serialVersionUID = 2654144496025428936L;

	private String attributeDefinitionId;
	private boolean isMandatory;
	private boolean isReadonly;
	private boolean isInherited;
	private boolean isAddedSeparately;

	public InfObjTypeAttDefAssoData() {
	}

	public void setAttributeDefinitionId(String id) {
		this.attributeDefinitionId = id;
	}

	public String getAttributeDefinitionId() {
		return this.attributeDefinitionId;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public boolean isMandatory() {
		return this.isMandatory;
	}

	public void setReadonly(boolean isReadonly) {
		this.isReadonly = isReadonly;
	}

	public boolean isReadonly() {
		return this.isReadonly;
	}

	public void setInherited(boolean isInherited) {
		this.isInherited = isInherited;
	}

	public boolean isInherited() {
		return this.isInherited;
	}

	public void setAddedSeparately(boolean isAddedSeparately) {
		this.isAddedSeparately = isAddedSeparately;
	}

	public boolean isAddedSeparately() {
		return this.isAddedSeparately;
	}

	/**
	 * Returns {@code false} always: An "InformationObjectTypeAssociationData" is not modifiable.
	 */
	public static boolean isModifiable() {
		return false;
	}
}
