package com.sytavia.sedna.client.model;

/**
 * Represents a document with an assigned version. <br>
 * The version has the form <DName>.<DNumber> <br>
 * <b>Not nullable:</b> <br>
 * {@link #getVersionNumber()}
 */
public interface VersionedInformationObjectReference extends InformationObjectReference {

	/**
	 * @return Returns the version number of the referenced document.
	 */
	public abstract String getVersionNumber();

}
