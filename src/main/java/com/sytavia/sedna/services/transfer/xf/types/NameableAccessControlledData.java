package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Base for nameable transfer objects that are access controlled and therefore have an owner.
 */
public class NameableAccessControlledData extends NameableData implements INameableAccessControlledData {

	private static final long serialVersionUID = 1L;

	private String ownerId;

	@Override
	public String getOwnerId() {
		return ownerId;
	}

	@Override
	public void setOwnerId(final String ownerId) {
		this.ownerId = ownerId;
	}
}
