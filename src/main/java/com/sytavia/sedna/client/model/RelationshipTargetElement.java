package com.sytavia.sedna.client.model;

/**
 * A representation of a target element within a relationship. Besides the properties of a simple relationship
 * element a target element living outside the archive has additional
 * properties. This interface will add these RelationshipTargetElement relevant properties.
 *
 */
public interface RelationshipTargetElement extends RelationshipElement {

	/**
	 * Returns non schema meta type of this target element's information object, if it applies.
	 *
	 * @return non schema meta type.
	 */
	public NonSchemaMetaType getNonSchemaMetaType();


	/**
	 * Sets non schema meta type of this target element's information object, if it applies.
	 *
	 * @param nonSchemaMetaType non schema meta type.
	 */
	public void setNonSchemaMetaType(final NonSchemaMetaType nonSchemaMetaType);


	/**
	 * Returns an ID of the information object, if it applies.
	 *
	 * @return  ID of the information object.
	 */
	public String getNonSchemaObjectReference();


	/**
	 * Sets an ID of the information object, if it applies.
	 *
	 * @param nonSchemaObjectReference The non schema information object reference or <code>null</code> to unset.
	 */
	public void setNonSchemaObjectReference(final String nonSchemaObjectReference);

}
