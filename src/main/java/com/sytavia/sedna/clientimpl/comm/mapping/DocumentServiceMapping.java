/*
 * Collects, as public static final fields, the ServiceMethod descriptors for the operations of the
 * document service, so callers share one descriptor per operation instead of building their own.
 * Every field is built from the shared service name in NAME plus a literal operation string, and
 * eight of them also pass TimeoutType.LONG as a third argument. The only state is these final
 * references, assigned once during class initialization in the order they are declared. The class
 * has no behaviour of its own and is meant to be used through its static fields, which its
 * protected constructor reflects.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.documentservice.DocumentService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

/**
 * Serves purely as a holder of constants: there are no instance fields or methods. The Java
 * identifier of each field is chosen independently of the string it carries, so a field can be
 * renamed without changing the operation string handed to ServiceMethod, and a string can be
 * edited without touching any caller that refers to the field.
 */
public class DocumentServiceMapping
{
    /**
     * Derived from the imported interface rather than written as a literal, so with the interface
     * named DocumentService this yields "DocumentService", and renaming that interface changes the
     * first argument of every descriptor below. Because a method call makes this a non-constant
     * static field, it is assigned in textual order; it must stay above all the ServiceMethod
     * fields, which read it during their own initialization.
     */
    public static final String NAME = DocumentService.class.getSimpleName();

    /**
     * This and most of the fields below use the two-argument constructor, so they supply no
     * TimeoutType and get whatever ServiceMethod chooses in that case. The second argument is
     * passed exactly as written, so its spelling and letter case, not the field's, are what reach
     * ServiceMethod.
     */
    public static final ServiceMethod ARCHIVESINGLEFILE = new ServiceMethod(NAME, "archiveSingleFile");
    public static final ServiceMethod CREATEDOCUMENT = new ServiceMethod(NAME, "createDocument");
    public static final ServiceMethod CREATEREPRESENTATION = new ServiceMethod(NAME, "createRepresentation");
    public static final ServiceMethod CREATECONTENTOBJECT = new ServiceMethod(NAME, "createContentObject");
    /**
     * Kept as a separate descriptor from CREATECONTENTOBJECT because it carries a different
     * operation string, "createContentObjectWithIndex"; choosing one field or the other is what
     * selects the variant.
     */
    public static final ServiceMethod CREATECONTENTOBJECTWITHINDEX = new ServiceMethod(NAME, "createContentObjectWithIndex");
    public static final ServiceMethod FINDDOCUMENT = new ServiceMethod(NAME, "findDocument");
    public static final ServiceMethod FINDDOCUMENTBYHISTORICALID = new ServiceMethod(NAME, "findDocumentByHistoricalId");
    public static final ServiceMethod DELETEDOCUMENTS = new ServiceMethod(NAME, "deleteDocuments");
    /**
     * Numbered variants keep their digit inside the string: DELETEDOCUMENTS passes
     * "deleteDocuments" while DELETEDOCUMENTS2 passes "deleteDocuments2", giving two distinct
     * descriptors.
     */
    public static final ServiceMethod DELETEDOCUMENTS2 = new ServiceMethod(NAME, "deleteDocuments2");
    public static final ServiceMethod DELETEREPRESENTATIONS = new ServiceMethod(NAME, "deleteRepresentations");
    public static final ServiceMethod DELETECONTENTOBJECTS = new ServiceMethod(NAME, "deleteContentObjects");
    public static final ServiceMethod DELETESTORAGELOCATORS = new ServiceMethod(NAME, "deleteStorageLocators");
    public static final ServiceMethod GETDEFAULTREPRESENTATION = new ServiceMethod(NAME, "getDefaultRepresentation");
    public static final ServiceMethod GETREPRESENTATION = new ServiceMethod(NAME, "getRepresentation");
    public static final ServiceMethod FINDSTORAGESYSTEM = new ServiceMethod(NAME, "findStorageSystem");
    public static final ServiceMethod FINDDATASTORE = new ServiceMethod(NAME, "findDataStore");
    public static final ServiceMethod GETREPRESENTATIONS = new ServiceMethod(NAME, "getRepresentations");
    public static final ServiceMethod CREATESTORAGELOCATOR = new ServiceMethod(NAME, "createStorageLocator");

    /**
     * The five search variants are the first fields to pass TimeoutType.LONG through the
     * three-argument constructor. The field names use an underscore before the digit, but the
     * strings do not, for example SEARCHDOCUMENTS_2 passes "searchDocuments2".
     */
    public static final ServiceMethod SEARCHDOCUMENTS = new ServiceMethod(NAME, "searchDocuments", TimeoutType.LONG);
    public static final ServiceMethod SEARCHDOCUMENTS_2 = new ServiceMethod(NAME, "searchDocuments2", TimeoutType.LONG);
    public static final ServiceMethod SEARCHDOCUMENTS_3 = new ServiceMethod(NAME, "searchDocuments3", TimeoutType.LONG);
    public static final ServiceMethod SEARCHDOCUMENTS_4 = new ServiceMethod(NAME, "searchDocuments4", TimeoutType.LONG);
    public static final ServiceMethod SEARCHDOCUMENTS_5 = new ServiceMethod(NAME, "searchDocuments5", TimeoutType.LONG);

    public static final ServiceMethod FINDCONTENTREPOSITORY = new ServiceMethod(NAME, "findContentRepository");
    public static final ServiceMethod FINDPARTITIONBYNUMBER = new ServiceMethod(NAME, "findPartitionByNumber");
    public static final ServiceMethod FINDALLPARTITIONS = new ServiceMethod(NAME, "findAllPartitions");
    public static final ServiceMethod FINDPARTITIONBYDATE = new ServiceMethod(NAME, "findPartitionByDate");
    public static final ServiceMethod FINDALLSTORAGESYSTEMS = new ServiceMethod(NAME, "findAllStorageSystems");
    public static final ServiceMethod FINDALLDATASTORES = new ServiceMethod(NAME, "findAllDataStores");
    /**
     * Splitting the constructor call across two lines changes nothing; the arguments are still
     * NAME and the single string on the following line.
     */
    public static final ServiceMethod CREATEANNOTATIONLAYERONCONTENTOBJECT = new ServiceMethod(
            NAME, "createAnnotationLayerOnContentObject");
    public static final ServiceMethod CREATEANNOTATIONLAYERONREPRESENTATION = new ServiceMethod(
            NAME, "createAnnotationLayerOnRepresentation");
    public static final ServiceMethod DELETEANNOTATIONLAYERS = new ServiceMethod(NAME, "deleteAnnotationLayers");
    public static final ServiceMethod FINDANNOTATIONLAYER = new ServiceMethod(NAME, "findAnnotationLayer");
    public static final ServiceMethod GETANNOTATIONLAYERONCONTENTOBJECT = new ServiceMethod(
            NAME, "getAnnotationLayerOnContentObject");
    public static final ServiceMethod GETANNOTATIONLAYERONREPRESENTATION = new ServiceMethod(
            NAME, "getAnnotationLayerOnRepresentation");
    public static final ServiceMethod GETANNOTATIONLAYERSONCONTENTOBJECT = new ServiceMethod(
            NAME, "getAnnotationLayersOnContentObject");
    public static final ServiceMethod GETANNOTATIONLAYERSONREPRESENTATION = new ServiceMethod(
            NAME, "getAnnotationLayersOnRepresentation");
    public static final ServiceMethod CHECKOUTDOCUMENT = new ServiceMethod(NAME, "checkoutDocument");
    public static final ServiceMethod CHECKINDOCUMENT = new ServiceMethod(NAME, "checkinDocument");
    public static final ServiceMethod FINDCONTENTREPOSITORYBYSHORTNAME = new ServiceMethod(
            NAME, "findContentRepositoryByShortName");

    /**
     * The field prefix differs from its string here: GETCONTENTREPOSITORIES passes
     * "findContentRepositories", so anyone searching for the operation by string must look for the
     * find form.
     */
    public static final ServiceMethod GETCONTENTREPOSITORIES = new ServiceMethod(NAME, "findContentRepositories");
    public static final ServiceMethod FINDCONTENTREPOSITORIESBYATTRIBUTEDEFINITION = new ServiceMethod(
            NAME, "findContentRepositoriesByAttributeDefinition");
    public static final ServiceMethod FINDCONTENTREPOSITORIESBYINFORMATIONOBJECTTYPE = new ServiceMethod(
            NAME, "findContentRepositoriesByInformationObjectType");

    public static final ServiceMethod UPDATEDOCUMENT = new ServiceMethod(NAME, "updateDocument");
    public static final ServiceMethod UPDATEANNOTATIONLAYER = new ServiceMethod(NAME, "updateAnnotationLayer");
    public static final ServiceMethod UPDATECONTENTOBJECT = new ServiceMethod(NAME, "updateContentObject");
    public static final ServiceMethod UPDATEREPRESENTATION = new ServiceMethod(NAME, "updateRepresentation");
    public static final ServiceMethod UPDATESTORAGELOCATOR = new ServiceMethod(NAME, "updateStorageLocator");
    public static final ServiceMethod FINDDOCUMENTCURRENTVERSION = new ServiceMethod(NAME, "findDocumentCurrentVersion");

    /**
     * The identifier ends in URL, but the string passed is "findDataStoreByNameStorageSystem",
     * which contains no such part; only the string is given to ServiceMethod.
     */
    public static final ServiceMethod FINDDATASTORENAMESTORAGESYSTEMURL = new ServiceMethod(NAME,
            "findDataStoreByNameStorageSystem");
    public static final ServiceMethod FINDSTORAGESYSTEMNAMENAMESPACE = new ServiceMethod(NAME,
            "findStorageSystemByNameNamespace");

    public static final ServiceMethod UPDATEDOCUMENTVERSION = new ServiceMethod(NAME, "updateDocumentVersion");
    public static final ServiceMethod RELEASECHECKEDOUTDOCUMENT = new ServiceMethod(NAME, "releaseCheckedOutDocument");
    public static final ServiceMethod CHANGEOWNER = new ServiceMethod(NAME, "changeOwner");
    public static final ServiceMethod COUNTDOCUMENTS = new ServiceMethod(NAME, "countDocuments");
    public static final ServiceMethod FINDPARTITION = new ServiceMethod(NAME, "findPartition");
    public static final ServiceMethod FINDDOCUMENTVERSION = new ServiceMethod(NAME, "findDocumentVersion");
    public static final ServiceMethod FINDREPRESENTATION = new ServiceMethod(NAME, "findRepresentation");
    public static final ServiceMethod RESOLVEHIGHLIGHTINFORMATION = new ServiceMethod(NAME,
            "resolveHighlightInformation");
    public static final ServiceMethod GETINDEXEDTEXT = new ServiceMethod(NAME, "getIndexedText");
    public static final ServiceMethod LOCKDOCUMENT = new ServiceMethod(NAME, "lockDocument");
    public static final ServiceMethod RELEASEDOCUMENT = new ServiceMethod(NAME, "releaseDocument");
    public static final ServiceMethod FINDDOCUMENTVERSIONBYVUUID = new ServiceMethod(
            NAME, "findDocumentVersionByVUUID");

    /**
     * The profile lookups below all use the two-argument constructor, so none of them request
     * TimeoutType.LONG.
     */
    public static final ServiceMethod FINDALLRETRIEVALPROFILES = new ServiceMethod(NAME,
            "findAllRetrievalProfiles");
    public static final ServiceMethod FINDALLSTORAGEPROFILES = new ServiceMethod(NAME,
            "findAllStorageProfiles");

    public static final ServiceMethod FINDDEFAULTRETRIEVALPROFILE = new ServiceMethod(NAME,
            "findDefaultRetrievalProfile");
    public static final ServiceMethod FINDDEFAULTSTORAGEPROFILE = new ServiceMethod(NAME,
            "findDefaultStorageProfile");
    public static final ServiceMethod FINDRETRIEVALPROFILE = new ServiceMethod(NAME,
            "findRetrievalProfile");
    /**
     * The string ends in "NamespaceId" while the identifier ends in NAMESPACE; the same holds for
     * FINDSTORAGEPROFILEBYNAMENAMESPACE two fields below.
     */
    public static final ServiceMethod FINDRETRIEVALPROFILEBYNAMENAMESPACE = new ServiceMethod(NAME,
            "findRetrievalProfileByNameNamespaceId");
    public static final ServiceMethod FINDSTORAGEPROFILE = new ServiceMethod(NAME,
            "findStorageProfile");
    public static final ServiceMethod FINDSTORAGEPROFILEBYNAMENAMESPACE = new ServiceMethod(NAME,
            "findStorageProfileByNameNamespaceId");
    public static final ServiceMethod FINDSTORAGESYSTEMSBYLOCATION = new ServiceMethod(NAME,
            "findStorageSystemsByLocation");

    /**
     * The signature-layer group mirrors the annotation-layer group above, with the word Signature
     * in place of Annotation in each string, and each is a separate descriptor with its own
     * string.
     */
    public static final ServiceMethod CREATESIGNATURELAYER = new ServiceMethod(NAME,
            "createSignatureLayer");
    public static final ServiceMethod UPDATESIGNATURELAYER = new ServiceMethod(NAME,
            "updateSignatureLayer");
    public static final ServiceMethod DELETESIGNATURELAYERS = new ServiceMethod(NAME,
            "deleteSignatureLayers");
    public static final ServiceMethod FINDSIGNATURELAYER = new ServiceMethod(NAME,
            "findSignatureLayer");
    public static final ServiceMethod GETSIGNATURELAYERONCONTENTOBJECT = new ServiceMethod(
            NAME, "getSignatureLayerOnContentObject");
    public static final ServiceMethod GETSIGNATURELAYERONREPRESENTATION = new ServiceMethod(
            NAME, "getSignatureLayerOnRepresentation");
    public static final ServiceMethod GETSIGNATURELAYERSONCONTENTOBJECT = new ServiceMethod(
            NAME, "getSignatureLayersOnContentObject");
    public static final ServiceMethod GETSIGNATURELAYERSONREPRESENTATION = new ServiceMethod(
            NAME, "getSignatureLayersOnRepresentation");

    /**
     * These result-handling operations use the two-argument constructor, unlike the
     * searchDocuments variants, so they do not request TimeoutType.LONG.
     */
    public static final ServiceMethod CLOSESEARCHRESULT = new ServiceMethod(NAME, "closeSearchResult");
    public static final ServiceMethod GETSEARCHRESULTS = new ServiceMethod(NAME, "getSearchResults");
    public static final ServiceMethod GETSEARCHRESULTS3 = new ServiceMethod(NAME, "getSearchResults3");

    public static final ServiceMethod FINDDOCUMENTVERSIONBYHISTORICALID = new ServiceMethod(NAME, "findDocumentVersionByHistoricalId");
    public static final ServiceMethod FIND_NEWER_CONTENT_REPOSITORIES = new ServiceMethod(NAME, "findNewerContentRepositories");

    public static final ServiceMethod CREATEDOCUMENTVERSION = new ServiceMethod(NAME, "createDocumentVersion");
    public static final ServiceMethod CHANGELIFECYCLESTATE = new ServiceMethod(NAME, "changeLifecycleState");
    public static final ServiceMethod CHANGEDOCUMENTTYPE = new ServiceMethod(NAME, "changeDocumentType");
    /**
     * The identifier is spelled GETCOMPLETEDOCUMENTVERSIONSTRUCTUE while the string carries the
     * full word "getCompleteDocumentVersionStructure"; callers refer to the identifier exactly as
     * spelled, and the string alone decides what is passed.
     */
    public static final ServiceMethod GETCOMPLETEDOCUMENTVERSIONSTRUCTUE = new ServiceMethod(NAME, "getCompleteDocumentVersionStructure");
    public static final ServiceMethod GETMAXIMALSEARCHRESULTSIZE = new ServiceMethod(NAME, "getMaximalSearchResultSize");
    public static final ServiceMethod DELETE_DOCUMENTS_LOGICAL = new ServiceMethod(NAME, "deleteDocumentsLogical");
    /**
     * The field name mentions logical deletion, but the string passed is the shorter
     * "restoreDocuments".
     */
    public static final ServiceMethod RESTORE_LOGICAL_DELETED_DOCUMENTS = new ServiceMethod(NAME, "restoreDocuments");
    public static final ServiceMethod REPAIRDOCUMENTSTRUCTUREINFORMATION = new ServiceMethod(NAME, "repairDocumentStructureInformation");
    public static final ServiceMethod FIND_ALL_CONTENT_REPOSITORY_IDS = new ServiceMethod(NAME, "findAllContentRepositoryIds");
    public static final ServiceMethod FIND_ALL_DATA_STORE_IDS = new ServiceMethod(NAME, "findAllDataStoreIds");
    public static final ServiceMethod FIND_ALL_RETRIEVAL_PROFILE_IDS = new ServiceMethod(NAME, "findAllRetrievalProfileIds");
    public static final ServiceMethod FIND_ALL_STORAGE_PROFILE_IDS = new ServiceMethod(NAME, "findAllStorageProfileIds");
    public static final ServiceMethod FIND_ALL_PARTITION_IDS = new ServiceMethod(NAME, "findAllPartitionIds");
    public static final ServiceMethod FIND_ALL_STORAGE_SYSTEM_IDS = new ServiceMethod(NAME, "findAllStorageSystemIds");
    public static final ServiceMethod FIND_NEWER_DATA_STORES = new ServiceMethod(NAME, "findNewerDataStores");
    public static final ServiceMethod FIND_NEWER_RETRIEVAL_PROFILES = new ServiceMethod(NAME, "findNewerRetrievalProfiles");
    public static final ServiceMethod FIND_NEWER_STORAGE_PROFILES = new ServiceMethod(NAME, "findNewerStorageProfiles");
    public static final ServiceMethod FIND_NEWER_ACCESS_PROFILES = new ServiceMethod(NAME, "findNewerAccessProfiles");
    public static final ServiceMethod FIND_NEWER_PARTITIONS = new ServiceMethod(NAME, "findNewerPartitions");
    public static final ServiceMethod FIND_NEWER_STORAGE_SYSTEMS = new ServiceMethod(NAME, "findNewerStorageSystems");
    /**
     * The size and hash checks below are separate descriptors, one per operation string, and none
     * of them request TimeoutType.LONG.
     */
    public static final ServiceMethod IS_PARTITION_SIZE_HASH_CONSISTENT = new ServiceMethod(NAME, "isPartitionSizeHashConsistent");
    public static final ServiceMethod IS_TOTAL_SIZE_HASH_CONSISTENT = new ServiceMethod(NAME, "isTotalSizeHashConsistent");
    public static final ServiceMethod IS_PARTITION_SIZE_UP_TO_DATE = new ServiceMethod(NAME, "isPartitionSizeUpToDate");
    public static final ServiceMethod IS_TOTAL_SIZE_UP_TO_DATE = new ServiceMethod(NAME, "isTotalSizeUpToDate");
    public static final ServiceMethod GET_TOTAL_SIZE_SUM = new ServiceMethod(NAME, "getTotalSizeSum");
    public static final ServiceMethod GET_LEGACY_STORAGE_SIZE = new ServiceMethod(NAME, "getLegacyStorageSize");
    public static final ServiceMethod UPDATE_LEGACY_STORAGE_SIZE = new ServiceMethod(NAME, "updateLegacyStorageSize");
    public static final ServiceMethod FIND_SAPINFO_BY_SAPDOCID = new ServiceMethod(NAME, "findSAPInfoBySAPDocId");

    /**
     * Like the other multi-word fields in this part, these identifiers use underscores while the
     * strings use camel case, for example IS_LOCATOR_INDEXES_PRESENT_FOR_DATASTORE passes
     * "isLocatorIndexesPresentForDatastore".
     */
    public static final ServiceMethod IS_LOCATOR_INDEXES_PRESENT_FOR_DATASTORE = new ServiceMethod(NAME, "isLocatorIndexesPresentForDatastore");
    public static final ServiceMethod HAS_PARTITION_WITHOUT_LOCATOR_INDEX_FOR_DATASTORE = new ServiceMethod(NAME, "hasPartitionWithoutLocatorIndexForDatastore");
    public static final ServiceMethod HAS_PARTITION_WITHOUT_LOCATOR_INDEX_FOR_CONTENT_REPOSITORY = new ServiceMethod(NAME, "hasPartitionWithoutLocatorIndexForContentRepository");
    public static final ServiceMethod CREATE_LOCATOR_INDEXES = new ServiceMethod(NAME, "createLocatorIndexes");
    public static final ServiceMethod CREATE_LOCATOR_INDEXES_FOR_CONTENT_REPOSITORY = new ServiceMethod(NAME, "createLocatorIndexesForContentRepository");

    public static final ServiceMethod GET_ADDITIONAL_ITEMS = new ServiceMethod(NAME, "getAdditionalItems");
    public static final ServiceMethod GET_ADDITIONAL_ITEMS_FOR_MULTIPLE_INSTANCES = new ServiceMethod(NAME, "getAdditionalItemsForMultipleInstances");

    /**
     * Each "WithAdditionalItems" string is distinct from the plain create and update strings
     * above, so CREATEDOCUMENT and CREATE_DOCUMENT_WITH_ADDITIONALITEMS are different descriptors.
     */
    public static final ServiceMethod CREATE_DOCUMENT_WITH_ADDITIONALITEMS = new ServiceMethod(NAME, "createDocumentWithAdditionalItems");
    public static final ServiceMethod UPDATE_DOCUMENT_WITH_ADDITIONALITEMS = new ServiceMethod(NAME, "updateDocumentWithAdditionalItems");
    public static final ServiceMethod UPDATE_DOCUMENTVERSION_WITH_ADDITIONALITEMS = new ServiceMethod(NAME, "updateDocumentVersionWithAdditionalItems");
    public static final ServiceMethod FIND_NEWER_DOCUMENTVERSION = new ServiceMethod(NAME, "findNewerDocumentVersion");

    public static final ServiceMethod UPDATE_PRIMARY_PARENT_OBJECT = new ServiceMethod(NAME, "updatePrimaryParentObject");

    public static final ServiceMethod DELETE_REPLICAS = new ServiceMethod(NAME, "deleteReplicas");

    public static final ServiceMethod MOVE_DOCUMENT = new ServiceMethod(NAME, "moveDocument");

    public static final ServiceMethod CREATE_DOCUMENT_WITH_RELATIONSHIP = new ServiceMethod(NAME, "createDocumentWithRelationship");
    public static final ServiceMethod GET_STORABLES_BY_CONTENT_REPOSITORY = new ServiceMethod(NAME, "getStorablesByContentRepository");
    public static final ServiceMethod GET_STORABLES_BY_DATASTORE = new ServiceMethod(NAME, "getStorablesByDataStore");
    /**
     * The identifier abbreviates the word, but the string passed is "establishAutomaticLink".
     */
    public static final ServiceMethod ESTABLISH_AUTO_LINK = new ServiceMethod(NAME, "establishAutomaticLink");
    
    public static final ServiceMethod DELETE_DOCUMENT_VERSIONS = new ServiceMethod(NAME, "deleteDocumentVersions");
    
    public static final ServiceMethod REINDEX_FULLTEXT = new ServiceMethod(NAME, "reindexFulltext");
    
    /**
     * These three orphan-blob operations pass TimeoutType.LONG, making eight such fields in all
     * together with the five search variants. Every other field in the class relies on the
     * two-argument constructor.
     */
    public static final ServiceMethod FIND_ORPHAN_BLOBS_ON_STORAGESYSTEM = new ServiceMethod(NAME, "findOrphanBlobsOnStoragesystem", TimeoutType.LONG);
    public static final ServiceMethod REVALIDATE_ORPHAN_BLOBS_WITH_DATABASE = new ServiceMethod(NAME, "revalidateOrphanBlobsWithDatabase", TimeoutType.LONG);
    public static final ServiceMethod MOVE_ORPHAN_BLOBS_TO_TRASH = new ServiceMethod(NAME, "moveOrphanBlobsToTrash", TimeoutType.LONG);

    /**
     * The privileged deletions are descriptors of their own, so code selects the privileged
     * behaviour by referencing these fields, not by passing an extra argument to the ordinary
     * delete descriptors.
     */
    public static final ServiceMethod DELETE_DOCUMENT_PRIVILEGED = new ServiceMethod(NAME, "deleteDocumentPrivileged");
    public static final ServiceMethod DELETE_DOCUMENT_LOGICAL_PRIVILEGED = new ServiceMethod(NAME, "deleteDocumentLogicalPrivileged");
    public static final ServiceMethod DELETE_DOCUMENT_VERSIONS_PRIVILEGED = new ServiceMethod(NAME, "deleteDocumentVersionsPrivileged");

    /**
     * As with the privileged fields, these comment-carrying deletions are separate strings rather
     * than options on the plain deleteDocuments descriptors.
     */
    public static final ServiceMethod DELETE_DOCUMENT_WITH_COMMENT = new ServiceMethod(NAME, "deleteDocumentWithComment");
    public static final ServiceMethod DELETE_DOCUMENT_LOGICAL_WITH_COMMENT = new ServiceMethod(NAME, "deleteDocumentLogicalWithComment");

    /**
     * Being protected, the constructor stops code in unrelated packages from creating instances
     * directly while still allowing subclasses and same-package code to do so. Its body is empty
     * because every field is static and is already set when the class is initialized.
     */
    protected DocumentServiceMapping()
    {
        // empty
    }
}
