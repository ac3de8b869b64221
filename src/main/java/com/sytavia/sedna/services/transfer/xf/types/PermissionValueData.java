/*
 * Pairs a permission ID with a granted flag as a bean with plain accessors.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * Whether one permission, given by its ID, is granted.
 */
public class PermissionValueData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String permissionId;
	/**
	 * This is a primitive boolean, so a permission whose flag was never set reads as not granted.
	 */
	private boolean granted;

	public String getPermissionId() {
		return permissionId;
	}

	public void setPermissionId(final String permissionId) {
		this.permissionId = permissionId;
	}

	public boolean isGranted() {
		return granted;
	}

	public void setGranted(final boolean granted) {
		this.granted = granted;
	}
}
