package com.sytavia.sedna.client.model;

/**
 * Describes the actual type of a {@link Group}. In database and logic layer this type is handled several different.
 * @see Group
 */
public enum GroupMetaType
{
	/**
	 * PERMISSION_PROFILE is the type that Group's distribution list resolution refers to.
	 */
	ORGANISATIONAL_UNIT,
	PERMISSION_PROFILE,
	PROJECT_GROUP,
	DEPARTMENT,
	PROJECT;
}
