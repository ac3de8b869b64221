package com.sytavia.sedna.client.model;

/**
 * A dynamic group that is constructed for a specific object via a (virtual) relationship.
 */
public interface ReferencingDynamicGroup extends DynamicGroup {

	/**
	 * Returns ID of the referenced object.
	 *
	 * @return ID of the referenced object.
	 */
	String getReferencedObjectId();

	/**
	 * Returns type of the reference.
	 *
	 * @return type of the reference.
	 */
	ReferencingDynamicGroupType getReferenceType();

}
