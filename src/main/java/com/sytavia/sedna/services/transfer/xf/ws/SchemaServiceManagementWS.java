/*
 * Declares the schema-editing operations offered as a SednaWS. It covers creating, updating,
 * deleting and changing the owner of attribute definitions, attribute profiles, enumerations,
 * information object types, mime types, namespaces and index definitions. It also links
 * definitions and profiles into types and into other profiles. Every method takes the
 * authentication token first and declares SednaWSException. Many older methods are @Deprecated and
 * sit beside undeprecated forms that take a lastModificationDate and return
 * BaseInformationObjectTypesData or AttributeProfileData, so new callers should use those forms.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeProfileData;
import com.sytavia.sedna.services.transfer.xf.types.BaseInformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationData;
import com.sytavia.sedna.services.transfer.xf.types.IndexDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.InfObjTypeAttDefAssoData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.MimeTypeData;
import com.sytavia.sedna.services.transfer.xf.types.NamespaceData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Collection;
import java.util.Date;

public interface SchemaServiceManagementWS extends SednaWS {
    /**
     * Deprecated, as is the WithModificationDate variant below. The undeprecated
     * addAttributeDefinitionsToBaseInformationObjectType takes the same arguments plus a
     * lastModificationDate and returns BaseInformationObjectTypesData.
     */
    @Deprecated
    InformationObjectTypeData addAttributeDefinitionsToInformationObjectType(String authenticationToken, InfObjTypeAttDefAssoData[] assos, String infObjTypeId, boolean asCascadingChild) throws SednaWSException;
    @Deprecated
    InformationObjectTypeData addAttributeDefinitionsToInformationObjectTypeWithModificationDate(String authenticationToken, InfObjTypeAttDefAssoData[] assos, String infObjTypeId, Date lastModificationDate, boolean asCascadingChild) throws SednaWSException;
    /**
     * Has exactly the parameters of the deprecated WithModificationDate form, so moving a caller
     * over changes only the method name and the return type.
     */
    BaseInformationObjectTypesData addAttributeDefinitionsToBaseInformationObjectType(String authenticationToken, InfObjTypeAttDefAssoData[] assos, String infObjTypeId, Date lastModificationDate, boolean asCascadingChild) throws SednaWSException;
    /**
     * Deprecated. addAttributeDefinitionsToProfileWithModificationDate adds a lastModificationDate
     * placed before the id array, not at the end.
     */
    @Deprecated
    AttributeProfileData addAttributeDefinitionsToProfile(String authenticationToken, String attributeProfileId, String[] attributeDefinitionIds, boolean asCascadingChild) throws SednaWSException;
    AttributeProfileData addAttributeDefinitionsToProfileWithModificationDate(String authenticationToken, String attributeProfileId, Date lastModificationDate, String[] attributeDefinitionIds, boolean asCascadingChild) throws SednaWSException;
    /**
     * Deprecated, along with its WithModificationDate variant.
     * addAttributeProfilesToBaseInformationObjectType keeps that variant's parameter order and
     * returns BaseInformationObjectTypesData.
     */
    @Deprecated
    InformationObjectTypeData addAttributeProfilesToInformationObjectType(String authenticationToken, String informationObjectTypeId, String[] attributeProfileIds, boolean asCascadingChild) throws SednaWSException;
    @Deprecated
    InformationObjectTypeData addAttributeProfilesToInformationObjectTypeWithModificationDate(String authenticationToken, String informationObjectTypeId, Date lastModificationDate, String[] attributeProfileIds, boolean asCascadingChild) throws SednaWSException;
    BaseInformationObjectTypesData addAttributeProfilesToBaseInformationObjectType(String authenticationToken, String informationObjectTypeId, Date lastModificationDate, String[] attributeProfileIds, boolean asCascadingChild) throws SednaWSException;
    /**
     * Deprecated. The WithModificationDate form below inserts the Date right after
     * parentProfileId.
     */
    @Deprecated
    AttributeProfileData addAttributeProfilesToProfile(String authenticationToken, String parentProfileId, String[] attributeProfileIds, boolean asCascadingChild) throws SednaWSException;
    AttributeProfileData addAttributeProfilesToProfileWithModificationDate(String authenticationToken, String parentProfileId, Date lastModificationDate, String[] attributeProfileIds, boolean asCascadingChild) throws SednaWSException;
    /**
     * In each changeOwnerOf method the object id comes before newOwnerId. Both are Strings, so
     * swapped arguments compile without error.
     */
    AttributeDefinitionData changeOwnerOfAttributeDefinition(String authenticationToken, String attributeDefinitionId, String newOwnerId) throws SednaWSException;
    AttributeProfileData changeOwnerOfAttributeProfile(String authenticationToken, String attributeProfileId, String newOwnerId) throws SednaWSException;
    @Deprecated
    InformationObjectTypeData changeOwnerOfInformationObjectType(String authenticationToken, String informationObjectTypeId, String newOwnerId) throws SednaWSException;
    /**
     * Unlike the deprecated changeOwnerOfInformationObjectType, this also takes a
     * lastModificationDate, which comes as its last argument.
     */
    BaseInformationObjectTypesData changeOwnerOfBaseInformationObjectType(String authenticationToken, String informationObjectTypeId, String newOwnerId, Date lastModificationDate) throws SednaWSException;
    MimeTypeData changeOwnerOfMimeType(String authenticationToken, String mimeTypeId, String newOwnerId) throws SednaWSException;
    NamespaceData changeOwnerOfNamespace(String authenticationToken, String namespaceId, String newOwnerId) throws SednaWSException;
    /**
     * The contains methods return a primitive boolean. The first two look up by namespace id and a
     * name, and the last two by information object type id and a name.
     */
    boolean containsAttributeDefinition(String authenticationToken, String namespaceId, String attributeDefinitionName) throws SednaWSException;
    boolean containsAttributeProfile(String authenticationToken, String namespaceId, String name) throws SednaWSException;
    boolean containsInformationObjectTypeThatAttributeDefinition(String authenticationToken, String informationObjectTypeId, String attributeDefinitionName) throws SednaWSException;
    boolean containsInformationObjectTypeThatAttributeProfile(String authenticationToken, String informationObjectTypeId, String attributeProfileName) throws SednaWSException;
    /**
     * Each create method takes the new data object plus a separate ownerId and returns a data
     * object of the same type.
     */
    AttributeDefinitionData createAttributeDefinition(String authenticationToken, AttributeDefinitionData attributeDefinition, String ownerId) throws SednaWSException;
    AttributeProfileData createAttributeProfile(String authenticationToken, AttributeProfileData attributeProfile, String ownerId) throws SednaWSException;
    /**
     * createDocumentType and createEntityType are both deprecated, while
     * createInformationObjectType, which has the same token, data and owner shape, is not.
     */
    @Deprecated
    DocumentTypeData createDocumentType(String authenticationToken, DocumentTypeData documentType, String ownerId) throws SednaWSException;
    @Deprecated
    EntityTypeData createEntityType(String authenticationToken, EntityTypeData entityType, String ownerId) throws SednaWSException;
    EnumerationData createEnumeration(String authenticationToken, EnumerationData enumeration, String ownerId) throws SednaWSException;
    InformationObjectTypeData createInformationObjectType(String authenticationToken, InformationObjectTypeData informationObjectType, String ownerId) throws SednaWSException;
    MimeTypeData createMimeType(String authenticationToken, MimeTypeData mimeType, String ownerId) throws SednaWSException;
    NamespaceData createNamespace(String authenticationToken, NamespaceData namespace, String ownerId) throws SednaWSException;
    /**
     * Each delete method takes an array of ids and returns nothing, so the caller gets no per-id
     * result and a failure surfaces as the declared SednaWSException.
     */
    void deleteAttributeDefinitions(String authenticationToken, String[] attributeDefinitionIds) throws SednaWSException;
    void deleteAttributeProfiles(String authenticationToken, String[] attributeProfileIds) throws SednaWSException;
    void deleteEnumerations(String authenticationToken, String[] enumerationIds) throws SednaWSException;
    void deleteInformationObjectTypes(String authenticationToken, String[] informationObjectTypeIds) throws SednaWSException;
    void deleteMimeTypes(String authenticationToken, String[] mimeTypeIds) throws SednaWSException;
    void deleteNamespaces(String authenticationToken, String[] namespaceIds) throws SednaWSException;
    /**
     * findContainingAttributeProfiles and getUsedInProfiles have the same parameters and return
     * type.
     */
    AttributeProfileData[] findContainingAttributeProfiles(String authenticationToken, String attributeDefinitionId) throws SednaWSException;
    AttributeProfileData[] getUsedInProfiles(String authenticationToken, String attributeDefinitionId) throws SednaWSException;
    /**
     * Deprecated. getUsedInBaseTypes accepts a Collection of attribute definition ids and returns
     * one BaseInformationObjectTypesData instead of an array.
     */
    @Deprecated
    InformationObjectTypeData[] getUsedInTypes(String authenticationToken, String attributeDefinitionId) throws SednaWSException;
    BaseInformationObjectTypesData getUsedInBaseTypes(String authenticationToken, Collection<String> attributeDefinitionId) throws SednaWSException;
    /**
     * The profile removals take one id each, while the base-type removals below take Collections
     * of ids.
     */
    AttributeProfileData removeAttributeDefinitionFromProfile(String authenticationToken, String profileId, String attributeDefinitionId) throws SednaWSException;
    @Deprecated
    InformationObjectTypeData removeAttributeDefinitionsFromInformationObjectType(String authenticationToken, String informationObjectTypeId, String[] attributeDefinitionIds) throws SednaWSException;
    /**
     * Here the Collection comes before lastModificationDate, while
     * removeAttributeProfilesFromBaseInformationObjectType puts the Date first. The differing
     * types let the compiler catch a mix-up.
     */
    BaseInformationObjectTypesData removeAttributeDefinitionsFromBaseInformationObjectType(String authenticationToken, String informationObjectTypeId, Collection<String> attributeDefinitionIds, Date lastModificationDate) throws SednaWSException;
    @Deprecated
    InformationObjectTypeData removeAttributeProfileFromInformationObjectType(String authenticationToken, String informationObjectTypeId, String attributeProfileId) throws SednaWSException;
    BaseInformationObjectTypesData removeAttributeProfilesFromBaseInformationObjectType(String authenticationToken, String informationObjectTypeId, Date lastModificationDate, Collection<String> attributeProfileIds) throws SednaWSException;
    AttributeProfileData removeAttributeProfileFromProfile(String authenticationToken, String parentProfileId, String attributeProfileId) throws SednaWSException;
    /**
     * Deprecated. updateEnumeration takes a whole EnumerationData instead of an enumeration id and
     * an entry id.
     */
    @Deprecated
    EnumerationData removeEnumerationEntry(String authenticationToken, String enumerationId, String entryId) throws SednaWSException;
    /**
     * Update methods take only the data object and no owner id, and owner changes are declared
     * separately as changeOwnerOf methods.
     */
    AttributeDefinitionData updateAttributeDefinition(String authenticationToken, AttributeDefinitionData attributeDefinition) throws SednaWSException;
    AttributeProfileData updateAttributeProfile(String authenticationToken, AttributeProfileData attributeTemplate) throws SednaWSException;
    @Deprecated
    DocumentTypeData updateDocumentType(String authenticationToken, DocumentTypeData documentType) throws SednaWSException;
    /**
     * Not deprecated, although createEntityType and updateDocumentType are.
     */
    EntityTypeData updateEntityType(String authenticationToken, EntityTypeData entityType) throws SednaWSException;
    /**
     * Takes and returns an EntityTypeExtensionData array, so associations for several extensions
     * can be sent in one call.
     */
    EntityTypeExtensionData[] updateRetentionRuleAssociations(String authenticationToken, EntityTypeExtensionData[] entityTypeExtensionData) throws SednaWSException;
    EnumerationData updateEnumeration(String authenticationToken, EnumerationData enumeration) throws SednaWSException;
    InformationObjectTypeData updateInformationObjectType(String authenticationToken, InformationObjectTypeData informationObjectType) throws SednaWSException;
    MimeTypeData updateMimeType(String authenticationToken, MimeTypeData mimeType) throws SednaWSException;
    NamespaceData updateNamespace(String authenticationToken, NamespaceData namespace) throws SednaWSException;
    /**
     * Like updateRetentionRuleAssociations, it takes an array of extension data and returns an
     * array of the same type.
     */
    InformationObjectTypeMappingExtensionData[] updateMappedAttributeDefinitions(String authenticationToken, InformationObjectTypeMappingExtensionData[] infObjTypeMappingExtData) throws SednaWSException;

    /**
     * Index definitions follow the same create, update, delete-by-array and change-owner shape as
     * the other schema objects.
     */
    IndexDefinitionData createIndexDefinition(String authenticationToken, IndexDefinitionData indexDefinition, String ownerId) throws SednaWSException;
    IndexDefinitionData updateIndexDefinition(String authenticationToken, IndexDefinitionData indexDefinition) throws SednaWSException;
    void deleteIndexDefinitions(String authenticationToken, String[] indexDefinitionIds) throws SednaWSException;
    /**
     * Unlike the other changeOwnerOf methods here, the Date sits between indexDefinitionId and
     * newOwnerId, while changeOwnerOfBaseInformationObjectType takes it last.
     */
    IndexDefinitionData changeOwnerOfIndexDefinition(String authenticationToken, String indexDefinitionId, Date lastModificationDate, String newOwnerId) throws SednaWSException;
}
