/*
 * Groups attribute definitions and nested attribute profiles by their IDs on top of the nameable,
 * access-controlled data; the two flags are deprecated but still stored and exposed.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class AttributeProfileData extends NameableAccessControlledData
{

	private static final long serialVersionUID = -3974528126979617805L;

	/**
	 * Both ID arrays are stored and returned by reference with no copy, so callers share them with
	 * this object.
	 */
	private String[] attributeDefinitionIds;
	private String[] attributeProfileIds;
	@Deprecated
	private boolean mandatory;
	@Deprecated
	private boolean readOnly;

	public String[] getAttributeDefinitionIds() {
		return this.attributeDefinitionIds;
	}

	public String[] getAttributeProfileIds() {
		return this.attributeProfileIds;
	}

	@Deprecated
	public boolean isMandatory() {
		return this.mandatory;
	}

	@Deprecated
	public boolean isReadOnly() {
		return this.readOnly;
	}

	public void setAttributeDefinitionIds(String[] attributeDefinitionIds) {
		this.attributeDefinitionIds = attributeDefinitionIds;
	}

	public void setAttributeProfileIds(String[] attributeProfileIds) {
		this.attributeProfileIds = attributeProfileIds;
	}

	@Deprecated
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	@Deprecated
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
