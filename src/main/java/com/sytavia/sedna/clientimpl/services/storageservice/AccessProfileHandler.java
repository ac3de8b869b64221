/*
 * Chooses where content is written and where it is read from. For writes,
 * getDataStoreFromStorageProfile tries the repository's primary data store, then the storage
 * systems named in the storage profile, then storage priority, then the repository default.
 * getDataStoreFromReplicationPolicy finds the replication partner of a data store instead. For
 * reads, one method picks a single storage locator by retrieval profile location and retrieval
 * priority, and another returns all usable locators sorted in that order. The only state is the
 * injected StorageService, used to resolve ids and the default retrieval profile, and a strict
 * flag read once from a system property.
 */
package com.sytavia.sedna.clientimpl.services.storageservice;

import com.sytavia.sedna.client.exception.IncompleteDatamodelException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationRuleType;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.StorageSystemStatus;
import com.sytavia.sedna.client.replicationservice.ReplicationService;
import com.sytavia.sedna.client.storageservice.StorageService;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccessProfileHandler
{
	private static final Log log = LogFactory.getLog(AccessProfileHandler.class);

	private static final String STRICT_RETRIEVAL_PROFILES_SYSTEM_PROPERTY = "de.sytavia.doxis4.client.strictRetrievalProfiles";
	/**
	 * Read once when the class loads, so changing the system property later has no effect. It
	 * matters only in getStorageLocatorsFromRetrievalProfile, when no locator matches the
	 * retrieval profile.
	 */
	private static final boolean STRICT_RETRIEVAL_PROFILES = Boolean.parseBoolean(System.getProperty(STRICT_RETRIEVAL_PROFILES_SYSTEM_PROPERTY, "false"));

	static
	{
		if (STRICT_RETRIEVAL_PROFILES)
		{
			log.info("Using strict retrieval proviles.");
		}
	}

	/**
	 * Resolves data store and storage system ids and supplies the default retrieval profile when
	 * the caller passes none.
	 */
	private StorageService storageService;

	public AccessProfileHandler(StorageService storageService)
	{
		this.storageService = storageService;
	}

	/**
	 * Collects the other end of every REPLICATION or EXTERNAL_REPLIC policy of the repository that
	 * involves initialDataStore: a target when it is the source, and a source when it is the
	 * target. With policies A→B and C→A and initial store A, the candidates are [B, C]. Returns
	 * null when there is no partner or none is usable. initialDataStore must not be null.
	 */
	public DataStore getDataStoreFromReplicationPolicy(ContentRepository contentRepository,
			DataStore initialDataStore, ReplicationService replicationService) throws Exception
	{
		DataStore dataStore = null;
		List<ReplicationPolicy> replicationPolicies = getAllReplicationPoliciesByContentRepository(replicationService,
				contentRepository);
		List<String> targetIds = new ArrayList<String>();

		for (ReplicationPolicy replicationPolicy : replicationPolicies)
		{
			if ((replicationPolicy.getRuleType() == ReplicationRuleType.REPLICATION)
					|| (replicationPolicy.getRuleType() == ReplicationRuleType.EXTERNAL_REPLIC))
			{
				if (initialDataStore.getSednaId().equals(replicationPolicy.getSourceDataStoreId()))
				{
					targetIds.add(replicationPolicy.getTargetDataStoreId());
				}
				else if (initialDataStore.getSednaId().equals(replicationPolicy.getTargetDataStoreId()))
				{
					targetIds.add(replicationPolicy.getSourceDataStoreId());
				}
			}
		}

		// With a single partner, only writability is checked: an ACTIVE or FAILED storage system
		// is accepted and any other status gives null.
		if (targetIds.size() == 1)
		{
			dataStore = storageService.findDataStore(targetIds.get(0));

			if (!isStorageSystemWritable(dataStore))
			{
				dataStore = null;
			}
		}
		else if (targetIds.size() > 0)
		{
			// With several partners, those on ACTIVE systems are preferred. A data store id that
			// resolves to null makes isStorageSystemActive throw IllegalArgumentException.
			List<DataStore> dataStores = new ArrayList<DataStore>();

			for (String id : targetIds)
			{
				DataStore ds = storageService.findDataStore(id);

				if (isStorageSystemActive(ds))
				{
					dataStores.add(ds);
				}
			}

			// Second pass, run only when no partner is ACTIVE. It widens the test to ACTIVE or
			// FAILED and looks each id up again.
			if (dataStores.isEmpty())
			{
				for (String id : targetIds)
				{
					DataStore ds = storageService.findDataStore(id);

					if (isStorageSystemWritable(ds))
					{
						dataStores.add(ds);
					}
				}
			}

			if (dataStores.size() == 1)
			{
				dataStore = dataStores.get(0);
			}
			else if (dataStores.size() > 1)
			{
				// The list holds no nulls and is not empty, so a priority entry exists. Passing
				// false for uniqueness returns the first store in list order when priorities tie,
				// which keeps the assert true.
				dataStore = getDataStoreByStoragePriority(dataStores, false, false);
				assert dataStore != null;
			}
		}

		return dataStore;
	}

	/**
	 * Never returns null as long as the repository has a default data store. The storage profile
	 * is consulted only when the primary store is missing or its storage system is neither ACTIVE
	 * nor FAILED.
	 */
	@Nonnull
	public DataStore getDataStoreFromStorageProfile(@Nullable StorageProfile storageProfile,
			@Nonnull ContentRepository contentRepository) throws Exception
	{
		DataStore dataStore = contentRepository.getPrimaryDataStore();

		if (log.isDebugEnabled())
		{
			log.debug(String.format("Primary data store from content repository '%s' is '%s'",
				contentRepository.getFullyQualifiedName(), dataStore != null ? dataStore.getName() : null));
		}

		if ( (dataStore == null) || ( ! isStorageSystemWritable(dataStore) ) )
		{
			if (storageProfile == null)
			{
				if (log.isDebugEnabled())
				{
					log.debug("No storage profile defined. Get data store by storage priority.");
				}
				// Without a profile, only stores on ACTIVE systems are considered, drawn from the
				// repository's stores together with its default and primary stores. A result is
				// taken only if one store alone holds the highest priority; otherwise dataStore
				// stays null and the default store is used.
				dataStore = getDataStoreByStoragePriority(getAllDataStores(contentRepository), true, true);
			}
			else
			{
				// First storage system, referenced by id in the storage profile
				StorageSystem firstStorageSystem = storageService
						.findStorageSystem(storageProfile.getFirstStorageSystemId());

				if (firstStorageSystem != null)
				{
					if (log.isDebugEnabled())
					{
						log.debug(String.format("First storage system '%s' status is '%s'",
								firstStorageSystem.getFullyQualifiedName(), firstStorageSystem.getStatus().name()));
					}
					// Only failed and active storage systems can store any data
					switch (firstStorageSystem.getStatus())
					{
						case ACTIVE:
						case FAILED:
							// An intersection with several stores that share the top priority
							// gives null here, which sends the search on to the second storage
							// system.
							dataStore = findDataStoreIntersection(firstStorageSystem, contentRepository);
							break;
						case DEACTIVATED:
						case BROKEN:
						case READ_ONLY_BROKEN:
						case READ_ONLY:
						case READ_ONLY_FAILED:
							// Control falls through to the default label, so dataStore stays null
							// and the second storage system is tried next.
							if (log.isDebugEnabled())
							{
								log.debug(String.format("Can't use first storage system due to storage system status '%s'", firstStorageSystem.getName()));
							}
						default:
							break;
					}
				}
				else
				{
					log.debug(String.format("First storage system '%s' from storage profile not found.",
							storageProfile.getFirstStorageSystemId()));
				}

				if (dataStore == null)
				{
					// Reached when the first system was not found, had an unusable status, or
					// produced no single data store. An empty or null second id skips straight to
					// the repository default.
					String secondStorageSystemId = storageProfile.getSecondStorageSystemId();

					if (StringUtils.isNotEmpty(secondStorageSystemId))
					{
						// Second storage system, referenced by id in the storage profile
						StorageSystem secondStorageSystem = storageService.findStorageSystem(secondStorageSystemId);

						if (secondStorageSystem != null)
						{
							if (log.isDebugEnabled())
							{
								log.debug(String.format("Second storage system '%s' status is '%s'",
										secondStorageSystem.getFullyQualifiedName(),
										secondStorageSystem.getStatus().name()));
							}
							
							// Only failed and active storage systems can store any data
							switch (secondStorageSystem.getStatus())
							{
								case ACTIVE:
								case FAILED:
									dataStore = findDataStoreIntersection(secondStorageSystem, contentRepository);
									break;
								case DEACTIVATED:
								case BROKEN:
								case READ_ONLY_BROKEN:
								case READ_ONLY:
								case READ_ONLY_FAILED:
									if (log.isDebugEnabled())
									{
										log.debug(String.format("Can't use second storage system due to storage system status '%s'", secondStorageSystem.getName()));
									}
								default:
									break;
							}
						}
						else
						{
							if (log.isDebugEnabled())
							{
								log.debug(String.format("Second storage system '%s' from storage profile not found.",
										secondStorageSystemId));
							}
						}
					}
				}
			}

			if (dataStore == null)
			{
				// Last resort. The debug line below and the @Nonnull result both depend on the
				// repository returning a default data store here.
				dataStore = contentRepository.getDefaultDataStore();

				if (log.isDebugEnabled())
				{
					log.debug(String.format("Using content repository default datastore '%s'.", dataStore.getName()));
				}
			}
		}

		if (log.isDebugEnabled())
		{
			log.debug(String.format("Result datastore is '%s'.", dataStore.getName()));
		}
		

		return dataStore;
	}

	/**
	 * Returns one locator to read from, or null. DEACTIVATED locators are removed first, and a
	 * null profile is replaced by the default one. If the profile names a cache server, null is
	 * returned. Otherwise the locators in the profile's first location are used, else the second,
	 * else the third, else all of them. Example: locators in X with priority 5 and in Y with
	 * priority 7, and a profile whose first location is X, give the X locator despite Y's higher
	 * priority.
	 */
	public StorageLocator getStorageLocatorFromRetrievalProfile(RetrievalProfile retrievalProfile,
			List<StorageLocator> storageLocators) throws Exception
	{
		List<StorageLocator> temporaryList;

		temporaryList = filterStorageLocatorsByStorageSystemStatus(storageLocators);

		if (retrievalProfile == null)
		{
			retrievalProfile = storageService.findDefaultRetrievalProfile();
		}

		if (retrievalProfile == null)
		{
			return getStorageLocatorByRetrievalPriority(temporaryList);
		}
		else
		{
			if (retrievalProfile.getCacheServer() != null)
			{
				// No storage locator is selected when a cache server is configured.
				return null;
			}
			else
			{
				// An unset location slot in the profile matches nothing, because equals(null) is
				// false, so the search moves on to the next slot.
				List<StorageLocator> filteredStorageLocators = filterStorageLocatorsByLocation(retrievalProfile.getFirstStorageSystemLocation(), temporaryList);

				if (filteredStorageLocators.size() == 0)
				{
					filteredStorageLocators = filterStorageLocatorsByLocation( retrievalProfile.getSecondStorageSystemLocation(), temporaryList);
				}

				if (filteredStorageLocators.size() == 0)
				{
					filteredStorageLocators = filterStorageLocatorsByLocation( retrievalProfile.getThirdStorageSystemLocation(), temporaryList);
				}

				// Even a non-empty location match can still yield null later, if none of its
				// storage systems is ACTIVE or READ_ONLY.
				if (filteredStorageLocators.size() == 0)
				{
					// No matching locations, get storage locator with highest retrieval priority
					// and "active" storage system status.
					return getStorageLocatorByRetrievalPriority(temporaryList);
				}
				else
				{
					// Get storage locator for document with highest retrieval priority.
					return getStorageLocatorByRetrievalPriority(filteredStorageLocators);
				}
			}
		}
	}

	/**
	 * Keeps the input order. Matching is exact String equality on the storage system's location.
	 */
	private List<StorageLocator> filterStorageLocatorsByLocation( String storageSystemLocation, List<StorageLocator> storageLocators) throws Exception
	{
		List<StorageLocator> filteredStorageLocators = new ArrayList<StorageLocator>();

		for (StorageLocator storageLocator : storageLocators)
		{
			if (storageLocator.getDataStore().getStorageSystem().getLocation().equals(storageSystemLocation))
			{
				filteredStorageLocators.add(storageLocator);
			}
		}

		return filteredStorageLocators;
	}

	/**
	 * Removes only DEACTIVATED systems. FAILED and BROKEN ones survive this step but are later
	 * skipped by getStorageLocatorByRetrievalPriority, which accepts only ACTIVE and READ_ONLY.
	 */
	private List<StorageLocator> filterStorageLocatorsByStorageSystemStatus(List<StorageLocator> storageLocators)
			throws Exception
	{
		List<StorageLocator> result = new ArrayList<StorageLocator>();

		for(StorageLocator storageLocator : storageLocators)
		{
			if(storageLocator.getDataStore().getStorageSystem().getStatus() != StorageSystemStatus.DEACTIVATED)
			{
				result.add(storageLocator);
			}
		}

		return result;
	}

	/**
	 * Returns the storage system's data stores that also belong to the repository, counting its
	 * default and primary stores. No status check is made on the stores, because callers already
	 * checked the system's status. Example: two matching stores that both have priority 3 give
	 * null, because the uniqueness rule applies.
	 */
	private DataStore findDataStoreIntersection(StorageSystem storageSystem, ContentRepository contentRepository)
			throws Exception
	{
		DataStore dataStore;
		List<DataStore> intersection = new ArrayList<DataStore>();
		List<DataStore> dataStores = storageSystem.getDataStores();

		for (DataStore theDataStore : dataStores)
		{
			if (getAllDataStoreIds(contentRepository).contains(theDataStore.getSednaId()))
			{
				intersection.add(theDataStore);
			}
		}

		// A single match is returned without looking at its priority.
		if (intersection.size() == 1)
		{
			log.debug("Found only one data store.");

			dataStore = intersection.get(0);
		}
		else
		{
			dataStore = getDataStoreByStoragePriority(intersection, false, true);
		}

		log.debug(String.format("Intersection data store is '%s'.", dataStore != null ? dataStore.getName() : null));

		return dataStore;
	}

	private List<String> getAllDataStoreIds(ContentRepository contentRepository) throws Exception
	{
		List<String> dataStoreIds = new ArrayList<String>();
		List<DataStore> datastores = getAllDataStores(contentRepository);

		for (DataStore dataStore : datastores)
		{
			dataStoreIds.add(dataStore.getSednaId());
		}

		return dataStoreIds;
	}

	/**
	 * The repository's listed stores come first, followed by the default and then the primary
	 * store when equals does not find them already present, so each appears once.
	 */
	private List<DataStore> getAllDataStores(ContentRepository contentRepository) throws Exception
	{
		List<DataStore> datastores = new ArrayList<DataStore>();

		datastores.addAll(contentRepository.getDataStores());

		if (!datastores.contains(contentRepository.getDefaultDataStore()))
		{
			datastores.add(contentRepository.getDefaultDataStore());
		}

		if (contentRepository.getPrimaryDataStore() != null
				&& !datastores.contains(contentRepository.getPrimaryDataStore()))
		{
			datastores.add(contentRepository.getPrimaryDataStore());
		}
		return datastores;
	}

	/**
	 * Fetches every policy and keeps those whose content repository id equals this repository's
	 * id. A null list from the service is treated as empty.
	 */
	private List<ReplicationPolicy> getAllReplicationPoliciesByContentRepository(
			ReplicationService replicationService, ContentRepository contentRepository) throws Exception
	{
		List<ReplicationPolicy> filteredReplicationPolicies = new ArrayList<ReplicationPolicy>();
		List<ReplicationPolicy> replicationPolicies = replicationService.findAllReplicationPolicies();

		if (replicationPolicies != null)
		{
			for (ReplicationPolicy replicationPolicy : replicationPolicies)
			{
				if (replicationPolicy.getContentRepositoryId().equals(contentRepository.getSednaId()))
				{
					filteredReplicationPolicies.add(replicationPolicy);
				}
			}
		}

		return filteredReplicationPolicies;
	}

	/**
	 * Groups the non-null stores by storage priority in a TreeMap, and the highest key wins.
	 * checkIfActive keeps only stores on ACTIVE systems. checkIfResultUnique returns null when the
	 * top priority is shared; without it, the first store in input order wins. Example: priorities
	 * 2, 5 and 5 give null in unique mode, and otherwise the first of the two priority-5 stores.
	 * Also null when no store qualifies.
	 */
	private DataStore getDataStoreByStoragePriority(List<DataStore> dataStores, boolean checkIfActive,
			boolean checkIfResultUnique)
			throws Exception
	{
		TreeMap<Integer, List<DataStore>> sortedMap = new TreeMap<Integer, List<DataStore>>();

		for (DataStore dataStore : dataStores)
		{
			if (dataStore != null)
			{
				if (!checkIfActive || isStorageSystemActive(dataStore))
				{
					Integer storagePriority = dataStore.getStoragePriority();
					List<DataStore> dataStorePriortyList = sortedMap.get(storagePriority);

					if (dataStorePriortyList == null)
					{
						dataStorePriortyList = new ArrayList<DataStore>();
						sortedMap.put(storagePriority, dataStorePriortyList);
					}

					dataStorePriortyList.add(dataStore);
				}
			}
		}

		if (log.isDebugEnabled())
		{
			log.debug(String.format("Data store priority map '%s'", sortedMap));
		}

		if (!sortedMap.isEmpty())
		{
			Map.Entry<Integer, List<DataStore>> entry = sortedMap.lastEntry();

			if (log.isDebugEnabled())
			{
				log.debug(String.format("Getting highest priority %d storage systems '%s'.", sortedMap.lastKey(), entry));
			}

			List<DataStore> dataStorePriortyList = entry.getValue();

			// When the top priority is shared in unique mode, neither branch returns, and the
			// method ends with null.
			if (checkIfResultUnique)
			{
				if (dataStorePriortyList.size() == 1)
				{
					// Only return result if highest priority data store is unique.
					log.debug(String.format("Returning unique data store '%s'.", dataStorePriortyList.get(0)));

					return dataStorePriortyList.get(0);
				}
			}
			else if (dataStorePriortyList.size() >= 1)
			{
				log.debug(String.format("Returning first data store '%s'.", dataStorePriortyList.get(0)));

				return dataStorePriortyList.get(0);
			}									
		}

		return null;
	}

	/**
	 * Considers only locators whose storage system is ACTIVE or READ_ONLY, and keeps those with
	 * the highest retrieval priority. Example: priorities 4, 9 and 9 give a random pick between
	 * the two priority-9 locators, using a new Random on each call. Returns null when no locator
	 * qualifies.
	 */
	private StorageLocator getStorageLocatorByRetrievalPriority(List<StorageLocator> storageLocators)
			throws Exception
	{
		TreeMap<Integer, List<StorageLocator>> sortedMap = new TreeMap<Integer, List<StorageLocator>>();

		for (StorageLocator storageLocator : storageLocators)
		{
			DataStore dataStore = storageLocator.getDataStore();
			Integer retrievalPriority = dataStore.getRetrievalPriority();
			StorageSystem storageSystem = dataStore.getStorageSystem();

			switch (storageSystem.getStatus())
			{
				case ACTIVE:
				case READ_ONLY:
					List<StorageLocator> storageLocatorPriorityList = sortedMap.get(retrievalPriority);

					if (storageLocatorPriorityList == null)
					{
						storageLocatorPriorityList = new ArrayList<StorageLocator>();
						sortedMap.put(retrievalPriority, storageLocatorPriorityList);
					}

					storageLocatorPriorityList.add(storageLocator);

					break;
				default:
					break;
			}
		}

		if (!sortedMap.isEmpty())
		{
			Map.Entry<Integer, List<StorageLocator>> entry = sortedMap.lastEntry();
			List<StorageLocator> storageLocatorPriorityList = entry.getValue();

			if (storageLocatorPriorityList.size() > 1)
			{
				// Spread load randomly among locators of equal priority
				return storageLocatorPriorityList.get(new Random().nextInt(storageLocatorPriorityList.size()));
			}
			else if (storageLocatorPriorityList.size() == 1)
			{
				return storageLocatorPriorityList.get(0);
			}
		}

		return null;
	}

	/**
	 * True only for ACTIVE. Throws when the data store is null or has no storage system, so
	 * callers must not pass unresolved ids.
	 */
	private boolean isStorageSystemActive(DataStore dataStore) throws Exception
	{
		boolean active = false;

		if (dataStore == null)
		{
			throw (new IllegalArgumentException("Datastore is null!"));
		}

		StorageSystem storageSystem = dataStore.getStorageSystem();

		if (storageSystem == null)
		{
			throw new IncompleteDatamodelException(ErrorMessages.getString("Model.storagesystemIdNotSet"));
		}
		else if (storageSystem.getStatus() == StorageSystemStatus.ACTIVE)
		{
			active = true;
		}
		return active;
	}

	/**
	 * FAILED counts as writable along with ACTIVE, matching the status switches in
	 * getDataStoreFromStorageProfile.
	 */
	private boolean isStorageSystemWritable(DataStore dataStore) throws Exception
	{
		boolean writable = false;

		if (dataStore == null)
		{
			throw (new IllegalArgumentException("Datastore is null!"));
		}

		StorageSystem storageSystem = dataStore.getStorageSystem();

		if (storageSystem == null)
		{
			throw new IncompleteDatamodelException(ErrorMessages.getString("Model.storagesystemIdNotSet"));
		}
		else if ((storageSystem.getStatus() == StorageSystemStatus.FAILED)
				|| (storageSystem.getStatus() == StorageSystemStatus.ACTIVE))
		{
			writable = true;
		}
		return writable;
	}

	/**
	 * Returns an ordered list rather than a single choice. DEACTIVATED locators are dropped. When
	 * a profile is given or a default exists, locators whose location fills none of its three
	 * slots are dropped too. If nothing remains, strict mode returns the empty list; otherwise all
	 * input locators are restored, DEACTIVATED ones included, and ordering by location is turned
	 * off.
	 */
	public List<StorageLocator> getStorageLocatorsFromRetrievalProfile(RetrievalProfile retrievalProfile,
			List<StorageLocator> storageLocators) throws InvalidSessionException, StorageServiceException
	{
		RetrievalProfile retrievalProfileForSort = retrievalProfile != null ? retrievalProfile
			: storageService.findDefaultRetrievalProfile();
		List<StorageLocator> result = new ArrayList<StorageLocator>(storageLocators.size());

		for (StorageLocator storageLocator : storageLocators)
		{
			StorageSystem storageSystem = storageLocator.getDataStore().getStorageSystem();
			StorageSystemStatus status = storageSystem.getStatus();

			if (StorageSystemStatus.DEACTIVATED == status)
			{
				if (log.isDebugEnabled())
				{
					log.debug("Storage System '" + storageSystem.getNameWithNamespace() + "' for Storage Locator " + storageLocator + " and Datastore " + storageLocator.getDataStore().getName() + "is deactived. Skipped.");
				}
				continue;
			}

			if (retrievalProfileForSort != null)
			{
				String location = storageSystem.getLocation();

				if (getLocationPrio(retrievalProfileForSort, location) < 0)
				{
					if (log.isDebugEnabled())
					{
						log.debug("Storage System '" + storageSystem.getNameWithNamespace() + "' for Storage Locator " + storageLocator + " and Datastore " + storageLocator.getDataStore().getName() + "is not in retrieval profile. Skipped.");
					}
					continue;
				}
			}

			result.add(storageLocator);

			if (log.isDebugEnabled())
			{
				log.debug("Added storagesystem '" + storageSystem.getNameWithNamespace() + "' to result list.");
			}
		}
		// Declared final so the anonymous comparator below can capture it.
		final boolean ignoreRetrievalProfile;

		if (result.isEmpty())
		{
			if (STRICT_RETRIEVAL_PROFILES)
			{
				return result;
			}

			result.addAll(storageLocators);

			if (log.isDebugEnabled())
			{
				log.debug("No matching storagesystem found. Failback to all storage locators.");
			}
			ignoreRetrievalProfile = true;
		}
		else
		{
			ignoreRetrievalProfile = false;
		}
		// Order: usable status first, then retrieval profile location, then descending retrieval priority
		Collections.sort(result, new Comparator<StorageLocator>() {
			@Override
			public int compare(StorageLocator storageLocator1, StorageLocator storageLocator2)
			{
				try
				{
					DataStore dataStore1 = storageLocator1.getDataStore();
					DataStore dataStore2 = storageLocator2.getDataStore();
					StorageSystem storageSystem1 = dataStore1.getStorageSystem();
					StorageSystem storageSystem2 = dataStore2.getStorageSystem();
					StorageSystemStatus status1 = storageSystem1.getStatus();
					StorageSystemStatus status2 = storageSystem2.getStatus();
					// Only a status of ACTIVE or READ_ONLY against one of the five others decides
					// the order here. Two statuses in the same group, such as ACTIVE and
					// READ_ONLY, or FAILED and BROKEN, fall through to the location and priority
					// tests.
					if (status1 != status2)
					{
						switch (status1)
						{
							case ACTIVE:
							case READ_ONLY:
								switch (status2)
								{
									case FAILED:
									case DEACTIVATED:
									case BROKEN:
									case READ_ONLY_FAILED:
									case READ_ONLY_BROKEN:
										return -1;
								}
								break;
							case FAILED:
							case DEACTIVATED:
							case BROKEN:
							case READ_ONLY_FAILED:
							case READ_ONLY_BROKEN:
								switch (status2)
								{
									case ACTIVE:
									case READ_ONLY:
										return 1;
								}
						}
					}
					String location1 = storageSystem1.getLocation();
					String location2 = storageSystem2.getLocation();

					// Lower location rank sorts first: first slot 1, second 2, third 3. Rank -1
					// cannot occur here, because such locators were dropped unless the profile is
					// being ignored.
					if (!ignoreRetrievalProfile && (retrievalProfileForSort != null) && !location1.equals(location2))
					{
						int locationPrio1 = getLocationPrio(retrievalProfileForSort, location1);
						int locationPrio2 = getLocationPrio(retrievalProfileForSort, location2);
						return Integer.valueOf(locationPrio1).compareTo(Integer.valueOf(locationPrio2));
					}
					// The operands are swapped to get descending order, so priority 7 sorts before
					// 3. This is reached for equal locations, or when there is no profile or it is
					// ignored.
					int retrievalPrio1 = dataStore1.getRetrievalPriority();
					int retrievalPrio2 = dataStore2.getRetrievalPriority();
					return Integer.valueOf(retrievalPrio2).compareTo(Integer.valueOf(retrievalPrio1));
				}
				catch (InvalidSessionException e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		return result;
	}

	/**
	 * Slots are checked in order, so a location that appears in several slots gets the smallest
	 * rank. An unset slot never matches, and a location in no slot gives -1.
	 */
	private int getLocationPrio(RetrievalProfile retrievalProfile, String location)
	{
		if ((retrievalProfile.getFirstStorageSystemLocation() != null) && retrievalProfile.getFirstStorageSystemLocation().equals(location))
		{
			return 1;
		}

		if ((retrievalProfile.getSecondStorageSystemLocation() != null) && retrievalProfile.getSecondStorageSystemLocation().equals(location))
		{
			return 2;
		}

		if ((retrievalProfile.getThirdStorageSystemLocation() != null) && retrievalProfile.getThirdStorageSystemLocation().equals(location))
		{
			return 3;
		}
		return -1;
	}
}
