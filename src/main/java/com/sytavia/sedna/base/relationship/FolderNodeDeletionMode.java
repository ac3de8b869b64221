package com.sytavia.sedna.base.relationship;

/**
 * Possible values while deleting folder nodes
 */
public enum FolderNodeDeletionMode
{
	/**
	 * Default mode that does nothing
	 */
	NO_OPERATION,
	
	/**
	 * Only deleting relationships, if any
	 */
	DELETE_RELATIONSHIPS,
	
	/**
	 * Move relationships to next parent, create relation-entries there.
	 */
	MOVE_RELS,
	
	/**
	 * Replacing folder node itself with sub-elements
	 */
	MOVE_SUB_ELEMENTS,
	
	/**
	 * Same as MOVE_SUB_ELEMENTS, but physically deleting the folder node itself.
	 */
	MOVE_SUB_ELEMENTS_AND_DELETE_PHYSICAL,
	
	/**
	 * Keep relations, but flag them "preferred".
	 */
	JOIN_RELS,
	
	/**
	 * keep sub elements and relations until something happens.
	 * This method is reordering the sub elements, that means,
	 * parent element relations are set to the grandparent.
	 */
	JOIN_SUB_ELEMENTS,
	
	/**
	 * Similar to JOIN_SUB_ELEMENTS, however here the parent element
	 * is physically deleted.
	 */
	JOIN_SUB_ELEMENTS_AND_DELETE_PHYSICAL
}
