package com.sytavia.sedna.client.model;

/**
 * Encapsulates a reference to an organizational element.
 */
public interface OrganizationalElementReference extends SednaObject {

	/**
	 * The information object's unique ID.
	 */
	public String getId();

	/**
	 * Returns the referred organizational element.
	 */
	public OrganizationalElement getOrganizationalElement();

	/**
	 * The information object's type.
	 */
	public OrgaElementType getType();

	/**
	 * The group's meta-type.
	 */
	public GroupMetaType getGroupMetaType();
}
