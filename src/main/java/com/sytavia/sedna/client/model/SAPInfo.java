package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.Map;

/**
 * A SAP Info is an object defined by a type, an id and a version.
 * It is:
 * - created when a document is get out of an archive.
 * - at that point it contains only the information defined
 * among the meta type of the SPA Info object (the one that was read in
 * the archive).
 * - 2 boolean flags are set to indicate that information is partial:
 * one for the presence oif information in the representation, the 
 * other for the presence of information in the objectStore
 * - the representation can be initialized, throug this object
 * - information and be added to the object store ]
 */
public interface SAPInfo extends SednaObject {

	public String getId();

	public String getVersion();

	public Date getInstanceDate();

	public Date getModificationDate();

	public Date getCreationDate();

	/**
	 * Check this before getRepresentation. The type comment notes that the representation may
	 * still need to be initialized.
	 */
	public boolean isRepresentationInitialized();

	public Representation getRepresentation();

	/**
	 * Descriptors are plain string key-value pairs.
	 */
	public Map<String, String> getSapDescriptors();

}
