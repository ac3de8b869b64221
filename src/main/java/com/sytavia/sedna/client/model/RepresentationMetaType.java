package com.sytavia.sedna.client.model;

/**
 * An enumeration representing the meta type of a representation which 
 * can be either a complete file or a 
 * splitted file, which means that this file is actually a complete
 * source document in respect to its type, but splitted into multiple
 * parts and stored in different partitions.
 *
 */
public enum RepresentationMetaType {
	/**
	 * Returned by both Representation.getMetaType and RepresentationStructureInformation.
	 */
	COMPLETE_FILE, SPLITTED_FILE;
}
