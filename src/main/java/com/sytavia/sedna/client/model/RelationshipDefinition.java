package com.sytavia.sedna.client.model;

/**
 * Representation of a definition of a relationship as well as access control of its objects. Essentially, this class offers
 * properties for controlling the relationship itself and access rights of its objects.
 *
 */
public interface RelationshipDefinition extends IdentifiableObject, NameableAccessControlledObject, StorableObject {

	/**
	 * Each side is described by a schema meta type, a subnode type and an information object type
	 * ID. The target side adds a non-schema meta type and a reference type, like
	 * RelationshipTargetElement adds to RelationshipElement.
	 */
	public SchemaMetaType getSourceMetaType();


	public void setSourceMetaType(final SchemaMetaType sourceMetaType);


	public SubnodeType getSourceSubnodeType();


	public void setSourceSubnodeType(final SubnodeType sourceSubnodeType);


	public String getSourceInformationObjectTypeId();


	public void setSourceInformationObjectTypeId(final String sourceInformationObjectTypeUuid);


	public SchemaMetaType getTargetMetaType();


	public void setTargetMetaType(final SchemaMetaType targetMetaType);


	public SubnodeType getTargetSubnodeType();


	public void setTargetSubnodeType(final SubnodeType targetSubnodeType);


	/**
	 * Applies only to targets that are not schema objects, matching
	 * RelationshipTargetElement.getNonSchemaMetaType().
	 */
	public NonSchemaMetaType getTargetNonSchemaMetaType();


	public void setTargetNonSchemaMetaType(final NonSchemaMetaType targetNonSchemaMetaType);


	public TargetReferenceType getTargetReferenceType();


	public void setTargetReferenceType(final TargetReferenceType targetReferenceType);


	public String getTargetInformationObjectTypeId();


	public void setTargetInformationObjectTypeId(final String targetInformationObjectTypeUuid);


	/**
	 * The type comment says a definition also controls access to its objects, and this ID is the
	 * part that does it.
	 */
	public String getSecurityObjectTypeIdForRelationshipObjects();


	public void setSecurityObjectTypeIdForRelationshipObjects(final String securityObjectTypeIdForRelationshipObjects);


	/**
	 * Returns whether this relationship definition is a unidirectional one.
	 *
	 * @return    <code>true</code> if this relationship definition is a unidirectional one, <code>false</code> if it is bidirectional.
	 */
	public boolean isUnidirectional();


	/**
	 * Sets whether this relationship definition is a unidirectional one.
	 * It is recommended not to change direction of an existing relationship definition because it will lead to errors.
	 *
	 * @param unidirectional   <code>true</code> if this relationship definition should be a unidirectional one, <code>false</code> if it should be bidirectional.
	 */
	public void setUnidirectional(final boolean unidirectional);

}
