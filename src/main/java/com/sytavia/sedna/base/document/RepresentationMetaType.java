package com.sytavia.sedna.base.document;

/**
 * CURRENTLY ALSO OUR DATABASE CODES FOR THIS TABLE
 */
public enum RepresentationMetaType {

	/** Representation is the complete file */
	COMPLETE_FILE,

	/**
	 * Representation is part of a splitted file, i.e. one part of the complete
	 * file
	 */
	SPLITTED_FILE;
	
	/**
	 * The longest names, COMPLETE_FILE and SPLITTED_FILE, are 13 characters, which leaves room
	 * under 20.
	 */
	public final static int MAXLENGTH = 20;
}
