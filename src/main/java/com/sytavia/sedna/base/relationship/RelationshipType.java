/*
 * Enumerates three relationship kinds: link, process and folder node.
 */
package com.sytavia.sedna.base.relationship;

public enum RelationshipType 
{
	LINK,
	PROCESS, 
	FOLDER_NODE
}
