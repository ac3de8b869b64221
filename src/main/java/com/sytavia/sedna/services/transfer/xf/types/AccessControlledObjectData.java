package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Base for identifiable transfer objects that are access controlled and therefore have an owner.
 */
public abstract class AccessControlledObjectData extends IdentifiableData {

	private static final long serialVersionUID = 1L;

	private String ownerId;

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(final String ownerId) {
		this.ownerId = ownerId;
	}
}
