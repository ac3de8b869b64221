package com.sytavia.blueline;

/**
 * Values of the orga element type in the Blueline API.
 */
public enum OrgaElementType {

	DYNAMIC_GROUP,
	GROUP,
	ROLE,
	UNIT,
	USER
}
