/*
 * Carries a compact summary of one organisational element as a bean. It is filled and read through
 * one setter and getter per field, with no checks.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.orga.OrganisationalElementType;

import java.io.Serializable;

/**
 * Short information on an organisational element: ID, name, display name and kind.
 */
public class OrganisationalElementShortInfoData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Name and display name are separate fields, and nothing here derives one from the other.
	 */
	private String displayName;
	/**
	 * The kind is held in a field named subtype, typed as OrganisationalElementType.
	 */
	private OrganisationalElementType subtype;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	public OrganisationalElementType getSubtype() {
		return subtype;
	}

	public void setSubtype(final OrganisationalElementType subtype) {
		this.subtype = subtype;
	}
}
