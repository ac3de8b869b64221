/*
 * Converts between the client's storage model interfaces and the transfer-layer data objects, in
 * both directions. The inbound single-item methods pass an object through unchanged if it already
 * implements the model interface; otherwise they wrap it in the matching Impl class along with the
 * inherited session. The list methods convert each array element in array order. The outbound
 * methods cast the model object to its Impl class and return that object's DTO, and retrieval
 * results are wrapped, with null mapped to null.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.RetrievalResult;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.StorageTarget;
import com.sytavia.sedna.clientimpl.model.converter.StorageConverter;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextServerData;
import com.sytavia.sedna.services.transfer.xf.types.PartitionData;
import com.sytavia.sedna.services.transfer.xf.types.RetrievalProfileData;
import com.sytavia.sedna.services.transfer.xf.types.StorageProfileData;
import com.sytavia.sedna.services.transfer.xf.types.StorageSystemData;
import com.sytavia.sedna.services.transfer.xf.types.StorageTargetData;

import java.util.ArrayList;
import java.util.List;

/**
 * getSession() comes from CommonConverterImpl, and every wrapper built here is bound to that
 * session.
 */
public class StorageConverterImpl extends CommonConverterImpl implements StorageConverter
{

	@Override
	public List<ContentRepository> convertContentRepositories(Object[] data)
	{
		
		List<ContentRepository> repositories = new ArrayList<ContentRepository>();
		
		// A null array throws NullPointerException in the for-each, and an empty array gives an
		// empty list. Result order matches input order.
		for(Object element : data)
			repositories.add(this.convertContentRepository(element));
		
		return repositories;
	}

	@Override
	public ContentRepositoryData convertContentRepository(
			ContentRepository contentRepository)
	{
		// Works only for ContentRepositoryImpl instances. Any other ContentRepository
		// implementation throws ClassCastException, and null passes the cast but then fails on
		// getDTO().
		return ((ContentRepositoryImpl)contentRepository).getDTO();
	}

	@Override
	public Object convertDataStore(DataStore dataStore)
	{
		return ((DataStoreImpl)dataStore).getDTO();
	}

	@Override
	public DataStore convertDataStore(Object data)
	{
		// Null fails instanceof, so it reaches the else branch and is handed, as null, to the
		// DataStoreImpl constructor. An object that is neither a DataStore nor a DataStoreData
		// throws ClassCastException.
		if(data instanceof DataStore)
			return (DataStore)data;
		else
			return new DataStoreImpl(getSession(),(DataStoreData)data);
	}

	@Override
	public Object convertStorageTarget(StorageTarget storageTarget)
	{
		return ((StorageTargetImpl)storageTarget).getDTO();
	}

	@Override
	public StorageTarget convertStorageTarget(Object data)
	{
		// Passing an existing StorageTarget straight through keeps its identity and session
		// instead of creating a second wrapper.
		if(data instanceof StorageTarget)
			return (StorageTarget) data;
		else
			return (StorageTarget) new StorageTargetImpl(getSession(), (StorageTargetData) data);
	}

	@Override
	public List<DataStore> convertDataStores(Object[] data)
	{
		List<DataStore> dataStores = new ArrayList<DataStore>();
		
		// Each element may independently be a model object or a DataStoreData, so mixed arrays are
		// accepted.
		for(Object element : data)
			dataStores.add(this.convertDataStore(element));
	
		return dataStores;
	}

	@Override
	public Object convertFulltextServer(FulltextServer server)
	{
		return ((FulltextServerImpl)server).getDTO();
	}

	@Override
	public FulltextServer convertFulltextServer(Object data)
	{
		// Same dispatch as the other inbound converters: a FulltextServer comes back unchanged,
		// and anything else must be a FulltextServerData.
		if(data instanceof FulltextServer)
			return (FulltextServer) data;
		else
			return (FulltextServer) new FulltextServerImpl(getSession(), (FulltextServerData) data);
	}

	@Override
	public List<FulltextServer> convertFulltextServers(Object[] objects)
	{
		List<FulltextServer> servers = new ArrayList<FulltextServer>();
		
		for(Object element : objects)
			servers.add(this.convertFulltextServer(element));
		
		return servers;
	}

	@Override
	public Partition convertPartition(Object data)
	{
		// A PartitionImpl built here is tied to the session current at call time, not to the
		// session of the data's origin.
		if(data instanceof Partition)
			return (Partition)data;
		else
			return new PartitionImpl(getSession(),(PartitionData)data);
	}

	@Override
	public Object convertPartition(Partition partition)
	{
		// The reverse of convertPartition(Object): for a PartitionImpl built from data d, this
		// returns whatever its getDTO() yields.
		return ((PartitionImpl)partition).getDTO();
	}

	@Override
	public List<Partition> convertPartitions(Object[] objects)
	{
		List<Partition> servers = new ArrayList<Partition>();
		
		for(Object element : objects)
			servers.add(this.convertPartition(element));
		
		return servers;
	}

	@Override
	public RetrievalProfile convertRetrievalProfile(Object data)
	{
		// A RetrievalProfileData argument gives a new RetrievalProfileImpl on every call, so two
		// calls with the same data give two distinct wrappers.
		if(data instanceof RetrievalProfile)
			return (RetrievalProfile)data;
		else
			return new RetrievalProfileImpl(getSession(),(RetrievalProfileData)data);
	}

	@Override
	public Object convertRetrievalProfile(RetrievalProfile retrievalProfile)
	{
		return ((RetrievalProfileImpl)retrievalProfile).getDTO();
	}

	@Override
	public List<RetrievalProfile> convertRetrievalProfiles(Object[] data)
	{
		List<RetrievalProfile> retrievalProfiles = new ArrayList<RetrievalProfile>();
		
		for(Object element : data)
			retrievalProfiles.add(this.convertRetrievalProfile(element));
	
		return retrievalProfiles;
	}

	@Override
	public StorageProfile convertStorageProfile(Object data)
	{
		if(data instanceof StorageProfile)
			return (StorageProfile)data;
		else
			return new StorageProfileImpl(getSession(),(StorageProfileData)data);
	}

	@Override
	public Object convertStorageProfile(StorageProfile storageProfile)
	{
		// Requires a StorageProfileImpl; the result is typed Object to match the interface.
		return ((StorageProfileImpl)storageProfile).getDTO();
	}

	@Override
	public List<StorageProfile> convertStorageProfiles(Object[] data)
	{
		List<StorageProfile> storageProfiles = new ArrayList<StorageProfile>();
		
		for(Object element : data)
			storageProfiles.add(this.convertStorageProfile(element));
	
		return storageProfiles;
	}

	@Override
	public StorageSystem convertStorageSystem(Object data)
	{
		// Null and non-StorageSystemData inputs follow the same paths as in
		// convertDataStore(Object).
		if(data instanceof StorageSystem)
			return (StorageSystem)data;
		else
			return new StorageSystemImpl(getSession(),(StorageSystemData)data);
	}

	@Override
	public Object convertStorageSystem(StorageSystem storageSystem)
	{
		return ((StorageSystemImpl)storageSystem).getDTO();
	}

	@Override
	public List<StorageSystem> convertStorageSystems(Object[] data)
	{
		List<StorageSystem> storageSystems = new ArrayList<StorageSystem>();
		
		for(Object element : data)
			storageSystems.add(this.convertStorageSystem(element));
	
		return storageSystems;
	}

	@Override
	public RetrievalResult convertRetrievalResult(com.sytavia.sedna.storage.client.RetrievalResult retrievalResult)
	{
		RetrievalResult result = null;
		
		// A null result from the storage client yields null here rather than an empty
		// RetrievalResultImpl. Unlike the other wrappers, this one is built without the session.
		if(retrievalResult!=null)
			result = new RetrievalResultImpl(retrievalResult);
		
		return result;
	}

}
