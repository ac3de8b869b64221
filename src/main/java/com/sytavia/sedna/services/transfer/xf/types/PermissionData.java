/*
 * Extends NameableData with a label, a description text and two flags, internal and create
 * permission, each held in a plain field with accessors.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class PermissionData extends NameableData {

	private static final long serialVersionUID = -730696875966034828L;
	private String description;
	private boolean isInternal;
	/**
	 * Exposed as the createPermission property through isCreatePermission and setCreatePermission,
	 * not under the field name.
	 */
	private boolean isCreatePerm;

	private String label;

	public String getLabel() {
		return this.label;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public String getDescription() {
		return this.description;
	}

	public boolean isInternal() {
		return this.isInternal;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setInternal(final boolean isInternal) {
		this.isInternal = isInternal;
	}

	public void setCreatePermission(final boolean isCreatePermission) {
		this.isCreatePerm = isCreatePermission;
	}

	public boolean isCreatePermission() {
		return this.isCreatePerm;
	}
	
}
