/*
 * Plain bean that carries the four string parts of a reference through the DTO base. Each getter
 * returns exactly what its setter stored, and every part stays null until it is set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * Reference to an access-controlled object: its ID, class, display name and additional
 * information (e.g. the content repository ID).
 */
public class AcoReference extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectId;
	/**
	 * The class name is kept as free text. Nothing here checks it against a loaded class or
	 * against objectId.
	 */
	private String className;
	private String displayName;
	private String additionalInfo;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(final String objectId) {
		this.objectId = objectId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(final String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
}
