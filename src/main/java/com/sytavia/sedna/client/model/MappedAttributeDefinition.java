package com.sytavia.sedna.client.model;

/**
 * Describes an attribute mapping between two AttributeDefinitions.
 *
 * @see AttributeDefinitionMappingSupport
 */
public interface MappedAttributeDefinition extends Identifiable {

	/**
	 * Returns the AttributeDefinition where the mapping has been defined.
	 */
	public AttributeDefinition getMyAttributeDefinition();

	/**
	 * Returns the id of the AttributeDefinition where the mapping has been defined. Should be used for
	 * performance consideration if neccessary.
	 */
	public String getMyAttributeDefinitionId();

	/**
	 * Returns the mapped AttributeDefinition.
	 */
	public AttributeDefinition getMappedAttributeDefinition();

	/**
	 * Returns the id of the mapped AttributeDefinition. Should be used for performance consideration if
	 * neccessary.
	 */
	public String getMappedAttributeDefinitionId();

	/**
	 * Returns how mapped attribute definition's values shall be mapped to this attributes' value.
	 *
	 * @return the attDefMappingType
	 */
	public AttDefMappingType getMappingType();
}
