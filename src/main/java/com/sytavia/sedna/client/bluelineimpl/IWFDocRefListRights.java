package com.sytavia.sedna.client.bluelineimpl;

/**
 * Permission constants for objects of class {@value #OBJECT_CLASS_NAME}.
 * 
 *
 */
public class IWFDocRefListRights {
	/**
	 * the object class name required to check for these rights 
	 */
	public static final String OBJECT_CLASS_NAME = "wfDocRefListDefinitions";

	/**
	 * tests whether the user may edit this object
	 */
	public static final long EDIT = 0x00000001;
	
	/**
	 * tests whether the user may delete this object
	 */
	public static final long DELETE = 0x00000002;

	/**
	 * prevent instance creation
	 */
	private IWFDocRefListRights() {
	}

}
