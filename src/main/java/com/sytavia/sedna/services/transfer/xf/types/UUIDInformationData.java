/*
 * Plain holder of what is known about the object behind one UUID, filled field by field through
 * its setters; nothing is looked up or checked here.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Date;

/**
 * What a UUID stands for: the name, namespace and meta type of the object, its content repository
 * and its modification date.
 */
public class UUIDInformationData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a string; no method parses or validates its format.
	 */
	private String uuid;
	private String namespace;
	private String name;
	private String metaType;
	private String contentrepositoryId;
	/**
	 * Stored by reference; the Date passed in is not copied.
	 */
	private Date modificationDate;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(final String namespace) {
		this.namespace = namespace;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getMetaType() {
		return metaType;
	}

	public void setMetaType(final String metaType) {
		this.metaType = metaType;
	}

	public String getContentrepositoryId() {
		return contentrepositoryId;
	}

	public void setContentrepositoryId(final String contentrepositoryId) {
		this.contentrepositoryId = contentrepositoryId;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(final Date modificationDate) {
		this.modificationDate = modificationDate;
	}
}
