package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Reference to an information object that also names the version referred to.
 */
public class VersionedInformationObjectReferenceData extends InformationObjectReferenceData {

	private static final long serialVersionUID = 1L;

	private String versionNumber;

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(final String versionNumber) {
		this.versionNumber = versionNumber;
	}

	/**
	 * Narrows the return type; the version number is copied with the other fields.
	 */
	@Override
	public VersionedInformationObjectReferenceData clone() throws CloneNotSupportedException {
		return (VersionedInformationObjectReferenceData) super.clone();
	}
}
