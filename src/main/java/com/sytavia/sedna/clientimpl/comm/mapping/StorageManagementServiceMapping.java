/*
 * Lists the remote operations of the storage management service, which create, update, delete and
 * re-own storage systems, data stores, content repositories, partitions and storage and retrieval
 * profiles. Each constant is a ServiceMethod that pairs NAME with one remote method name. None of
 * them passes a TimeoutType, so every call here uses the two-argument constructor's timeout.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public class StorageManagementServiceMapping {
    /**
     * The service name is a fixed literal whose word order, "StorageServiceManagement", differs
     * from this class's name, so the literal rather than the class name is what the remote side
     * receives.
     */
    public static final String NAME = "StorageServiceManagement";

    /**
     * Each string must match the remote method name exactly, since it is the only thing that tells
     * these constants apart under the shared NAME.
     */
    public static final ServiceMethod CREATESTORAGESYSTEM = new ServiceMethod(NAME, "createStorageSystem");
    public static final ServiceMethod CREATEDATASTORE = new ServiceMethod(NAME, "createDataStore");
    public static final ServiceMethod DELETESTORAGESYSTEMS = new ServiceMethod(NAME, "deleteStorageSystems");
    public static final ServiceMethod DELETEDATASTORES = new ServiceMethod(NAME, "deleteDataStores");
    public static final ServiceMethod ADDDATASTORETOCONTENTREPOSITORY = new ServiceMethod(NAME, "addDataStoreToContentRepository");
    public static final ServiceMethod REMOVEDATASTOREFROMCONTENTREPOSITORY = new ServiceMethod(NAME, "removeDataStoreFromContentRepository");
    public static final ServiceMethod SETDEFAULTDATASTORE = new ServiceMethod(NAME, "setDefaultDataStore");
    public static final ServiceMethod SETPRIMARYDATASTORE = new ServiceMethod(NAME, "setPrimaryDataStore");
    public static final ServiceMethod CREATECONTENTREPOSITORY = new ServiceMethod(NAME, "createContentRepository");
    public static final ServiceMethod DELETECONTENTREPOSITORIES = new ServiceMethod(NAME, "deleteContentRepositories");
    /**
     * DELETE_ALL_PARTITIONS ("deleteAllPartitions") and DELETEPARTITIONS ("deletePartitions")
     * further down are separate remote operations, so picking one over the other changes what is
     * deleted.
     */
    public static final ServiceMethod DELETE_ALL_PARTITIONS = new ServiceMethod(NAME, "deleteAllPartitions");
    public static final ServiceMethod EXTENDCONTENTREPOSITORYWITHATTRIBUTEDEFINITION = new ServiceMethod(NAME, "extendContentRepositoryWithAttributeDefinition");
    public static final ServiceMethod EXTENDCONTENTREPOSITORYWITHATTRIBUTEPROFILE = new ServiceMethod(NAME, "extendContentRepositoryWithAttributeProfile");
    /**
     * ISCONTENTREPOSITORYEMPTY and ISPARTITIONEMPTY address query operations that sit beside the
     * matching delete entries, which lets a caller check a repository or partition before removing
     * it.
     */
    public static final ServiceMethod ISCONTENTREPOSITORYEMPTY = new ServiceMethod(NAME, "isContentRepositoryEmpty");
    public static final ServiceMethod DELETEPARTITIONS = new ServiceMethod(NAME, "deletePartitions");
    public static final ServiceMethod CREATEPARTITION = new ServiceMethod(NAME, "createPartition");
    public static final ServiceMethod ISPARTITIONEMPTY = new ServiceMethod(NAME, "isPartitionEmpty");
    /**
     * "createPartitionInTableSpace" is a separate remote operation from "createPartition" above,
     * not an overload of the same name.
     */
    public static final ServiceMethod CREATEPARTITIONINTABLESPACE = new ServiceMethod(NAME, "createPartitionInTableSpace");
    public static final ServiceMethod ADDINFORMATIONOBJECTTYPETOCONTENTREPOSITORY = new ServiceMethod(NAME, "addInformationObjectTypeToContentRepository");
    public static final ServiceMethod REMOVEINFORMATIONOBJECTTYPEFROMCONTENTREPOSITORY = new ServiceMethod(NAME, "removeInformationObjectTypeFromContentRepository");
    public static final ServiceMethod UPDATECONTENTREPOSITORY = new ServiceMethod(NAME, "updateContentRepository");
    public static final ServiceMethod UPDATEDATASTORE = new ServiceMethod(NAME, "updateDataStore");
    public static final ServiceMethod UPDATEPARTITION = new ServiceMethod(NAME, "updatePartition");
    public static final ServiceMethod UPDATESTORAGESYSTEM = new ServiceMethod(NAME, "updateStorageSystem");
    public static final ServiceMethod CREATERETRIEVALPROFILE = new ServiceMethod(NAME, "createRetrievalProfile");
    public static final ServiceMethod CREATESTORAGEPROFILE = new ServiceMethod(NAME, "createStorageProfile");
    public static final ServiceMethod DELETERETRIEVALPROFILE = new ServiceMethod(NAME, "deleteRetrievalProfile");
    public static final ServiceMethod DELETESTORAGEPROFILE = new ServiceMethod(NAME, "deleteStorageProfile");
    public static final ServiceMethod UPDATERETRIEVALPROFILE = new ServiceMethod(NAME, "updateRetrievalProfile");
    public static final ServiceMethod UPDATESTORAGEPROFILE = new ServiceMethod(NAME, "updateStorageProfile");
    /**
     * The five change-owner entries each address their own remote method, one for each kind of
     * storage object, so there is no shared change-owner call.
     */
    public static final ServiceMethod CHANGEOWNEROFCONTENTREPOSITORY = new ServiceMethod(NAME, "changeOwnerOfContentRepository");
    public static final ServiceMethod CHANGEOWNEROFDATASTORE = new ServiceMethod(NAME, "changeOwnerOfDataStore");
    public static final ServiceMethod CHANGEOWNEROFSTORAGESYSTEM = new ServiceMethod(NAME, "changeOwnerOfStorageSystem");
    public static final ServiceMethod CHANGEOWNEROFSTORAGEPROFILE = new ServiceMethod(NAME, "changeOwnerOfStorageProfile");
    public static final ServiceMethod CHANGEOWNEROFRETRIEVALPROFILE = new ServiceMethod(NAME, "changeOwnerOfRetrievalProfile");
    public static final ServiceMethod ISREPOSITORYFORPRIMARYPARENTOBJECTUPDATABLE = new ServiceMethod(NAME, "isRepositoryForPrimaryParentObjectUpdatable");

    /**
     * A protected constructor blocks direct creation from unrelated code while still allowing
     * subclasses.
     */
    protected StorageManagementServiceMapping() {
        super();
    }

}
