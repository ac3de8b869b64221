package com.sytavia.sedna.client.model;

/**
 * Represents a reference to an organizational element, containing basic meta-information.
 *
 */
public interface OrgaElementInfo extends SednaObject, Identifiable {

	/**
	 * The display name of the organizational element, if defined.
	 */
	public String getDisplayName();

	/**
	 * The name of the organizational element.
	 */
	public String getName();

	/**
	 * The subtype of the orga element.
	 */
	public OrgaElementType getSubtype();
}
