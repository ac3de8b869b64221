package com.sytavia.sedna.base.event;

/**
 * The constant names are the stored codes, so renaming one changes the code that existing rows
 * hold.
 */
public enum EventOperation {
	
	NONE, 

	/** Update the indexed object, i.e. add it if it doesn't exist or update it if it exists. */
	UPDATED, 
	
	DELETED;

	// Currently no MAX_LENGTH here, as this value uses as database code
}
