package com.sytavia.sedna.base.security;

/**
 * Enumeration for defining rights to a user or group.
 * 
 *
 */
public enum AuthorisationVariant {

	/** 
	 * The given id has rights granted to the specific object. 
	 */
	GRANT,

	/** 
	 * The given id has rights denied the specific object. */
	GRANT_INVERTED,

	/** 
	 * The given id and all subgroups of it have rights granted to the specific object. 
	 */
	GRANT_WITH_SUBGROUP_MEMBERSHIP,
	
	/** 
	 * The given id has no rights granted the specific object. */
	DENY,
	
	/** 
	 * The given id has rights granted the specific object. */
	DENY_INVERTED,

	/** 
	 * The given id and all subgroups of it has no rights for the specific object. 
	 */
	DENY_WITH_SUBGROUP_MEMBERSHIP;
}
