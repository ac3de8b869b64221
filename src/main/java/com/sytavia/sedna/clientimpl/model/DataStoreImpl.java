/*
 * Client view of a data store held in a DataStoreData DTO. Getters read the DTO, and most setters
 * write it and then mark it dirty. save sends the whole object to the storage management service
 * and replaces the DTO with the one the service returns. The linked storage system is fetched on
 * demand from the storage service.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DataStoreType;
import com.sytavia.sedna.client.model.SingleInstanceStorageStatus;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class DataStoreImpl extends IdentifiableOwnedObjectImpl<DataStoreData> implements DataStore
{
    private static final long serialVersionUID = 1321787237598647635L;
    /**
     * Kept only on this object, outside the DTO; its setter does not mark the DTO dirty.
     */
    private String securityObjectTypeId;

    DataStoreImpl(final SEDNASessionBean session, final DataStoreData data)
    {
        super(session, data);
    }

    @Override
    public String getAIPContentRepositoryId()
    {
        // Always null, whatever setAIPContentRepositoryId was given.
        return null;
    }

    @Override
    public long getApproximatelyUsedSpace()
    {
        return getDTO().getApproxUsedSpace();
    }

    @Override
    public String getDbSelectorAtStorageSystem()
    {
        return getDTO().getDbSelectorAtStorageSystem();
    }

    @Override
    public long getHighWatermark()
    {
        return dto.getHighWatermark();
    }

    @Override
    public long getLowWatermark()
    {
        return dto.getLowWatermark();
    }

    @Override
    public String getName()
    {
        return dto.getName();
    }

    @Override
    public String getOwnerId()
    {
        return dto.getOwnerId();
    }

    @Override
    public int getRetrievalPriority()
    {
        return dto.getRetrievalPriority();
    }

    @Override
    public String getSecurityObjectTypeId()
    {
        return securityObjectTypeId;
    }

    @Override
    public int getStoragePriority()
    {
        return dto.getStoragePriority();
    }

    @Override
    public StorageSystem getStorageSystem() throws InvalidSessionException
    {
        // The session is checked first, so an invalid session fails before any lookup. When no
        // storage system ID is set, the method returns null without a service call.
        StorageSystem storageSystem = null;
        checkSessionValidity();
        try
        {
            if (getStorageSystemId() != null)
            {
                storageSystem = getSEDNASession().getStorageService().findStorageSystem(getStorageSystemId());
            }
        }
        catch (ServiceException e)
        {
            // A ServiceException is rethrown as LazyInitializationFailedException, with the
            // original kept as its cause.
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }
        return storageSystem;
    }

    @Override
    public String getStorageSystemId()
    {
        return dto.getStorageSystemId();
    }

    @Override
    public DataStoreType getType()
    {
        // Converts the DTO's server-side type to the client DataStoreType through
        // CommonUtils.safeValueOf.
        return CommonUtils.safeValueOf(DataStoreType.class, dto.getType());
    }

    @Override
    public boolean isAIPDataStore()
    {
        return false;
    }

    @Override
    public boolean isWorm()
    {
        return dto.isWorm();
    }

    @Override
    public SingleInstanceStorageStatus getSingleInstanceStorageStatus()
    {
        // Read from an additional property under the same key that setSingleInstanceStorageStatus
        // writes.
        return  dto.getAdditionalPropertySingleValue("ds_si_storage_status", SingleInstanceStorageStatus.class);
    }
    
    @Override
    public String getSingleInstanceShortName()
    {
        return null;
    }

    @SuppressWarnings("boxing")
    @Override
    public void save() throws ObjectStorageFailedException, InvalidSessionException
    {
        // The session check sits outside the try, so an invalid session surfaces as
        // InvalidSessionException rather than being wrapped.
        checkSessionValidity();
        try
        {
            // No Sedna ID selects createDataStore, and otherwise updateDataStore runs. Either way
            // the local DTO is replaced by the DTO of the returned object.
            if (getSednaId() == null)
            {
                dto = ((DataStoreImpl) getSEDNASession().getStorageManagementService().createDataStore(this)).getDTO();
            }
            else
            {
                dto = ((DataStoreImpl) getSEDNASession().getStorageManagementService().updateDataStore(this)).getDTO();
            }
        }
        catch (Exception e)
        {
            // Any exception becomes ObjectStorageFailedException, including a ClassCastException
            // if the service returns some other DataStore implementation.
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
    }

    @Override
    public void setAIPContentRepositoryId(String aipContentRepositoryId)
    {
        // The argument is ignored: the DTO field is set to null and the DTO is marked dirty.
        getDTO().setAipContentRepositoryId(null);
        setDirtyFlag(getDTO());
    }

    public void setAIPDataStore(boolean isAIPDataStore)
    {
        // Likewise, the flag is always written as false, whatever is passed.
        getDTO().setAIPDataStore(false);
        setDirtyFlag(getDTO());
    }

    @Override
    public void setDbSelectorAtStorageSystem(String dbSelectorAtStorageSystem)
    {
        getDTO().setDbSelectorAtStorageSystem(dbSelectorAtStorageSystem);
        setDirtyFlag(getDTO());
    }

    @Override
    public void setHighWatermark(long freeSpaceHighWatermark)
    {
        dto.setHighWatermark(freeSpaceHighWatermark);
        setDirtyFlag(dto);
    }

    @Override
    public void setLowWatermark(long freeSpaceLowWatermark)
    {
        dto.setLowWatermark(freeSpaceLowWatermark);
        setDirtyFlag(dto);
    }

    @Override
    public void setName(String name)
    {
        dto.setName(name);
        setDirtyFlag(dto);
    }

    @Override
    public void setRetrievalPriority(int retrievalPriority)
    {
        dto.setRetrievalPriority(retrievalPriority);
        setDirtyFlag(dto);
    }

    @Override
    public void setSecurityObjectTypeId(String securityObjectTypeId)
    {
        this.securityObjectTypeId = securityObjectTypeId;
    }

    @Override
    public void setStoragePriority(int storagePriority)
    {
        dto.setStoragePriority(storagePriority);
        setDirtyFlag(dto);
    }

    @Override
    public void setType(DataStoreType type)
    {
        // Maps the value by enum constant name into the server-side DataStoreType; a null type
        // throws NullPointerException before the DTO is touched.
        dto.setType(CommonUtils.safeValueOf(com.sytavia.sedna.base.storage.DataStoreType.class, type.name()));
        setDirtyFlag(dto);
    }

    @Override
    public void setWorm(boolean isWorm)
    {
        dto.setWorm(isWorm);
        setDirtyFlag(dto);
    }

    @Override
    public void setSingleInstanceStorageStatus(SingleInstanceStorageStatus singleInstanceStorageStatus)
    {
        setAdditionalProperty("ds_si_storage_status", singleInstanceStorageStatus);
        setDirtyFlag(dto);
    }

    @Override
    public void setSingleInstanceShortName(String singleInstanceShortName)
    {
        // Setting the short name always fails, and its getter always returns null.
        throw new NotAllowedException("Setting is not allowed");
    }

    @Override
    public String toString()
    {
        // getStorageSystem may call the storage service, so printing can cost a service call. Any
        // failure keeps the placeholder, including the NullPointerException raised when no storage
        // system ID is set: a store named "A" with no system prints "A [no storagesystemname]".
        String storagesystemName = "no storagesystemname";
        try
        {
            storagesystemName = getStorageSystem().getName();
        }
        catch (Exception e)
        {
        }
        return "" + getName() + " [" + storagesystemName + "]";
    }

    @Override
    public String getArchiveURL()
    {
        return dto.getDoArchiveUrl();
    }
}
