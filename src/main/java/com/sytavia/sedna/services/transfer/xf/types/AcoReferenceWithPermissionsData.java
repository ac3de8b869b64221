package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Reference to an access-controlled object together with its content repository and the
 * permissions the caller holds on it.
 */
public class AcoReferenceWithPermissionsData extends AcoReference {

	private static final long serialVersionUID = 1L;

	private String contentRepositoryId;
	private PermissionValueData[] permissions;

	public String getContentRepositoryId() {
		return contentRepositoryId;
	}

	public void setContentRepositoryId(final String contentRepositoryId) {
		this.contentRepositoryId = contentRepositoryId;
	}

	public PermissionValueData[] getPermissions() {
		return permissions;
	}

	public void setPermissions(final PermissionValueData[] permissions) {
		this.permissions = permissions;
	}
}
