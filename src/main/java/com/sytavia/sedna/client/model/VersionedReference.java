package com.sytavia.sedna.client.model;

/**
 * Represents any versioned object base reference
 */
public interface VersionedReference extends SednaObject {
	

	/**
	 * @return Returns the ID of the referenced document and
	 * used by {@link InformationBrowser#findInformationObject(String)} to retrieve the information object
	 * reference by a specific ID.<br>
	 * Objects of the type {@link InformationObject} can be resolved by using this ID.
	 */
	public String getReferencedId();

	/**
	 * @return Returns the version number of the referenced document.
	 */
	public String getVersionNumber();

}
