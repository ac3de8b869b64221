package com.sytavia.sedna.base.schema;

/**
 * Defines an attribute mapping for situations in which no 
 * records to map to have been found in any of the retrieved 
 * search results.
 */
public enum OnNoRecordsFound {
    
    /** 
	 * Do not create any events but also do not perform 
	 * any mapping actions 
	 */
	DO_NOTHING,		

     /**
      * Does not perform the action and return as an error.
      */
    CANCEL,
    
     /**
      * Create an event in the management process to adjust
      * affected object in the workbaskets 
      * (document adaptation workbasket and 
      * Pruefung Eingangskorb) 
      */   
	CREATE_EVENT, 	
	
     /** Creates a new Record by mapping all fields in the
    mapping using the defined formulas. */
    CREATE_RECORD;
    
     /**
      * No constant name exceeds this; the longest, CREATE_RECORD, has 13 characters, one below the
      * limit of 14.
      */
     public static final int MAXLENGTH = 14;
}
