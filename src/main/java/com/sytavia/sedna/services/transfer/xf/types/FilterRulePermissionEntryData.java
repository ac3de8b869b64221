/*
 * Pairs one permission ID with the set of organisational element IDs it covers, as a bean filled
 * through setters.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;
import java.util.Set;

/**
 * The organisational elements to which one permission of a filter rule applies.
 */
public class FilterRulePermissionEntryData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String permissionId;
	private Set<String> organisationalElementIds;

	public String getPermissionId() {
		return permissionId;
	}

	public void setPermissionId(final String permissionId) {
		this.permissionId = permissionId;
	}

	/**
	 * The set is returned as stored, so a caller's changes affect this object, and it stays null
	 * until set.
	 */
	public Set<String> getOrganisationalElementIds() {
		return organisationalElementIds;
	}

	public void setOrganisationalElementIds(final Set<String> organisationalElementIds) {
		this.organisationalElementIds = organisationalElementIds;
	}
}
