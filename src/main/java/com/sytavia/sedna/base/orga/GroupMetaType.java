package com.sytavia.sedna.base.orga;

public enum GroupMetaType
{
	/**
	 * contains elements
	 */
	ORGANISATIONAL_UNIT,
	
	/**
	 * group same configuration for access rights
	 */
	PERMISSION_PROFILE,
	
	/**
	 * groups specific to an project. contains temporary elements 
	 */
	PROJECT_GROUP,
	
	/**
	 * specific groups for development reason
	 */
	DEPARTMENT,
	
	/**
	 * specific group for project related work
	 */
	PROJECT;
	
	/**
	 * Longest name here, ORGANISATIONAL_UNIT, has 19 characters, within this limit of 20.
	 */
	public static final int MAXLENGTH = 20;

}
