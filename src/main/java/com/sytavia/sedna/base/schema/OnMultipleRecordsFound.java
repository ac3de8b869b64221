package com.sytavia.sedna.base.schema;

public enum OnMultipleRecordsFound {
	
	/** 
	 * Do not create any events but also do not perform any mapping actions 
	 *  */
	DO_NOTHING,			
	
	/** 
	 * Return as error (cancel) 
	 */
	CANCEL,				
	
	/** 
	 * Arbitrarily map to the first found record 
	 */
	USE_FIRST, 			
	
	/** 
	 * Create an event in the management process to adjust
	 * affected object in the workbaskets (Archivierung 
	 * und Metadatenverwaltung and Pruefung Eingangskorb) 
	 */
	CREATE_EVENT,
	
	/** 
	 * Indiscriminately map onto any record.
	 */
	USE_ANY; 
	
	/**
	 * Equals CREATE_EVENT's length, 12 characters, the longest name here; any longer new constant
	 * needs this raised.
	 */
	public static final int MAXLENGTH =12;
}
