package com.sytavia.sedna.client.model;

/**
 * Common super class for source and target elements of a relationship.
 *
 */
public interface RelationshipElement extends SednaObject {

	/**
	 * Returns schema meta type of this element's information object, if it applies.
	 *
	 * @return Schema meta type.
	 */
	public SchemaMetaType getSchemaMetaType();


	/**
	 * Sets schema meta type of this element's information object, if it applies.
	 *
	 * @param schemaMetaType Schema meta type.
	 */
	public void setSchemaMetaType(final SchemaMetaType schemaMetaType);


	/**
	 * Returns an ID of the information object, if it applies.
	 *
	 * @return  ID of the information object.
	 */
	public VersionedInformationObjectReference getSchemaObjectReference();


	/**
	 * Sets an ID of the information object, if it applies.
	 *
	 * @param schemaObjectReference The object reference of the information object or <code>null</code> to unset.
	 */
	public void setSchemaObjectReference(final VersionedInformationObjectReference schemaObjectReference);

}
