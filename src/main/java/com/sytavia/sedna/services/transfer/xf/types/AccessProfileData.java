/*
 * Abstract base for access profile transfer types, adding a description and a default flag to the
 * nameable access-controlled data.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Abstract parent of AccessProfile type DTOs.
 */
public abstract class AccessProfileData extends NameableAccessControlledData {
	
	private static final long serialVersionUID = -5094964563607967982L;
	
	private String description;
	private boolean isDefault;
	
	public String getDescription() {
		return description;
	}
	
	public boolean isDefault() {
		return this.isDefault;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setDefault(boolean value) {
		this.isDefault = value;
	}

}
