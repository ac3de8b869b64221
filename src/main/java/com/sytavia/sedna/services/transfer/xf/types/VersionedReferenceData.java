/*
 * Serializable reference to one version of some object, pairing a referenced id with a version
 * number held as a string.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

public class VersionedReferenceData implements Serializable, Cloneable {

	private static final long serialVersionUID = 3070944687689453053L;

	private String referencedId;
	
	private String versionNumber;

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	
	public String getReferencedId() {
		return referencedId;
	}
	
	public void setReferencedId(String referencedId) {
		this.referencedId = referencedId;
	}
	
	/**
	 * Shallow copy through Object.clone, which works because the class is Cloneable. Both fields
	 * are immutable Strings, so the copy shares no mutable state with the original.
	 */
	@Override
	protected VersionedReferenceData clone() throws CloneNotSupportedException {		
		return (VersionedReferenceData) super.clone();		
	}
}
