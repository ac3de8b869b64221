package com.sytavia.sedna.base.relationship;

/**
 * ALWAYS and AUTO_ASSIGNMENT differ only in whether properties that are already set get
 * overridden.
 */
public enum ApplyFilterOn 
{
	DO_NOTHING,
	
	/**
	 * apply filter where property are set and override them if already set
	 */
	ALWAYS, 		
	
	MANUAL_ASSIGNMENT, 
	
	/**
	 * apply filter were property are set, but dont override already set properties
	 */
	AUTO_ASSIGNMENT;

}
