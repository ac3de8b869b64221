package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.schemaservice.SchemaServiceException;

/**
 * An interface for associating types of entities with a retention rule and its
 * usage type.
 * 
 * 
 */
public interface RetentionRuleEntityTypeAssociation extends RetentionRuleAssociation, IdentifiableObject, StorableObject {

	/**
	 * Returns the entity type.
	 * 
	 * @return The entity type.
	 */
	EntityType getEntityType();

	/**
	 * Id form of the type returned by getEntityType, available without fetching the entity type
	 * object.
	 */
	public String getEntityTypeId();

	/**
	 * Deletes this entity type association.
	 * 
	 * @throws SchemaServiceException If some failure occurs.
	 */
	void delete() throws SchemaServiceException;
}
