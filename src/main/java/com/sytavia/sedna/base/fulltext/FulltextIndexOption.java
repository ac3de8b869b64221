/*
 * Lists five fulltext index options, declared as plain constants without fields.
 */
package com.sytavia.sedna.base.fulltext;

public enum FulltextIndexOption {
	
	ASYNCHRONOUS, REPLACE, INSERT, RECONSTRUCTION, DELTARECONSTRUCTION

}
