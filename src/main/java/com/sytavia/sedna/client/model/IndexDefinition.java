package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.client.storageservice.StorageServiceException;

import java.util.List;
import java.util.Set;

/**
 * {@link IndexDefinition} is a service-specific object implementing the {@link NameableOwnedObject} interface.<br>
 */
public interface IndexDefinition extends NameableOwnedObject {

	/**
	 * Return whether the attribute value has to be unique in the regarded content repositories.
	 * 
	 * @return true if the attribute value has to be unique, false otherwise
	 * @see #getContentRepositories()
	 */
	boolean isUniqueIndex();

	/**
	 * Set whether the attribute value has to be unique in the regarded content repositories.
	 * 
	 * @param uniqueIndex true if the attribute value has to be unique, false otherwise
	 * @see #setContentRepositories(Set)
	 */
	void setUniqueIndex(boolean uniqueIndex);

	/**
	 * Return a list of the attribute definitions that this index definition covers.
	 * 
	 * @return the list of attribute definitions
	 * @throws SchemaServiceException if an exception occurs
	 */
	List<AttributeDefinition> getAttributeDefinitions() throws SchemaServiceException;

	/**
	 * Set a list of the attribute definitions that this index definition covers.
	 * 
	 * @param attributeDefinitions the list of attribute definitions
	 */
	void setAttributeDefinitions(List<AttributeDefinition> attributeDefinitions);

	/**
	 * Return the set of all content repositories in which the attribute value of this index definition is unique. This is only applicable for unique indexes.
	 * 
	 * @return the set of {@link ContentRepository} objects
	 * @throws StorageServiceException if an exception occurs
	 * @see #isUniqueIndex()
	 */
	Set<ContentRepository> getContentRepositories() throws StorageServiceException;

	/**
	 * Set the set of all content repositories in which the attribute value of this index definition is unique. This is only applicable for unique indexes.
	 * 
	 * @param contentRepositories the set of {@link ContentRepository} objects
	 * @see #setUniqueIndex(boolean)
	 */
	void setContentRepositories(Set<ContentRepository> contentRepositories);

	/**
	 * @return True, if this {@link IndexDefinition} is an internal one, which means, that it is used internally by the system and should not be set (over)written by clients.
	 */
	boolean isInternal();

	/**
	 * @return the ID of the security object type given when this index definition was created; {@code null} for one read from the server
	 */
	String getSecurityObjectTypeId();
}
