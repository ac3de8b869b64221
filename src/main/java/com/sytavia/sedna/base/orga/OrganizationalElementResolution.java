/*
 * Enumerates six resolution choices and fixes a MAX_LENGTH of 50.
 */
package com.sytavia.sedna.base.orga;

public enum OrganizationalElementResolution 
{
	ITSELF,
	MEMBERS,
	MEMBERS_TRANSITIVE,
	CONTAINERS,
	CONTAINERS_TRANSITIVE,
	CONTAINERS_TRANSITIVE_INCL_ROLE;
	
	public static final int MAX_LENGTH = 50;
}
