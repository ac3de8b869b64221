package com.sytavia.sedna.client.schemaservice;

import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.IndexDefinition;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.ModifiableAttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.federation.EdpDocumentType;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;

import java.util.Collection;
import java.util.List;

/**
 * API to manage a (relational) schema.
 * 
 */
public interface SchemaManagementService {

	/**** AttributeDefinitions *****************************************************************************/

	/**
	 * Creates a new attribute definition.
	 * 
	 * @param attributeDefinition
	 *            the new AttributeDefinition
	 * @return the computed AttributeDefinition
	 * @throws SchemaServiceException
	 *             If the attribute definition could not be created due to an error on the server. If the construction
	 *             fails due to a constraint violation, this will be indicated by a SchemaManagementException with the
	 *             respective error code.
	 * 
	 */
	public abstract AttributeDefinition createAttributeDefinition(final AttributeDefinition attributeDefinition)
			throws SchemaServiceException;

	/**
	 * updates an attribute definition Only values in the attributes 'dataType' and 'length' may be updated
	 * 
	 * @param attributeDefinition
	 *            the AttributeDefinition to update
	 * @return the updated attribute definition
	 * @throws SchemaServiceException
	 *             If the attribute definition could not be updated due to an error on server. If the update fails due
	 *             to a constraint violation, this will be indicated by a SchemaManagementException with the respective
	 *             error code.
	 */
	public abstract AttributeDefinition updateAttributeDefinition(final AttributeDefinition attributeDefinition)
			throws SchemaServiceException;

	/**
	 * Remove an attributeDefinition from the system.
	 * 
	 * @param id
	 *            The ID of the attribute definition to delete.
	 * @throws SchemaServiceException
	 *             If the attribute definition could not be deleted due to an error on the server. If the deletion fails
	 *             due to a constraint violation, this will be indicated by a SchemaManagementException with the
	 *             respective error code.
	 */
	public abstract void deleteAttributeDefinition(final String id) throws SchemaServiceException;

	/**
	 * Remove  multiple attribute definitions from the system.
	 * 
	 * @param ids
	 *            The IDs of the attribute definitions to delete.
	 * @throws SchemaServiceException
	 *             If the attribute definition could not be deleted due to an error on the server. If the deletion fails
	 *             due to a constraint violation, this will be indicated by a SchemaManagementException with the
	 *             respective error code.
	 */
	public abstract void deleteAttributeDefinitions(final String... ids) throws SchemaServiceException;

	/**
	 * changes the owner of an {@link AttributeDefinition}.
	 * 
	 * @param attributeDefinitionId
	 *            the ID of the AttributeDefinition.
	 * @param newOwningNamespace
	 *            the new owning Namespace.
	 * @return the updated {@link AttributeDefinition} entity
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract AttributeDefinition changeOwnerOfAttributeDefinition(final String attributeDefinitionId,
			final String newOwningNamespace) throws SchemaServiceException;

	/**
	 * checks whether a container contains the given {@link AttributeDefinition}.
	 * 
	 * @param containerId
	 *            the ID of the container
	 * @param attributeDefinitionId
	 *            the ID of the {@link AttributeDefinition}.
	 * @return true if container contains the {@link AttributeDefinition}, false if not
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract boolean containsAttributeDefinition(final String containerId, final String attributeDefinitionId)
			throws SchemaServiceException;

	/**
	 * Add attributeDefinitions to an AttributeProfile.
	 * 
	 * @param profile
	 *            The profile to store the attributeDefinitions with.
	 * @param attributeDefinitionIds
	 *            the IDs of the {@link AttributeDefinition}s to add.
	 * @param allowReadOnlyChanged
	 *            if set to false, adding an attributeDefinition will fail, if attributeDefinition has "ReadOnly" turned
	 *            on. <br>
	 *            If allowReadOnlyChanged is set to true, there will be no check, and attributeDefinition will be added.
	 * @return the profile containing the added {@link AttributeDefinition}s
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract AttributeProfile addAttributeDefinitionsToAttributeProfile(final AttributeProfile profile,
			final List<String> attributeDefinitionIds,
			final boolean allowReadOnlyChanged) throws SchemaServiceException;

	/**
	 * Add attribute definitions to an InformationObjectType
	 * 
	 * @param informationObjectType
	 *            the InformationObjectType
	 * @param attributeDefinitionRefs
	 *            references to the attributeDefinitions which have to be added
	 * @param allowReadOnlyChanged
	 *            if set to false, adding an attributeDefinition will fail, if attributeDefinition has "ReadOnly" turned
	 *            on. <br>
	 *            If allowReadOnlyChanged is set to true, there will be no check, and attributeDefinition will be added.
	 * @return the InformationObjectType with the added attribute definitions
	 * @throws SchemaServiceException
	 *             thrown if the name is blank or referenced element can't be found
	 */
	public abstract <T extends BaseInformationObjectType> T addAttributeDefinitionsToInformationObjectType(
			final T informationObjectType,
			final List<AttributeDefinitionReference> attributeDefinitionRefs, final boolean allowReadOnlyChanged)
			throws SchemaServiceException;

	/**
	 * Remove an attributeDefinition from an attributeProfile.
	 * 
	 * @param profile
	 *            the ID of the {@link AttributeProfile} affected.
	 * @param attributeDefinitionId
	 *            the ID of the {@link AttributeDefinition} to remove.
	 * @return the profile updated, without the removed {@link AttributeDefinition}
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract AttributeProfile removeAttributeDefinitionFromProfile(final String profile,
			final String attributeDefinitionId)
			throws SchemaServiceException;

	/**
	 * removes the attributeDefinitions identified by ID from the given informationObjectType and returns the updated
	 * informationObjectType.
	 * 
	 * @param informationObjectType
	 *            the informationObjectType
	 * @param attributeDefinitionIds
	 *            the IDs of the attributeDefinitions that have to be removed
	 * @return the updated informationObjectType
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract <T extends BaseInformationObjectType> T removeAttributeDefinitionsFromInformationObjectType(
			final T informationObjectType,
			final String... attributeDefinitionIds) throws SchemaServiceException;

	/**
	 * removes the attributeDefinitions identified by ID from the given informationObjectType and returns the updated
	 * informationObjectType.
	 * 
	 * @param informationObjectType
	 *            the informationObjectType
	 * @param attributeDefinitionIds
	 *            the IDs of the attributeDefinitions that have to be removed
	 * @return the updated informationObjectType
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract <T extends BaseInformationObjectType> T removeAttributeDefinitionsFromInformationObjectType(
			final T informationObjectType,
			final Collection<String> attributeDefinitionIds) throws SchemaServiceException;

	/**
	 * Remove an attributeProfile from an attributeProfile.
	 * 
	 * @param profile
	 *            the ID of the {@link AttributeProfile} affected.
	 * @param attributeProfileId
	 *            the ID of the {@link AttributeProfile} to remove.
	 * @return the profile updated.
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract AttributeProfile removeAttributeProfileFromProfile(final String profile,
			final String attributeProfileId)
			throws SchemaServiceException;

	/**
	 * Add attributeProfiles to an AttributeProfile.
	 * 
	 * @param profile
	 *            The profile to store the attributeProfiles with.
	 * @param attributeProfileIds
	 *            the IDs of the {@link AttributeProfile}s to add.
	 * @param allowReadOnlyChanged
	 *            if set to false, adding an attributeProfile will fail, if an attributeDefinition of that
	 *            attributeProfile has "ReadOnly" turned on. <br>
	 *            If allowReadOnlyChanged is set to true, there will be no check, and attributeProfile will be added.
	 * @return the profile containing the added {@link AttributeProfile}s as sub profiles
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract AttributeProfile addAttributeProfilesToAttributeProfile(final AttributeProfile profile,
			final List<String> attributeProfileIds,
			final boolean allowReadOnlyChanged) throws SchemaServiceException;

	/**
	 * checks whether a container contains the given {@link AttributeProfile}.
	 * 
	 * @param containerId
	 *            the ID of the container
	 * @param attributeProfileId
	 *            the ID of the {@link AttributeProfile}.
	 * @return true if container contains the {@link AttributeProfile}, false if not
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract boolean containsAttributeProfile(final String containerId, final String attributeProfileId)
			throws SchemaServiceException;

	/**
	 * changes the owner of an AttributeProfile.
	 * 
	 * @param attributeProfileId
	 *            the ID of the AttributeProfile.
	 * @param newOwningNamespace
	 *            the new owning Namespace.
	 * @return the updated {@link AttributeProfile} entity
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract AttributeProfile changeOwnerOfAttributeProfile(final String attributeProfileId,
			final String newOwningNamespace) throws SchemaServiceException;

	/**
	 * Add attribute profiles to an InformationObjectType
	 * 
	 * @param informationObjectType
	 *            the InformationObjectType
	 * @param attributeProfileIds
	 *            the IDs of the attribute profiles that have to be added
	 * @param allowReadOnlyChanged
	 *            if set to false, adding an attributeProfile will fail, if an attributeDefinition of that
	 *            attributeProfile has "ReadOnly" turned on. <br>
	 *            If allowReadOnlyChanged is set to true, there will be no check, and attributeProfile will be added.
	 * @return the {@link InformationObjectType}/{@link DocumentType} with the added attribute profiles
	 * @throws SchemaServiceException
	 *             thrown if the name is blank or referenced element can't be found
	 */
	public abstract <T extends BaseInformationObjectType> T addAttributeProfilesToInformationObjectType(
			final T informationObjectType,
			final List<String> attributeProfileIds, final boolean allowReadOnlyChanged)
			throws SchemaServiceException;

	/**
	 * Remove an attributeProfile as sub profile of an informationObjectType.
	 * 
	 * @param informationObjectTypeId
	 *            the ID of the {@link InformationObjectType} affected.
	 * @param attributeProfileId
	 *            the ID of the {@link AttributeProfile} to remove.
	 * @return the updated information object type.
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	@Deprecated
	public abstract InformationObjectType removeAttributeProfileFromInformationObjectType(
			final String informationObjectTypeId, final String attributeProfileId) throws SchemaServiceException;

	/**
	 * Remove attributeProfiles as sub profiles of an informationObjectType.
	 * 
	 * @param informationObjectType
	 *            the {@link InformationObjectType} affected.
	 * @param attributeProfileIds
	 *            the IDs of the {@link AttributeProfile}s to remove.
	 * @return the updated information object type.
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract <T extends BaseInformationObjectType> T removeAttributeProfilesFromInformationObjectType(
			final T informationObjectType, final Collection<String> attributeProfileIds)
			throws SchemaServiceException;

	/**
	 * Returns the profiles that contain the given 'attributeProfileId' as sub profile.
	 * 
	 * @param attributeProfileId
	 *            the ID of the contained attribute profile.
	 * @return the list of AttributeProfiles that the given attribute profile is contained in
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract List<AttributeProfile> findContainingAttributeProfiles(final String attributeProfileId)
			throws SchemaServiceException;

	/**
	 * Returns the information object types that contain the given 'attributeProfileId'.
	 * 
	 * @param attributeProfileId
	 *            the ID of the attribute profile.
	 * @return the list of InformationObjectType (documentType) which uses the given profile
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	@Deprecated
	public abstract List<InformationObjectType> getUsedInInformationObjectTypes(final String attributeProfileId)
			throws SchemaServiceException;

	/**
	 * Returns the attribute profiles that use the element with the given ID.
	 * 
	 * @param id
	 *            the ID of the used element.
	 * @return the list of {@link AttributeProfile}s using the given element
	 */
	public abstract List<AttributeProfile> getUsedInAttributeProfiles(final String id) throws SchemaServiceException;

	/**
	 * Returns the information object types (classes) that contain the given baseInformationObjectTypeIds.
	 * 
	 * @param baseInformationObjectTypeId
	 *            the IDs of baseInformationObjectTypes.
	 * @return the list of {@link BaseInformationObjectType} using the given baseInformationObjectTypeIds.
	 */
	public abstract Collection<BaseInformationObjectType> getUsedInBaseInformationObjectTypes(
			final Collection<String> baseInformationObjectTypeId) throws SchemaServiceException;

	/**
	 * Checks whether an InformationObjectType contains an attributeDefinition.
	 * 
	 * @param informationObjectTypeId
	 *            the ID of the InformationObjectType affected.
	 * @param attributeDefinitionId
	 *            the attributeDefinition to check for.
	 * @return true if informationObjectType contains the attribute definition, false if not
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract boolean containsInformationObjectTypeThatAttributeDefinition(final String informationObjectTypeId,
			final String attributeDefinitionId) throws SchemaServiceException;

	/**
	 * Checks whether an InformationObjectType contains an attributeProfile.
	 * 
	 * @param informationObjectTypeId
	 *            the ID of the InformationObjectType affected.
	 * @param attributeProfileId
	 *            the attributeProfile to check for.
	 * @return true if informationObjectType contains the attribute profile, false if not
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract boolean containsInformationObjectTypeThatAttributeProfile(final String informationObjectTypeId,
			final String attributeProfileId) throws SchemaServiceException;

	/**
	 * Remove an attribute from an InformationObjectType - optimistic locking approach - check the provided version of
	 * the entity before the modification is done (versionNumber field is explicitly set on InformationObjectType -
	 * provided from client - if check of version succeeds, then we remove the attributeDefinitions - if the check fails,
	 * then we reload and check again (because the removed AttributeDefinition could have been in the newest version) -
	 * at that time, we throw an exception
	 * 
	 * @param informationObjectTypeId
	 *            the ID of the InformationObjectType
	 * @param attributeDefinitionIds
	 *            the ids of the attributeDefinitions which have to be removed
	 * @return the {@link InformationObjectType}/{@link DocumentType} with the removed attribute definitions
	 * @throws SchemaServiceException
	 *             thrown if the informationObjectType can't be found or the OLL fails
	 */
	@Deprecated
	public abstract InformationObjectType removeAttributeDefinitionsFromInformationObjectType(
			final String informationObjectTypeId,
			final String... attributeDefinitionIds) throws SchemaServiceException;

	/**
	 * Creates a new attribute profile.
	 * 
	 * @return the newly created attributeProfile.
	 * @throws SchemaServiceException
	 *             If the attributeProfile could not be created due to an error on the server.
	 */
	public abstract AttributeProfile createAttributeProfile(final AttributeProfile attributeProfile)
			throws SchemaServiceException;

	/**
	 * Update an attributeProfile
	 * 
	 * @throws SchemaServiceException
	 *             If the attributeProfile could not be updated due to an error on the server. <br>
	 *             The attributeProfiles 'name' field could not be changed.
	 */
	public abstract AttributeProfile updateAttributeProfile(final AttributeProfile attributeProfile)
			throws SchemaServiceException;

	/**
	 * Remove the attribute profile from the system. <br>
	 * (Any existing information object types using this attribute profile must be changed in advance to ensure nothing
	 * breaks)
	 * 
	 * @param id
	 *            The ID of the attribute profile to delete.
	 * @throws SchemaServiceException
	 *             If the deletion fails due to an error on the server.
	 */
	public abstract void deleteAttributeProfile(final String id) throws SchemaServiceException;

	/**
	 * Remove multiple attribute profiles from the system. <br>
	 * (Any existing information object types using this attribute profile must be changed in advance to ensure nothing
	 * breaks)
	 * 
	 * @param ids
	 *            The IDs of the attribute profiles to delete.
	 * @throws SchemaServiceException
	 *             If the deletion fails due to an error on the server.
	 */
	public abstract void deleteAttributeProfiles(final String... ids) throws SchemaServiceException;
	
	/**** InformationObjectTypes *****************************************************************************/

	/**
	 * Create an information object type (information object class).
	 * 
	 * @param informationObjectType
	 *            The information object type to create.
	 * @throws SchemaServiceException
	 *             If the information object type could not be created due to an error on the server. If a constraint
	 *             would be violated, this will be indicated by a SchemaManagementException with the respective error
	 *             code.
	 */
	public abstract InformationObjectType createInformationObjectType(final InformationObjectType informationObjectType)
			throws SchemaServiceException;

	/**
	 * Create an EDP information object type.
	 * 
	 * @param informationObjectType
	 *            The EDP information object type to create.
	 * @return the created EDP information object type.
	 * @throws SchemaServiceException
	 *             If the information object type could not be created due to an error on the server.
	 */
	public abstract EdpInformationObjectType createInformationObjectType(
			final EdpInformationObjectType informationObjectType) throws SchemaServiceException;

	/**
	 * Updates an information object type. Only the 'DUP' parameter of the information object type may be updated.
	 * 
	 * @param informationObjectType
	 *            The information object type, that should be updated.
	 * @throws SchemaServiceException
	 *             If the information object type could not be updated due to an error on the server. If a constraint
	 *             would be violated, this will be indicated by a SchemaManagementException with the respective error
	 *             code.
	 */
	public abstract InformationObjectType updateInformationObjectType(final InformationObjectType informationObjectType)
			throws SchemaServiceException;

	/**
	 * Updates an EDP information object type.
	 * 
	 * @param informationObjectType
	 *            The EDP information object type, that should be updated.
	 * @return the updated EDP information object type.
	 * @throws SchemaServiceException
	 *             If the information object type could not be updated due to an error on the server.
	 */
	public abstract EdpInformationObjectType updateInformationObjectType(
			final EdpInformationObjectType informationObjectType) throws SchemaServiceException;

	/**
	 * Deletes an information object type (information object class). <br>
	 * Removes this information object type from the system.
	 * 
	 * @param id
	 *            The id of the information object type to delete.
	 * @throws SchemaServiceException
	 *             If the deletion fails. If a constraint would be violated, this will be indicated by a
	 *             SchemaManagementException with the respective error code.
	 */
	public abstract void deleteInformationObjectType(final String id) throws SchemaServiceException;

	/**
	 * Deletes multiple information object types (information object classes). <br>
	 * Removes these information object types from the system.
	 * 
	 * @param ids
	 *            The ids of the information object types to delete.
	 * @throws SchemaServiceException
	 *             If the deletion fails. If a constraint would be violated, this will be indicated by a
	 *             SchemaManagementException with the respective error code.
	 */
	public abstract void deleteInformationObjectTypes(final String... ids) throws SchemaServiceException;

	/**
	 * Change the owner of an information object type (information object class).
	 * 
	 * @param id
	 *            The id of the information object type to change.
	 * @param newOwningNamespaceId
	 *            Id of the new owner namespace
	 * @throws SchemaServiceException
	 *             If the change fails. If a constraint would be violated, this will be indicated by a
	 *             SchemaManagementException with the respective error code.
	 */
	@Deprecated
	public abstract InformationObjectType changeOwnerOfInformationObjectType(final String id,
			final String newOwningNamespaceId)
			throws SchemaServiceException;
	
	/**
	 * Updates the owner namespace of the given BaseInformationObjectType.
	 * 
	 * @param type
	 * @param namespaceId
	 * @throws SchemaServiceException
	 * @return Updated object
	 */
	public abstract <T extends BaseInformationObjectType> T changeOwnerOfInformationObjectType(final T type, final String namespaceId) throws SchemaServiceException;

	/***** IndexDefinitions ******************************************************************************/

	/**
	 * Creates a new index definition.
	 * 
	 * @param indexDefinition
	 *            the index definition to create
	 * @return the created index definition
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract IndexDefinition createIndexDefinition(final IndexDefinition indexDefinition)
			throws SchemaServiceException;

	/**
	 * Updates an index definition.
	 * 
	 * @param indexDefinition
	 *            the index definition to update
	 * @return the updated index definition
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract IndexDefinition updateIndexDefinition(final IndexDefinition indexDefinition)
			throws SchemaServiceException;

	/**
	 * Deletes index definitions.
	 * 
	 * @param ids
	 *            the IDs of the index definitions to delete
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract void deleteIndexDefinitions(final String... ids) throws SchemaServiceException;

	/**
	 * Changes the owner of an index definition.
	 * 
	 * @param indexDefinition
	 *            the index definition to change
	 * @param newOwner
	 *            the new owner
	 * @return the updated index definition
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract IndexDefinition changeOwner(final IndexDefinition indexDefinition, final User newOwner)
			throws SchemaServiceException;

	/***** Enumerations **********************************************************************/

	/**
	 * Create an enumeration.
	 * 
	 * @param enumeration
	 *            The enumeration to create.
	 * @return the newly created Enumeration.
	 * @throws SchemaServiceException
	 *             If the enumeration could not be created due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract Enumeration createEnumeration(final Enumeration enumeration) throws SchemaServiceException;

	/**
	 * Updates an enumeration. Only the enumeration value may be updated.
	 * 
	 * @param enumeration
	 *            the enumeration that should be updated
	 * @return the updated enumeration
	 * @throws SchemaServiceException
	 *             If the enumeration could not be updated due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract Enumeration updateEnumeration(final Enumeration enumeration) throws SchemaServiceException;

	/**
	 * Delete an enumeration.
	 * 
	 * @param id
	 *            the enumeration identifier.
	 * @throws SchemaServiceException
	 *             If the enumeration could not be deleted due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract void deleteEnumeration(final String id) throws SchemaServiceException;

	/**
	 * Delete multiple enumerations.
	 * 
	 * @param ids
	 *            the IDs of the enumerations to delete.
	 * @throws SchemaServiceException
	 *             If the enumeration could not be deleted due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract void deleteEnumerations(final String... ids) throws SchemaServiceException;

	/**
	 * remove an enumeration entry from the given enumeration
	 * 
	 * @param enumerationId
	 *            the ID of the enumeration from which to remove the entry.
	 * @param enumerationEntryId
	 *            the ID of the enumerationEntry to remove.
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract Enumeration removeEnumerationEntry(final String enumerationId, final String enumerationEntryId)
			throws SchemaServiceException;

	/***** DocumentTypes ******************************************************************************/

	/**
	 * Creates a new document type.
	 * 
	 * @param documentType
	 *            The document type, that should be created
	 * @throws SchemaServiceException
	 *             If the document type could not be created due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract DocumentType createDocumentType(final DocumentType documentType) throws SchemaServiceException;

	/**
	 * Creates a new EDP document type.
	 * 
	 * @param documentType
	 *            the document type that should be created
	 * @throws SchemaServiceException
	 *             If the document type could not be created due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract EdpDocumentType createDocumentType(final EdpDocumentType documentType) throws SchemaServiceException;

	/**
	 * Updates a document type by its ID with a new document type object.<br>
	 * Only the parameters 'DUME', 'iconName', 'pathIndexing', 'fulltextIndexing', 'subClassVariant', 'variantOf' of the
	 * document type entity may be changed.
	 * 
	 * @param documentType
	 *            the updated document type
	 * @throws SchemaServiceException
	 *             the document type could not be updated due to an error in the server
	 */
	public abstract DocumentType updateDocumentType(final DocumentType documentType) throws SchemaServiceException;

	/**
	 * Updates a document type by its ID with a new EdpDocumentType object.<br>
	 * Only the parameters 'DUME', 'iconName', 'pathIndexing', 'fulltextIndexing', 'subClassVariant', 'variantOf', and
	 * 'edp' of the document type entity may be changed.
	 * 
	 * @param documentType
	 *            the updated document type
	 * @throws SchemaServiceException
	 *             If the document type could not be updated due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract EdpDocumentType updateDocumentType(final EdpDocumentType documentType)
			throws SchemaServiceException;

	/***** EntityTypes ******************************************************************************/

	/**
	 * Creates a new entity type.
	 * 
	 * @param entityType
	 *            the EntityType that should be created
	 * @throws SchemaServiceException
	 *             If the entity type could not be created due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	@Deprecated
	public abstract EntityType createEntityType(final EntityType entityType) throws SchemaServiceException;

	/**
	 * Updates an entity type.<br>
	 * Only the entity type may be updated.
	 * 
	 * @param entityType
	 *            the EntityType that should be updated
	 * @throws SchemaServiceException
	 *             If the entity type could not be updated due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract EntityType updateEntityType(final EntityType entityType) throws SchemaServiceException;
	
	/***** RetentionRules ******************************************************************************/
	
	/**
	 * Update mapping of an retention rule to an entitytype
	 * 
	 * @param association
	 *            Updated RetentionRuleEntityTypeAssociation.
	 * @return The updated instance of RetentionRuleEntityTypeAssociation.
	 * @throws SchemaServiceException
	 */	
	public abstract RetentionRuleEntityTypeAssociation updateRetentionRuleAssociation(final RetentionRuleEntityTypeAssociation association) throws SchemaServiceException;
	
	/**
	 * Create mapping between an EntityType and a RetentionRule.
	 * 
	 * @param association
	 * @return The created instance of RetentionRuleEntityTypeAssociation.
	 * @throws SchemaServiceException
	 */
	public abstract RetentionRuleEntityTypeAssociation createRetentionRuleAssociation(final RetentionRuleEntityTypeAssociation association) throws SchemaServiceException;
	
	/**
	 * Create mapping between an EntityType and a list of RetentionRules.
	 * 
	 * @param association
	 * @return The created instances of RetentionRuleEntityTypeAssociation.
	 * @throws SchemaServiceException
	 */
	public abstract List<RetentionRuleEntityTypeAssociation> createRetentionRuleAssociations(final List<RetentionRuleEntityTypeAssociation> association) throws SchemaServiceException;

	/**
	 * Updates a list of retention rule associations.
	 * 
	 * @param retentionRules
	 * @return The updated instances of RetentionRuleEntityTypeAssociation.
	 * @throws SchemaServiceException
	 */
	public abstract List<RetentionRuleEntityTypeAssociation> updateRetentionRuleAssociations(final List<RetentionRuleEntityTypeAssociation> retentionRules) throws SchemaServiceException;
	
	/**
	 * Delete a retention rule association.
	 * 
	 * @param association
	 *            RetentionRuleEntityTypeAssociation to delete.
	 * @return The updated entity type.
	 * @throws SchemaServiceException
	 *             entitytype is bound at directory (-> dir document) cannot be deleted
	 * @throws NotAllowedException
	 *             association contains a wrong identifier (not found in database)
	 */
	public abstract EntityType deleteRetentionRuleAssociation(final RetentionRuleEntityTypeAssociation association) throws SchemaServiceException, NotAllowedException;
	

	/**
	 * Delete a list of retention rule associations.
	 * 
	 * @param associations
	 * @return The updated entity type.
	 * @throws SchemaServiceException
	 *             entitytype is bound at directory (-> dir document) cannot be deleted
	 * @throws NotAllowedException
	 *             all associations belong to the same entity type, otherwise a not allowed exception will be thrown
	 */
	public abstract EntityType deleteRetentionRuleAssociations(final List<RetentionRuleEntityTypeAssociation> associations) throws SchemaServiceException, NotAllowedException;
	
	
	/***** Namespaces ******************************************************************************/

	/**
	 * Create a namespace.
	 * 
	 * @param namespace
	 *            Namespace that should be created.
	 * @throws SchemaServiceException
	 *             If the namespace could not be created due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract Namespace createNamespace(final Namespace namespace) throws SchemaServiceException;

	/**
	 * Updates a namespace.<br>
	 * Only the parameter DUME of the namespace may be updated.
	 * 
	 * @param namespace
	 *            the namespace to update
	 * @throws SchemaServiceException
	 *             If the namespace could not be updated due to an error on the server. If a constraint would be
	 *             violated, this will be indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract Namespace updateNamespace(final Namespace namespace) throws SchemaServiceException;

	/**
	 * Removes a namespace.
	 * 
	 * @param id
	 *            the namespace identifier
	 * @throws SchemaServiceException
	 *             If the namespace could not be deleted due to an error on the server, e.g.: The namespace is not
	 *             existing or the namespace is used by other objects. If a constraint would be violated, this will be
	 *             indicated by a SchemaManagementException with the respective error code.
	 */
	public abstract void deleteNamespace(final String id) throws SchemaServiceException;

	/**
	 * Removes multiple namespaces.
	 * 
	 * @param ids
	 *            the namespace identifiers.
	 * @throws SchemaServiceException
	 *             If multiple namespaces could not be deleted due to an error on the server, e.g.: The namespaces are
	 *             not existing or used by other objects. If a constraint would be violated, this will be indicated by a
	 *             SchemaManagementException with the respective error code.
	 */
	public abstract void deleteNamespaces(final String... ids) throws SchemaServiceException;

	/**
	 * Change the owner of a namespace
	 * 
	 * @param namespaceId
	 *            the namespace.
	 * @param newOwningNamespace
	 *            the new owning namespace.
	 * @return Updated Namespace.
	 * @throws SchemaServiceException
	 *             thrown when getting exception from server
	 */
	public abstract Namespace changeOwnerOfNamespace(final String namespaceId, final String newOwningNamespace)
			throws SchemaServiceException;

	/***** MimeType ***********************************************************************************/

	/**
	 * Create a MIME type.
	 * 
	 * @param mimeType
	 *            the mimeType that should be created
	 * @return the created mimeType.
	 * @throws SchemaServiceException
	 *             If the MIME type could not be created due to an error on the server.
	 */
	public abstract MimeType createMimeType(final MimeType mimeType) throws SchemaServiceException;

	/**
	 * Create a new mimeType.
	 * 
	 * @param mimeType
	 *            the mimeType that should be created
	 * @param fileExtensions
	 *            the fileExtensions which have to be associated to the MIME type
	 * @return the created mimeType.
	 * @throws SchemaServiceException
	 *             If the MIME type could not be created due to an error on the server.
	 */
	public abstract MimeType createMimeType(final MimeType mimeType, final String fileExtensions)
			throws SchemaServiceException;

	/**
	 * Updates mimeType.
	 * 
	 * @param mimeType
	 *            the mimeType to update
	 * @return the updated mimeType.
	 * @throws SchemaServiceException
	 *             If the mimeType could not be updated due to an error on the server.
	 */
	public abstract MimeType updateMimeType(final MimeType mimeType) throws SchemaServiceException;

	/**
	 * Removes mimeTypes.
	 * 
	 * @param ids
	 *            the IDs of the mimeTypes to delete.
	 * @throws SchemaServiceException
	 *             If the mimeType could not be deleted due to an error on the server. If an attributeDefinition of this
	 *             mimeType is set to readOnly, it cannot be removed.
	 */
	public abstract void deleteMimeTypes(final String... ids) throws SchemaServiceException;

	/**
	 * changes the owner of an MimeType.
	 * 
	 * @param mimeTypeId
	 *            the ID of the mimeType.
	 * @param newOwningNamespace
	 *            the new owning Namespace.
	 * @return the updated {@link MimeType} entity
	 * @throws SchemaServiceException
	 *             if something goes wrong.
	 */
	public abstract MimeType changeOwnerOfMimeType(final String mimeTypeId, final String newOwningNamespace)
			throws SchemaServiceException;
	
	/*********** ModifiableAttributeDefinitionMappingSupport *************************************************/
	/**
	 * Updates multiple ModifiableAttributeDefinitionMappingSupports
	 */
	public abstract Collection<ModifiableAttributeDefinitionMappingSupport> updateAttributeDefinitionMappings(
			final Collection<ModifiableAttributeDefinitionMappingSupport> modifiableAttributeDefinitionMappingSupports)
			throws SchemaServiceException;
	
	/**
	 * Updates a ModifiableAttributeDefinitionMappingSupport
	 */
	public abstract ModifiableAttributeDefinitionMappingSupport updateAttributeDefinitionMapping(
			final ModifiableAttributeDefinitionMappingSupport modifiableAttributeDefinitionMappingSupport) throws SchemaServiceException;

}
