package com.sytavia.sedna.base.orga;

public enum OrganisationalElementType
{
	/**
	 * named user, technical user or lightweight user, depending
	 * on {@link UserType} attribute in database.
	 */
	USER,
	
	GROUP,
	
	ROLE,
	
	DGROUP;
	
	/**
	 * DGROUP has exactly 6 characters, so any longer name would exceed this.
	 */
	public static final int MAXLENGTH = 6;
}
