package com.sytavia.sedna.client.model;

/**
 * Definition of several {@link InformationObject information object} substructure types
 * which may be reference by a SubNode object.
 * 
 * @see Subnode
 */
public enum SubnodeType {
	/** No subnode */
	NONE,
	/** A folder entry */
	FOLDER_NODE,
	/** A compound document (or an object depicting it) */
	COMPOUND_ENTITY,
	/** The subnode is addressed by an XPath attribute */
	XPATH,
	/** The subnode is addressed by an URL anchor */
	URL_ANCHOR,
	/** The subnode is stored as a user defined type */
	CUSTOM;
}
