/*
 * Records how many relationships an object has, keyed by uuid and optionally by version number. It
 * is serializable and can be cloned through a protected clone.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class RelationshipCounterData implements Serializable , Cloneable {

	private static final long serialVersionUID = 1974764191849806324L;
	
	private String uuid;
	
	private String versionNumber;
	
	private int nrOfRelationships;
	
	public RelationshipCounterData() {
		super();
	}

	/**
	 * Leaves versionNumber null. A count built this way is not tied to any version.
	 */
	public RelationshipCounterData(String uuid, int nrOfRelationships) {
		this.uuid = uuid;
		this.nrOfRelationships = nrOfRelationships;
	}

	public RelationshipCounterData(String uuid, String versionNumber, int nrOfRelationships) {
		this.uuid = uuid;
		this.versionNumber = versionNumber;
		this.nrOfRelationships = nrOfRelationships;
	}

	public String getUuid() {
		return uuid;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public int getNrOfRelationships() {
		return nrOfRelationships;
	}

	/**
	 * Implementing Cloneable lets Object.clone run without throwing CloneNotSupportedException.
	 * That call makes a field-by-field copy, so the strings are shared and the int is copied. The
	 * method is protected, so outside callers in other packages cannot call it.
	 */
	@Override
	protected RelationshipCounterData clone() throws CloneNotSupportedException {
		return (RelationshipCounterData) super.clone();
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public void setNrOfRelationships(int nrOfRelationships) {
		this.nrOfRelationships = nrOfRelationships;
	}
}
