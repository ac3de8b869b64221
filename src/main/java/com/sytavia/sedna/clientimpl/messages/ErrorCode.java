package com.sytavia.sedna.clientimpl.messages;

/**
 * This enumeration contains all possible errorcodes.
 */
public enum ErrorCode
{
	/**
	 * Inserting or reordering constants changes their ordinal() values.
	 */
	JAVAPI0001, 
	
	JAVAPI0002, 
	
	JAVAPI0003, 
	
	JAVAPI0004,

	JAVAPI0005,

	JAVAPI0006,

	JAVAPI0007,

	JAVAPI0008,

	POOL0001,

	POOL0002,

	POOL0003;
}
