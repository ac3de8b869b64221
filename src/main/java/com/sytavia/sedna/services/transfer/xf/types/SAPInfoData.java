/*
 * Holds the id, version, VUUID and instance, creation and modification dates of an SAP-related
 * item, together with a representation, a separate flag saying whether it is initialised, and a
 * list of string-pair descriptors. It extends no base class. Its first three fields are
 * package-private, so code in the same package can read and write them without the accessors.
 * Setting the representation does not set representationInitialized; only callers keep the two in
 * step.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;
import java.util.List;

public class SAPInfoData {
	boolean representationInitialized;
	RepresentationData representation;
	List<MapEntry_String_String> sapDescriptors;
	private String id;
	private String version;
	private Date instanceDate;
	private Date modificationDate;
	private Date creationDate;
	private String vuuid;
	
	public boolean isRepresentationInitialized() {
		return representationInitialized;
	}

	public void setRepresentationInitialized(boolean representationInitialized) {
		this.representationInitialized = representationInitialized;
	}

	public RepresentationData getRepresentation() {
		return representation;
	}

	public void setRepresentation(RepresentationData representation) {
		this.representation = representation;
	}

	public List<MapEntry_String_String> getSapDescriptors() {
		return sapDescriptors;
	}

	/**
	 * Stores the list reference itself, so later changes to the caller's list show through
	 * getSapDescriptors.
	 */
	public void setSapDescriptors(List<MapEntry_String_String> sapDescriptors) {
		this.sapDescriptors = sapDescriptors;
	}

	public void setId(String uuid) {
		this.id = uuid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setInstanceDate(Date instanceDate) {
		this.instanceDate = instanceDate;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setVUUID(String vuuid) {
		this.vuuid = vuuid;
	}

	public String getId() {
		return this.id;
	}

	public String getVersion() {
		return this.version;
	}

	public Date getInstanceDate() {
		return this.instanceDate;
	}

	public Date getModificationDate() {
		return this.modificationDate;
	}

	public Date getCreationDate() {
		return this.creationDate;
	}

	/**
	 * Because the name has two leading capitals, JavaBeans introspection names this property
	 * VUUID, not vUUID.
	 */
	public String getVUUID() {
		return this.vuuid;
	}
	
}
