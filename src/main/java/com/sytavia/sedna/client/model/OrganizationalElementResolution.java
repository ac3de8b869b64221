package com.sytavia.sedna.client.model;

/**
 * Defines the "depth" of representing organizational elements in return values.
 */
public enum OrganizationalElementResolution {

	/** The element is resolved only to itself. */
	ITSELF,
	/**
	 * Group members only include their direct members.
	 */
	MEMBERS,
	/**
	 * Group members include all members of possible sub-groups ("transitive members").
	 */
	MEMBERS_TRANSITIVE
}
