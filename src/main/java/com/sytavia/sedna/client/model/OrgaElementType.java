package com.sytavia.sedna.client.model;

/**
 *
 * The types of the organization elements such as user, group, role.
 */
public enum OrgaElementType {

	/** The user account. */
	USER,

	/** The group element. */
	GROUP,

	/** The role element. */
	ROLE,

	/** the distribution group. */
	DGROUP

}
