package com.sytavia.sedna.base.relationship;

// mapped type
public enum NonSchemaMetaType {
	
	/** no special meaning of URL; currently not in use */
	NONE, // default
	
	/** doxis PI URL */
	DOXIS_PI, 
	
	/** velocity URL; currently not formatted; tpye will be set during URL definition */
	URL, 
	
	/**
	 * workflow viewer is not documented yet.
	 * no info is given in undifferentiated definition
	 * reserved
	 */
	@Deprecated
	MIGRA_DOC, 
	
	/**
	 * workflow recordviewer is not documented yet.
	 * no info is given in undifferentiated definition
	 * reserved
	 */
	@Deprecated
	MIGRA_REC;
	
	/**
	 * Longest names, MIGRA_DOC and MIGRA_REC, have 9 characters, just under this limit of 10.
	 */
	public static final int MAXLENGTH = 10;

}
