package com.sytavia.sedna.client.model;

/**
 * Operation modes for deleting {@link FolderNode}s or copying sub elements to other {@link FolderNode}s before deletion. This is intended to avoid operations which could lead to an invalid system state (e.g. copying elements into a node which can only be reached from the node which is to be deleted).
 * When using the delete modes ({@link #DELETE_RELATIONSHIPS} and higher), the operation mode of reparenting is specified as policy. Reparenting to the corresponding parent of the node to be deleted is only allowed under certain conditions and actually may result in higher numbers of references. The safety property of this policy is "refcount constraint". The refcount constraint means that as an effect of reparenting, the sum of the reference count of the document instances must be equal to the sum of reference counts before reparenting plus the number of elements of the reparenting. The reason for this constraint is to guarantee that no duplicates of relationships will be created by moving objects under different parent nodes which already contain the elements.
 */
public enum FolderNodeDeletionMode {
	/**
	 * This mode actually performs no operation and has therefore no effect.
	 */
	NO_OPERATION,
	/**
	 * This mode deletes all relationships between the folder node and the elements of the folder node.
	 */
	DELETE_RELATIONSHIPS,
	/**
	 * This mode moves all relationships between the folder node and its elements to the corresponding parent folder node of the folder node.
	 */
	MOVE_RELS,
	/**
	 * This mode keeps all relationships between the folder node and elements of their subtree (deleting the folder and its subfolders) and moves the relationships and subtrees to their respective new parent (rels previously relating the moved hierarchy node to other elements or to further subtrees must also be moved).
	 */
	MOVE_SUB_ELEMENTS,
	/**
	 * This mode moves all relationships between the folder and its elements to the respective corresponding parent folder nodes of their folder nodes and physically delete all instances whose last reference has been deleted.
	 */
	MOVE_SUB_ELEMENTS_AND_DELETE_PHYSICAL,
	/**
	 * This mode joins rels between the subtree of the folder node and its elements with the rels of the corresponding parent folder node of the folder node.
	 */
	JOIN_RELS,
	/**
	 * This mode joins rels between the folder node, already contained folder nodes and their elements with the corresponding new parent folder node.
	 */
	JOIN_SUB_ELEMENTS,
	/**
	 * This mode moves all the subtrees of the tree under a certain folder node to the corresponding parent folder nodes of their root nodes and physically deletes all instances whose last reference has been deleted (based on refcount constraint).
	 */
	JOIN_SUB_ELEMENTS_AND_DELETE_PHYSICAL
}
