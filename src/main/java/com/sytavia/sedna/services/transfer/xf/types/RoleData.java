/*
 * Organisational element data with one extra free-text role meta type, stored and returned as
 * given with no check against a fixed set of values.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class RoleData extends OrganisationalElementData {
	private static final long serialVersionUID = -8912111983240272726L;
	private String roleMetaType;

	public String getRoleMetaType() {
		return this.roleMetaType;
	}

	public void setRoleMetaType(String roleMetaType) {
		this.roleMetaType = roleMetaType;
	}
}
