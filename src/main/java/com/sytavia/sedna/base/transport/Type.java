package com.sytavia.sedna.base.transport;

/**
 *
 * Public Information export type
 * 
 *
 */
public enum Type {
	 /**
	  * Here NONE comes last, whereas in Status it comes first.
	  */
	 IMPORT,
	 EXPORT,
	 NONE
	 
}
