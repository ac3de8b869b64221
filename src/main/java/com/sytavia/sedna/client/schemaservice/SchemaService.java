package com.sytavia.sedna.client.schemaservice;

import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.EnumerationElement;
import com.sytavia.sedna.client.model.IndexDefinition;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.ModifiableAttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.federation.EdpDocumentType;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * API to fetch data of a (relational) schema.
 * 
 */
public interface SchemaService {

	/**
	 * Find all attribute definitions.
	 * 
	 * @return The found attribute definitions.
	 * @throws SchemaServiceException
	 *             when getting an exception from server
	 */
	public abstract List<AttributeDefinition> findAllAttributeDefinitions() throws SchemaServiceException;

	/**
	 * Find all document types.
	 * 
	 * @return The found document types.
	 * @throws SchemaServiceException
	 *             when getting an exception from server
	 */
	public abstract List<DocumentType> findAllDocumentTypes() throws SchemaServiceException;

	/**
	 * Find pure document types - document types not derived from entity types.
	 * 
	 * @return The found document types.
	 * @throws SchemaServiceException
	 *             when getting an exception from server
	 */
	public abstract List<DocumentType> findPureDocumentTypes() throws SchemaServiceException;

	/**
	 * Find pure EDP document types - EDP document types not derived from entity types.
	 * 
	 * @return The found document types.
	 * @throws SchemaServiceException
	 *             when getting an exception from server
	 */
	public abstract List<EdpDocumentType> findPureEdpDocumentTypes() throws SchemaServiceException;

	/**
	 * Find all information object types.
	 * 
	 * @return The found information object types.
	 * @throws SchemaServiceException
	 *             when getting an error from server
	 */
	public abstract List<InformationObjectType> findAllInformationObjectTypes() throws SchemaServiceException;

	/**
	 * Finds all information object types created after the specified compareDate, regardless of their last persisted
	 * date. It may be that older information object types are persisted after an import operation but also are
	 * considered as new, especially if creationDate or lastChangedDate wasn't explicitly parsed but set by the
	 * database.
	 * 
	 * @param compareDate
	 *            compared date with informationObjectType, we want to find objects with creationDate greater than
	 *            compareDate
	 * @return A instance of LastDeletionDateContainer<InformationObjectType> which contains a list with all found
	 *         information object types and the date of the last created object to delete.
	 * @throws SchemaServiceException
	 *             if getting an error from server
	 * 
	 */
	public abstract LastDeletionDateContainer<InformationObjectType> findNewerInformationObjectTypes(Date compareDate)
			throws SchemaServiceException;

	/**
	 * Find the IDs of all information object types, including document types and entity types.
	 * 
	 * @return The IDs of all information object types, including document types and entity types.
	 * @throws SchemaServiceException
	 */
	public abstract Set<String> findAllInformationObjectTypesIds() throws SchemaServiceException;

	/**
	 * Find information object types by their IDs.
	 * 
	 * @param ids
	 *            The IDs of the information object types.
	 * @return A Map containing the found information object types.
	 * @throws SchemaServiceException
	 */
	public abstract Map<String, InformationObjectType> findAllInformationObjectTypesV2(Set<String> ids)
			throws SchemaServiceException;

	/**
	 * Find all MIME types.
	 * 
	 * @return The found MIME types.
	 * @throws SchemaServiceException
	 */
	public abstract List<MimeType> findAllMimeTypes() throws SchemaServiceException;

	/**
	 * Find all Namespaces.
	 * 
	 * @return The found Namespaces.
	 * @throws SchemaServiceException
	 */
	public abstract List<Namespace> findAllNamespaces() throws SchemaServiceException;

	/**
	 * Find all attribute profiles.
	 * 
	 * @return The found attribute profiles.
	 * @throws SchemaServiceException
	 */
	public abstract List<AttributeProfile> findAllAttributeProfiles() throws SchemaServiceException;

	/**
	 * Find all enumerations.
	 * 
	 * @return The found enumerations.
	 * @throws SchemaServiceException
	 */
	public abstract List<Enumeration> findAllEnumerations() throws SchemaServiceException;

	/**
	 * Find an AttributeDefinition by its ID.
	 * 
	 * @param attributeDefinitionId
	 *            ID of the AttributeDefinition.
	 * @return The found AttributeDefinition.
	 * @throws SchemaServiceException
	 */
	public abstract AttributeDefinition findAttributeDefinition(final String attributeDefinitionId)
			throws SchemaServiceException;

	/**
	 * Find an AttributeDefinition by its short name.
	 * 
	 * @param attributeDefinitionShortName
	 *            Short name of the AttributeDefinition.
	 * @return The found AttributeDefinition.
	 * @throws SchemaServiceException
	 */
	public abstract AttributeDefinition findAttributeDefinitionByShortName(final String attributeDefinitionShortName)
			throws SchemaServiceException;

	/**
	 * Find an AttributeDefinition by its name and the ID of the Namespace to which it belongs to.
	 * 
	 * @param attributeDefinitionName
	 *            Name of the AttributeDefinition.
	 * @param namespaceId
	 *            ID of the Namespace to which the AttributeDefinition belongs to.
	 * @return The found AttributeDefinition.
	 * @throws SchemaServiceException
	 */
	public abstract AttributeDefinition findAttributeDefinitionByNameAndNamespaceId(
			final String attributeDefinitionName, final String namespaceId)
			throws SchemaServiceException;

	/**
	 * Find an AttributeProfile by its ID.
	 * 
	 * @param attributeProfileId
	 *            ID of the AttributeProfile.
	 * @return The found AttributeProfile.
	 * @throws SchemaServiceException
	 */
	public abstract AttributeProfile findAttributeProfile(final String attributeProfileId) throws SchemaServiceException;

	/**
	 * Find an AttributeProfile by its name and the ID of the Namespace to which it belongs to.
	 * 
	 * @param attributeProfileName
	 *            Name of the AttributeProfile.
	 * @param namespaceId
	 *            ID of the Namespace to which the AttributeProfile belongs to.
	 * @return The found AttributeProfile.
	 * @throws SchemaServiceException
	 */
	public abstract AttributeProfile findAttributeProfileByNameAndNamespaceId(final String attributeProfileName,
			final String namespaceId) throws SchemaServiceException;

	/**
	 * Find a DocumentType by its ID.
	 * 
	 * @param documentTypeId
	 *            ID of the DocumentType.
	 * @return The found DocumentType.
	 * @throws SchemaServiceException
	 */
	public abstract DocumentType findDocumentType(final String documentTypeId) throws SchemaServiceException;

	/**
	 * Find a DocumentType by its name and the ID of the Namespace to which it belongs to.
	 * 
	 * @param documentTypeName
	 *            Name of the document type
	 * @param namespaceId
	 *            ID of the Namespace to which the document type belongs to
	 * @return The found document type.
	 * @throws SchemaServiceException
	 */
	public abstract DocumentType findDocumentTypeByNameAndNamespaceId(final String documentTypeName,
			final String namespaceId)
			throws SchemaServiceException;

	/**
	 * Find an EntityType by its ID.
	 * 
	 * @param entityTypeId
	 *            ID of the EntityType.
	 * @return The found EntityType.
	 * @throws SchemaServiceException
	 */
	public abstract EntityType findEntityType(final String entityTypeId) throws SchemaServiceException;

	/**
	 * Find an EntityType by its name and the ID of the Namespace to which it belongs to.
	 * 
	 * @param entityTypeName
	 *            Name of the entity type.
	 * @param namespaceId
	 *            ID of the Namespace to which the entity type belongs to.
	 * @return The found entity type.
	 * @throws SchemaServiceException
	 */
	public abstract EntityType findEntityTypeByNameAndNamespaceId(final String entityTypeName, final String namespaceId)
			throws SchemaServiceException;

	/**
	 * Find an Enumeration by its ID.
	 * 
	 * @param enumerationId
	 *            ID of the Enumeration.
	 * @return The found Enumeration.
	 * @throws SchemaServiceException
	 */
	public abstract Enumeration findEnumeration(final String enumerationId) throws SchemaServiceException;

	/**
	 * Find an Enumeration by its name and the Namespace to which it belongs to.
	 * 
	 * @param enumerationName
	 *            Name of the Enumeration.
	 * @param namespaceId
	 *            ID of the Namespace to which the Enumeration belongs to.
	 * @return The found Enumeration.
	 * @throws SchemaServiceException
	 */
	public abstract Enumeration findEnumerationByNameAndNamespaceId(final String enumerationName,
			final String namespaceId)
			throws SchemaServiceException;

	/**
	 * Find an EnumerationElement by its ID.
	 * 
	 * @param enumerationElementId
	 *            ID of the EnumerationElement.
	 * @return The found EnumerationElement.
	 * @throws SchemaServiceException
	 */
	public abstract EnumerationElement findEnumerationElement(final String enumerationElementId)
			throws SchemaServiceException;

	/**
	 * Find an InformationObjectType by its ID.
	 * 
	 * @param informationObjectTypeId
	 *            ID of the InformationObjectType.
	 * @return The found InformationObjectType.
	 * @throws SchemaServiceException
	 */
	public abstract InformationObjectType findInformationObjectType(final String informationObjectTypeId)
			throws SchemaServiceException;

	/**
	 * Find an EdpInformationObjectType by its ID.
	 * 
	 * @param edpInformationObjectTypeId
	 *            ID of the EdpInformationObjectType.
	 * @return The found EdpInformationObjectType.
	 * @throws SchemaServiceException
	 */
	public abstract EdpInformationObjectType findEdpInformationObjectType(final String edpInformationObjectTypeId)
			throws SchemaServiceException;

	/**
	 * Find an EdpInformationObjectType by its ID.
	 * 
	 * @param edpInformationObjectTypeId
	 *            ID of the EdpInformationObjectType.
	 * @param findDeletedAsWell
	 *            Flag to control whether a deleted item should be found or not
	 * @return The found EdpInformationObjectType.
	 * @throws SchemaServiceException
	 *             when getting an error from server
	 */
	public abstract <T extends EdpInformationObjectType> T findEdpInformationObjectType(
			final String edpInformationObjectTypeId, final boolean findDeletedAsWell) throws SchemaServiceException;

	/**
	 * Find all EdpInformationObjectTypes.
	 * 
	 * @return The found EdpInformationObjectType.
	 * @throws SchemaServiceException
	 */
	public abstract List<EdpInformationObjectType> findAllEdpInformationObjectTypes() throws SchemaServiceException;

	/**
	 * Find all EdpInformationObjectTypes created after the specified compareDate, regardless of when they were
	 * persisted to database.
	 * 
	 * @param compareDate
	 *            The date to compare the items' creationDate with
	 * @return A container that has a list of the found items and the date of the last created item to delete.
	 * @throws SchemaServiceException
	 */
	public abstract LastDeletionDateContainer<EdpInformationObjectType> findNewerEdpInformationObjectTypes(
			Date compareDate) throws SchemaServiceException;

	/**
	 * Find IDs of all EdpInformationObjectTypes.
	 * 
	 * @return The found EdpInformationObjectType IDs.
	 * @throws SchemaServiceException
	 */
	public abstract Set<String> findAllEdpInformationObjectTypeIds() throws SchemaServiceException;

	/**
	 * Find an EdpInformationObjectType by its name and by the Namespace to which it belongs.
	 * 
	 * @param edpInformationObjectTypeName
	 *            Name of the EdpInformationObjectType.
	 * @param namespaceId
	 *            ID of the namespace to which the EdpInformationObjectType belongs.
	 * @return The found EdpInformationObjectType.
	 * @throws SchemaServiceException
	 */
	public abstract EdpInformationObjectType findEdpInformationObjectTypeByNameAndNamespaceId(
			final String edpInformationObjectTypeName, final String namespaceId)
			throws SchemaServiceException;

	/**
	 * Find an InformationObjectType by its name and by the Namespace to which it belongs
	 * 
	 * @param informationObjectTypeName
	 *            Name of the InformationObjectType
	 * @param namespaceId
	 *            ID of the namespace to which the InformationObjectType belongs
	 * @return The found InformationObjectType
	 * @throws SchemaServiceException
	 *             when getting an error in server
	 */
	public abstract InformationObjectType findInformationObjectTypeByNameAndNamespaceId(
			final String informationObjectTypeName, final String namespaceId) throws SchemaServiceException;

	/**
	 * Find the MimeTypes by their ID.
	 * 
	 * @param MIMETypeId
	 *            ID of the Mime-Type.
	 * @return The found MimeType.
	 * @throws SchemaServiceException
	 */
	public abstract MimeType findMimeType(final String MIMETypeId) throws SchemaServiceException;

	/**
	 * Find the MimeTypes by its name.
	 * 
	 * @param MIMETypeName
	 *            Name of the Mime-Type.
	 * @return The found MimeType.
	 * @throws SchemaServiceException
	 *             if something goes wrong on the server
	 */
	public abstract MimeType findMimeTypeByName(final String MIMETypeName) throws SchemaServiceException;

	/**
	 * Find Mime-Types by the given file extension. Since multiple mimetypes can have the same file extension, a list of
	 * mimetypes is returned.
	 * 
	 * @param fileExtension
	 *            File extension (without the dot) e.g.: "txt", "doc", "xls".
	 * @return The found MimeTypes.
	 * @throws SchemaServiceException
	 */
	public abstract List<MimeType> findMimeTypesByExtension(final String fileExtension) throws SchemaServiceException;

	/**
	 * Find a Namespace by its ID.
	 * 
	 * @param namespaceId
	 *            ID of the Namespace.
	 * @return The found Namespace.
	 * @throws SchemaServiceException
	 */
	public abstract Namespace findNamespace(final String namespaceId) throws SchemaServiceException;

	/**
	 * finds a namespace by short name.
	 * 
	 * @param shortCut
	 *            the short name (column short name of a Namespace Entity)
	 * @return the found Namespace.
	 * @throws SchemaServiceException
	 */
	public abstract Namespace findNamespaceByShortCut(final String shortCut) throws SchemaServiceException;

	/**
	 * finds a namespace by uri.
	 * 
	 * @param namespaceURI
	 *            the namespace uri (column namespace URI of a Namespace Entity)
	 * @return The found Namespace.
	 * @throws SchemaServiceException
	 */
	public abstract Namespace findNamespaceByURI(final String namespaceURI) throws SchemaServiceException;

	/**
	 * get the default namespace for authenticated user
	 * 
	 * @return the default namespace.
	 * @throws SchemaServiceException
	 */
	public abstract Namespace getDefaultNamespace() throws SchemaServiceException;

	/**
	 * Used for validation if we have a class/data object type identified by the name and the namespace where it belongs to.
	 * 
	 * @param objectTypeName
	 *            the name of entity type (class/data object type)
	 * @param namespaceId
	 *            the namespace (identified by id) where the entity type (class/data object type) belongs to
	 * @return true if we have an object type identified by the name and the namespace combination, otherwise false
	 * @throws SchemaServiceException
	 *             in case of getting an error from server
	 */
	public abstract boolean isNameNamespaceCombinationUsed(String objectTypeName, String namespaceId)
			throws SchemaServiceException;

	/**
	 * Checks whether informationObjectType subclasses superClass.
	 * 
	 * @param informationObjectType
	 *            the information object type
	 * @param superClass
	 *            the super class name
	 * @return true if informationObjectType subclasses super class, false if not
	 * @throws SchemaServiceException
	 */
	public abstract boolean isSubtype(String informationObjectType, String superClass) throws SchemaServiceException;

	/**
	 * Finds mappings for retention rules to {@link EntityType}s, identified by the entity types ID.
	 * 
	 * @param entityTypeId
	 *            Identifier of the entity type
	 * @return all found associations
	 * @throws SchemaServiceException
	 */
	public abstract Set<RetentionRuleEntityTypeAssociation> findRetentionRuleAssociations(String entityTypeId)
			throws SchemaServiceException;

	/**
	 * Find document types created after the specified compareDate (document types with creationDate after specified
	 * compareDate regardless of when the objects were persisted to database).
	 * 
	 * @param compareDate
	 *            date to find documentTypes with creationDate greater than compareDate
	 * @return list of matching documentTypes
	 * @throws SchemaServiceException
	 * @deprecated use {@link #findNewerDocumentTypesV2(Date)}
	 * 
	 */
	@Deprecated
	public abstract List<DocumentType> findNewerDocumentTypes(Date compareDate) throws SchemaServiceException;

	/**
	 * Find {@link AttributeDefinition}s created after the specified compareDate (attributeDefinitions with
	 * creationDate after specified compareDate regardless of when the objects were persisted to database).
	 * 
	 * @param compareDate
	 *            Compare the creationDate with the given date
	 * @return list of matching attributeDefinitions
	 * @throws SchemaServiceException
	 * @deprecated use {@link #findNewerAttributeDefinitionsV2(Date)}
	 */
	@Deprecated
	public abstract List<AttributeDefinition> findNewerAttributeDefinitions(Date compareDate)
			throws SchemaServiceException;

	/**
	 * The maximum length of an indexed attribute The value represents the ISET.LimitVdxType in the DIST table
	 */
	public abstract int getMaxIndexedAttributeLength() throws SchemaServiceException;

	/**
	 * get IDs of all the attribute definitions in the system (sorted by creation date).
	 * 
	 * @return the collection of all attribute definition IDs
	 * @throws SchemaServiceException
	 */
	public abstract Set<String> findAllAttributeDefinitionIds() throws SchemaServiceException;

	/**
	 * get IDs of all the attribute profiles on the system (sorted by creation date).
	 * 
	 * @return the collection of all attribute profile IDs
	 * @throws SchemaServiceException
	 */
	public abstract Set<String> findAllAttributeProfileIds() throws SchemaServiceException;

	/**
	 * get IDs of all the document types in the system (sorted by creation date).
	 * 
	 * @return the collection of all document type IDs
	 * @throws SchemaServiceException
	 */
	public abstract Set<String> findAllDocumentTypeIds() throws SchemaServiceException;

	/**
	 * get IDs of all the enumerations in the system (sorted by creation date).
	 * 
	 * @return the collection of all enumeration IDs
	 * @throws SchemaServiceException
	 */
	public abstract Set<String> findAllEnumerationIds() throws SchemaServiceException;

	/**
	 * get IDs of all the MIME types in the system (sorted by creation date).
	 * 
	 * @return the collection of all mime Type IDs
	 * @throws SchemaServiceException
	 */
	public abstract Set<String> findAllMimeTypeIds() throws SchemaServiceException;

	/**
	 * get IDs of all the namespaces in the system (sorted by creation date).
	 * 
	 * @return the collection of all namespace IDs in the database
	 * @throws SchemaServiceException
	 */
	public abstract Set<String> findAllNamespaceIds() throws SchemaServiceException;

	/**
	 * get new attribute profiles (sorted by creationDate DESC) that are newer than creationDate of the after parameter.
	 * 
	 * @param compareDate
	 *            the creation date to compare the profiles' creation dates with
	 * @return the collection of new profiles
	 * @throws SchemaServiceException
	 */
	public abstract LastDeletionDateContainer<AttributeProfile> findNewerAttributeProfiles(Date compareDate)
			throws SchemaServiceException;

	/**
	 * get new enumerations (sorted by creationDate DESC) that are newer than creationDate of the after parameter.
	 * 
	 * @param compareDate
	 *            the creation date to compare the enumerations' creation dates with
	 * @return the collection of new enumerations
	 * @throws SchemaServiceException
	 */
	public abstract LastDeletionDateContainer<Enumeration> findNewerEnumerations(Date compareDate)
			throws SchemaServiceException;

	/**
	 * get new MIME types (sorted by creationDate DESC) that are newer than creationDate of the after parameter.
	 * 
	 * @param compareDate
	 *            the creation date to compare the MIME types' creation dates with
	 * @return the collection of new MIME types
	 * @throws SchemaServiceException
	 */
	public abstract LastDeletionDateContainer<MimeType> findNewerMimeTypes(Date compareDate)
			throws SchemaServiceException;

	/**
	 * get new namespaces (sorted by creationDate DESC) that are newer than creationDate of the after parameter.
	 * 
	 * @param compareDate
	 *            the creation date to compare the namespaces' creation dates with
	 * @return the collection of new namespaces
	 * @throws SchemaServiceException
	 */
	public abstract LastDeletionDateContainer<Namespace> findNewerNamespaces(Date compareDate)
			throws SchemaServiceException;

	/**
	 * get new document types that are newer than creationDate of the after parameter even if they are stored at DB
	 * before the date. <br>
	 * The value returned from this method is a container class, that holds a list with the found document types and the
	 * date of the last created document type.
	 * 
	 * @param compareDate
	 *            the creation date to compare the document types' creation dates with
	 * @return the collection of new document types
	 * @throws SchemaServiceException
	 */
	public abstract LastDeletionDateContainer<DocumentType> findNewerDocumentTypesV2(Date compareDate)
			throws SchemaServiceException;

	/**
	 * get new attribute definitions that are newer than creationDate of the after parameter even if they are stored at
	 * DB before the date.<br>
	 * The value returned from this method is a container class, that holds a list with the found attribute definitions
	 * and the date of the last created attribute definitions.
	 * 
	 * @param compareDate
	 *            the creation date to compare the ADs' creation dates with
	 * @return the collection of new ADs
	 * @throws SchemaServiceException
	 */
	public abstract LastDeletionDateContainer<AttributeDefinition> findNewerAttributeDefinitionsV2(Date compareDate)
			throws SchemaServiceException;

	/**
	 * Find an modifiable AttributeDefinitionMappingSupport by its ID.
	 * 
	 * @param attributeDefinitionMappingId
	 *            ID of the AttributeDefinitionMappingSupport.
	 * @return The found modifiable AttributeDefinitionMappingSupport.
	 * @throws SchemaServiceException
	 */
	public abstract ModifiableAttributeDefinitionMappingSupport findAttributeDefinitionMapping(
			final String attributeDefinitionMappingId) throws SchemaServiceException;

	/**
	 * Find all AttributeDefinitionMappingSupports in the system.
	 * 
	 * @return all found AttributeDefinitionMappings
	 * @throws SchemaServiceException
	 */
	public abstract List<AttributeDefinitionMappingSupport> findAllAttributeDefinitionMappings()
			throws SchemaServiceException;

	/**
	 * Finds all AttributeDefinitionMappingSupport IDs in the system.
	 * 
	 * @return the IDs of all AttributeDefinitionMappingSupports
	 * @throws SchemaServiceException
	 */
	public abstract Set<String> findAllAttributeDefinitionMappingIds() throws SchemaServiceException;

	/**
	 * get new AttributeDefinitionMappingSupports (sorted by creationDate DESC) that are newer than creationDate of the
	 * after parameter.
	 * 
	 * @param compareDate
	 *            the creation date to compare the attributeDefinitionsMappings' creation dates with
	 * @return the collection of new AttributeDefinitionMappingSupports
	 * @throws SchemaServiceException
	 */
	public abstract LastDeletionDateContainer<AttributeDefinitionMappingSupport> findNewerAttributeDefinitionMappings(
			final Date compareDate) throws SchemaServiceException;

	/**** Indexing functionality ***************************************************/

	/**
	 * get IDs of all the index definitions in the system (sorted by creation date).
	 * 
	 * @return the collection of all index definition IDs
	 * @throws SchemaServiceException
	 */
	public abstract Set<String> findAllIndexDefinitionIds() throws SchemaServiceException;

	/**
	 * get all the index definitions in the system (sorted by creation date).
	 * 
	 * @return the collection of all index definitions
	 * @throws SchemaServiceException
	 */
	public abstract List<IndexDefinition> findAllIndexDefinitions() throws SchemaServiceException;

	/**
	 * get new index definitions in the system that are newer than creationDate of the after parameter.
	 * 
	 * @param compareDate
	 *            the creation date to compare the index definitions' creation dates with
	 * @return the collection of new index definitions
	 * @throws SchemaServiceException
	 */
	public abstract LastDeletionDateContainer<IndexDefinition> findNewerIndexDefinitions(final Date compareDate)
			throws SchemaServiceException;

	/**
	 * gets the index definition with given ID.
	 * 
	 * @param indexDefinitionId
	 *            the ID of the index definition
	 * @throws SchemaServiceException
	 */
	public abstract IndexDefinition findIndexDefinition(final String indexDefinitionId)
			throws SchemaServiceException;

	/**
	 * gets the index definition by given name and namespace.
	 * 
	 * @param indexDefinitionName
	 *            the name
	 * @param namespaceId
	 *            the namespace ID
	 * @throws SchemaServiceException
	 */
	public abstract IndexDefinition findIndexDefinitionByNameNamespace(final String indexDefinitionName,
			final String namespaceId)
			throws SchemaServiceException;

	/**
	 * gets the schema meta types of the given information object types.
	 * 
	 * @param idToNameOFObjectTypes
	 *            IDs of information object types
	 * @throws SchemaServiceException
	 */	
	@Deprecated
	public abstract Map<String, SchemaMetaType> getInformationObjectTypeSchemaMetaTypes(Set<String> idToNameOFObjectTypes) throws SchemaServiceException;
	
}
