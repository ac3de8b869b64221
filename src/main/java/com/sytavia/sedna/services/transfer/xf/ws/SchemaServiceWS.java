/*
 * Declares the schema lookup operations of a web service covering mime types, attribute
 * definitions and profiles, document types, enumerations, information object types, namespaces,
 * entity type extensions, mapping extensions and index definitions. Every operation takes a
 * session id as its first argument and reports failures as SednaWSException. Most schema kinds
 * come as a family: a findAll call returning full objects, a findAll...Ids call returning only
 * identifier strings, a findNewer call taking a Date and returning a LastDeletion result, and
 * single lookups by id or by name plus namespace id.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.schema.AttDefMappingType;
import com.sytavia.sedna.base.search.ModificationStatusMetaDataType;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeProfileData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.EdpInformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationElementData;
import com.sytavia.sedna.services.transfer.xf.types.IndexDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAttributeProfileData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionDocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionEntityTypeExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionEnumerationData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionIndexDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionInformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionInformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionMimeTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionNamespaceData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;
import com.sytavia.sedna.services.transfer.xf.types.MimeTypeData;
import com.sytavia.sedna.services.transfer.xf.types.NamespaceData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Inherits the common service contract of SednaWS. Implementations must accept the session id in
 * the first position of every method declared here.
 */
public interface SchemaServiceWS extends SednaWS {

	/**
	 * Looks up by display name and returns a single object, unlike findMimeTypesByExtention, which
	 * returns an array for an extension.
	 */
	public MimeTypeData findMimeTypeByName(String sessionId, String mimeTypeName) throws SednaWSException;

	public AttributeDefinitionData[] findAllAttributeDefinitions(String sessionId) throws SednaWSException;

	/**
	 * Takes a point in time rather than a list of ids. The result type is a LastDeletion wrapper,
	 * not a plain array, so callers read changed definitions through that wrapper type.
	 */
	public LastDeletionAttributeDefinitionData findNewerAttributeDefinitions(String sessionId, Date lastModified)
			throws SednaWSException;

	/**
	 * Returns plain strings rather than data objects. A short name found here can be passed to
	 * findAttributeDefinitionByShortName to get the full definition.
	 */
	public String[] findAllAttributeDefinitionShortNames(String sessionId) throws SednaWSException;

	public String[] findAllAttributeDefinitionIds(String sessionId) throws SednaWSException;

	public AttributeProfileData[] findAllAttributeProfiles(String sessionId) throws SednaWSException;

	public String[] findAllAttributeProfileIds(String sessionId) throws SednaWSException;

	public LastDeletionAttributeProfileData findNewerAttributeProfiles(String sessionId, Date lastModified)
			throws SednaWSException;

	public DocumentTypeData[] findAllDocumentTypes(String sessionId) throws SednaWSException;

	public String[] findAllDocumentTypeIds(String sessionId) throws SednaWSException;

	public LastDeletionDocumentTypeData findNewerDocumentTypes(String sessionId, Date lastModified)
			throws SednaWSException;

	public EnumerationData[] findAllEnumerations(String sessionId) throws SednaWSException;

	public String[] findAllEnumerationIds(String sessionId) throws SednaWSException;

	public LastDeletionEnumerationData findNewerEnumerations(String sessionId, Date lastModified) throws SednaWSException;

	public InformationObjectTypeData[] findAllInformationObjectTypes(String sessionId) throws SednaWSException;

	/**
	 * Unlike findAllInformationObjectTypes, it restricts the result to the given set of ids and
	 * returns one InformationObjectTypesData container instead of an array. Since the argument is
	 * a Set, duplicate ids cannot be passed.
	 */
	public InformationObjectTypesData findAllInformationObjectTypes2(String sessionId,
			Set<String> infoObjectTypeIDs) throws SednaWSException;

	public LastDeletionInformationObjectTypeData findNewerInformationObjectTypes(String sessionId, Date lastModified)
			throws SednaWSException;

	public String[] findAllInformationObjectTypeIds(String sessionId) throws SednaWSException;

	/**
	 * Shares its return type with findNewerInformationObjectTypes, so the same handling code can
	 * process both the Edp and the regular delta result.
	 */
	public LastDeletionInformationObjectTypeData findNewerEdpInformationObjectTypes(String sessionId, Date lastModified)
			throws SednaWSException;

	public String[] findAllEdpInformationObjectTypeIds(String sessionId) throws SednaWSException;

	public InformationObjectTypeData[] findAllEdpInformationObjectTypes(String sessionId) throws SednaWSException;

	/**
	 * Returns the mappings as a List of string-to-string entries rather than a Map. A caller that
	 * needs keyed access must build its own map from the entries.
	 */
	public List<MapEntry_String_String> getInformationObjectTypeMappings(String sessionId,
			Set<String> informationObjectTypeIDs) throws SednaWSException;

	public MimeTypeData[] findAllMimeTypes(String sessionId) throws SednaWSException;

	public LastDeletionMimeTypeData findNewerMimeTypes(String sessionId, Date lastModified) throws SednaWSException;

	public String[] findAllMimeTypeIds(String sessionId) throws SednaWSException;

	public NamespaceData[] findAllNamespaces(String sessionId) throws SednaWSException;

	public String[] findAllNamespaceIds(String sessionId) throws SednaWSException;

	public LastDeletionNamespaceData findNewerNamespaces(String sessionId, Date lastModified) throws SednaWSException;

	public AttributeDefinitionData findAttributeDefinition(String sessionId, String attributeDefinitionId)
			throws SednaWSException;

	public AttributeDefinitionData findAttributeDefinitionByShortName(String sessionId, String shortName)
			throws SednaWSException;

	/**
	 * Lookups named ByNameNamespace take the name first and the namespace id second. Both are
	 * plain strings, so swapping them still compiles but asks a different question.
	 */
	public AttributeDefinitionData findAttributeDefinitionByNameNamespace(String sessionId, String name,
			String namespaceId) throws SednaWSException;

	public AttributeProfileData findAttributeProfile(String sessionId, String attributeProfileId)
			throws SednaWSException;

	public AttributeProfileData findAttributeProfileByNameNamespace(String sessionId, String name, String namespaceId)
			throws SednaWSException;

	public DocumentTypeData findDocumentType(String sessionId, String documentTypeId) throws SednaWSException;

	public DocumentTypeData findDocumentTypeByNameNamespace(String sessionId, String name, String namespaceId)
			throws SednaWSException;

	public EntityTypeData findEntityType(String sessionId, String entityTypeId) throws SednaWSException;

	public EntityTypeData findEntityTypeByNameNamespace(String sessionId, String name, String namespaceId)
			throws SednaWSException;

	public EnumerationData findEnumeration(String sessionId, String enumerationId) throws SednaWSException;

	public EnumerationData findEnumerationByNameNamespace(String sessionId, String name, String namespaceId)
			throws SednaWSException;

	public EnumerationElementData findEnumerationElement(String sessionId, String enumerationElementId)
			throws SednaWSException;

	/**
	 * Keyed by the full type name, not by an id as findDocumentType and findEnumeration are.
	 */
	public InformationObjectTypeData findInformationObjectType(String sessionId, String infotypeFullName)
			throws SednaWSException;

	/**
	 * Takes the same full-name key as findInformationObjectType but returns an
	 * EdpInformationObjectTypesData instead of an InformationObjectTypeData.
	 */
	public EdpInformationObjectTypesData findEdpInformationObjectType(String sessionId, String infotypeFullName)
			throws SednaWSException;

	public InformationObjectTypeData findEdpInformationObjectTypeByNameNamespace(String sessionId, String name,
			String namespaceId) throws SednaWSException;

	public InformationObjectTypeData findInformationObjectTypeByNameNamespace(String sessionId, String name,
			String namespaceId) throws SednaWSException;

	public MimeTypeData findMimeType(String sessionId, String mimeTypeId) throws SednaWSException;

	/**
	 * Returns an array, so one extension can yield zero, one or several mime types.
	 */
	public MimeTypeData[] findMimeTypesByExtention(String sessionId, String extension) throws SednaWSException;

	public NamespaceData findNamespace(String sessionId, String namespaceId) throws SednaWSException;

	public NamespaceData findNamespaceByShortCut(String sessionId, String shortCut) throws SednaWSException;

	public NamespaceData findNamespaceByURI(String sessionId, String URI) throws SednaWSException;

	public NamespaceData getDefaultNamespace(String sessionId) throws SednaWSException;

	/**
	 * The argument order carries the meaning: the first id is the candidate subtype and the second
	 * the candidate supertype. Swapping them asks the reverse question.
	 */
	public boolean isSubtype(String sessionId, String subtypeNameSpaceId, String superTypeNameSpaceId)
			throws SednaWSException;

	public EntityTypeExtensionData[] findAllEntityTypeExtensionData(String sessionId) throws SednaWSException;

	public LastDeletionEntityTypeExtensionData findNewerEntityTypeExtensionData(String sessionId, Date lastModified)
			throws SednaWSException;

	public String[] findAllEntityTypeExtensionDataIDs(String sessionId) throws SednaWSException;

	/**
	 * Keyed by the id of the entity type the extension belongs to, not by an id of the extension
	 * itself.
	 */
	public EntityTypeExtensionData findEntityTypeExtensionData(String sessionId, String entityTypeNameSpaceId)
			throws SednaWSException;

	/**
	 * Returns a plain int with no argument besides the session, so the limit applies to the whole
	 * service rather than to any single attribute.
	 */
	public int getMaxIndexedAttributeLength(String sessionId) throws SednaWSException;

	/**
	 * The lookup key is a full type name together with an AttDefMappingType. The same type name
	 * with a different mapping type selects a different extension.
	 */
	public InformationObjectTypeMappingExtensionData findInformationObjectTypeMappingExtensionData(String sessionId,
			String fullTypeName, AttDefMappingType mappingType) throws SednaWSException;

	public String[] findAllInformationObjectTypeMappingExtensionDataIDs(String sessionId) throws SednaWSException;

	public List<InformationObjectTypeMappingExtensionData> findAllInformationObjectTypeMappingExtensionData(
			String sessionId) throws SednaWSException;

	/**
	 * Unlike the other findNewer methods, this one takes a ModificationStatusMetaDataType in
	 * addition to the Date, and the implementation receives both.
	 */
	public LastDeletionInformationObjectTypeMappingExtensionData findNewerInformationObjectTypeMappingExtensionData(
			String sessionId, Date lastModified, ModificationStatusMetaDataType metaData) throws SednaWSException;
	
	public String[] findAllIndexDefinitionIds(String sessionId) throws SednaWSException;
	
	public IndexDefinitionData[] findAllIndexDefinitions(String sessionId) throws SednaWSException;
	
	public LastDeletionIndexDefinitionData findNewerIndexDefinitions(String sessionId, Date lastModified) throws SednaWSException;
	
	public IndexDefinitionData findIndexDefinition(String sessionId, String indexDefinitionId) throws SednaWSException;
	
	/**
	 * Completes the index definition family with the same name-then-namespace-id argument order as
	 * the other ByNameNamespace lookups.
	 */
	public IndexDefinitionData findIndexDefinitionByNameNamespace(String sessionId, String name, String namespaceId) throws SednaWSException;  

	/**
	 * Returns whether some schema object already uses the given name in the given namespace.
	 */
	public boolean isNameNamespaceCombinationUsed(String sessionId, String namespaceId, String name) throws SednaWSException;
}
