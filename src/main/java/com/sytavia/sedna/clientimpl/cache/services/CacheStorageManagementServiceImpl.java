/*
 * Caches storage management calls in a session cache. proceed receives an AspectJ
 * ProceedingJoinPoint and wraps it in a ProceedContainer. If the container is invalid or the
 * session cache is off, the real method runs directly; otherwise the call goes through
 * callMethodWithCacheHandling with a sub container picked per method. The MethodSignature enum
 * binds each handled method to its return and parameter types. This class overrides the parameter
 * check and the write-back step, where a write drops the related storage sub containers instead of
 * patching entries. The container is recycled in a finally block after every call.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.services.storageservice.StorageManagementServiceImpl;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Parameterised with MethodSignature so the base class's signature handling works on this enum's
 * constants, which getMethodValues hands over.
 */
public class CacheStorageManagementServiceImpl extends CacheProceedServiceImpl<CacheStorageManagementServiceImpl.MethodSignature>
{ 
	/** 
	 * The signatures are used to prevent magic numbers or strings inside the code.
	 * Here it is possible to direct return types and parameters of methods to 
	 * compile time constants to ensure the correct access by checking this
	 * at compile time.
	 * If anything is changed in the signatures of a call only these signature
	 * entries have to be changed.  
	 */	
	@SuppressWarnings("javadoc")
	protected static enum MethodSignature implements Signature
	{
		/**
		 * In each constant, the first argument is the return type, the string is the method name,
		 * and the remaining types are the parameters in call order; for example deletePartition is
		 * void with (String, int).
		 */
		addDataStoreToContentRepository(Type.ContentRepository, "addDataStoreToContentRepository", Type.String, Type.String),
		addInformationObjectTypeToContentRepository(Type.ContentRepository, "addInformationObjectTypeToContentRepository",  Type.String, Type.String, Type.Boolean),
		createContentRepository(Type.ContentRepository, "createContentRepository", Type.ContentRepository),
		updateContentRepository(Type.ContentRepository, "updateContentRepository", Type.ContentRepository),
		createDataStore(Type.DataStore, "createDataStore", Type.DataStore),
		createFullTextServer(Type.FulltextServer, "createFullTextServer", Type.FulltextServer),
		createPartition(Type.Partition, "createPartition", Type.Partition),
		createStorageSystem(Type.StorageSystem, "createStorageSystem", Type.StorageSystem),
		deleteContentRepositories(Type.Void, "deleteContentRepositories", Type.StringArray, Type.Boolean),
		deleteContentRepository(Type.Void, "deleteContentRepository", Type.String, Type.Boolean),
		deleteAllPartitions(Type.Void, "deleteAllPartitions", Type.String, Type.Boolean),
		deleteDataStore(Type.Void, "deleteDataStore", Type.String),
		deleteDataStores(Type.Void, "deleteDataStores", Type.StringArray),
		deleteFullTextServer(Type.Boolean, "deleteFullTextServer", Type.String),
		deletePartition(Type.Void, "deletePartition", Type.String, Type.Int),
		deletePartitions(Type.Void, "deletePartitions", Type.String, Type.IntArray),
		deleteRetrievalProfile(Type.Void, "deleteRetrievalProfile", Type.String),
		deleteRetrievalProfiles(Type.Void, "deleteRetrievalProfiles", Type.StringArray),
		deleteStorageProfile(Type.Void, "deleteStorageProfile", Type.String),
		deleteStorageProfiles(Type.Void, "deleteStorageProfiles", Type.StringArray),
		deleteStorageSystem(Type.Void, "deleteStorageSystem", Type.String),
		deleteStorageSystems(Type.Void, "deleteStorageSystems", Type.StringArray),
		extendContentRepositoryWithAttributeDefinition(Type.ContentRepository, "extendContentRepositoryWithAttributeDefinition", Type.String, Type.String),
		extendContentRepositoryWithAttributeProfile(Type.ContentRepository, "extendContentRepositoryWithAttributeProfile", Type.String, Type.String),
		removeDataStoreFromContentRepository(Type.ContentRepository, "removeDataStoreFromContentRepository", Type.String, Type.String),
		removeInformationObjectTypeFromContentRepository(Type.ContentRepository, "removeInformationObjectTypeFromContentRepository", Type.String, Type.String),
		setDefaultDataStore(Type.ContentRepository, "setDefaultDataStore", Type.String, Type.String),
		setPrimaryDataStore(Type.ContentRepository, "setPrimaryDataStore", Type.String, Type.String),
		updateDataStore(Type.DataStore, "updateDataStore", Type.DataStore),
		updateFullTextServer(Type.FulltextServer, "updateFullTextServer", Type.FulltextServer),
		updatePartition(Type.Partition, "updatePartition", Type.Partition),
		updateStorageSystem(Type.StorageSystem, "updateStorageSystem", Type.StorageSystem)
		;
		
		/**
		 * The prepared signature. 
		 */
		private String signature;
		/**
		 * The return type.
		 */
		private Type returnType;
		/**
		 * The parameters.
		 */
		private Type[] params;
		
		/**
		 * Generates the Enum elements.
		 * @param returnType the return type
		 * @param methodName the method name
		 * @param params the parameters
		 */
		private MethodSignature(Type returnType, String methodName, Type... params)
		{
			this.returnType = returnType;
			this.params = params;
			// Computed once per constant when the enum loads; the name string and parameter types
			// must match the real method on StorageManagementServiceImpl, because only this
			// computed text is exposed through getSignatureTail.
			signature = Type.getSignature(StorageManagementServiceImpl.class, methodName, params);
		}

		// InheritDoc
		@Override
		public String getSignatureTail()
		{
			return signature;
		}

		// InheritDoc
		@Override
		public Type getReturn()
		{
			return returnType;
		}

		// InheritDoc
		@Override
		public Type[] getParams()
		{
			// Returns the enum's own array rather than a copy, so every caller shares the same
			// instance.
			return params;
		}
	}
	
	/**
	 * Helper method to cleanup code. This checks the number and the types of the
	 * arguments of the intercepted method call.
	 * 
	 * @param pc the ProceedContainer
	 * @return true on parameter error
	 */
	@Override
	protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc)
	{
		// The arguments may be null, so each branch below tests for null before reading the length
		// or an element.
		Object[] objs = pc.getArguments();
		boolean retval = false;
		
		// Any constant not listed here falls to the base class check in default:
		// deleteContentRepository, deleteDataStore, deletePartition, deletePartitions,
		// deleteRetrievalProfile, deleteStorageProfile and deleteStorageSystem.
		switch(pc.getMethodSignature())
		{
			case  deleteFullTextServer: 
				// deleteFullTextServer(String name)
				retval = objs == null || objs.length != 1 || !(objs[0] instanceof String);
				break;
			case  deleteStorageSystems: 
			case deleteDataStores:
			case deleteRetrievalProfiles:
			case deleteStorageProfiles:
				// deletexxxs(String[] ids)
				retval = objs == null || objs.length != 1 || !(objs[0] instanceof String[]);
				break;
			case  updateStorageSystem: 
			case createStorageSystem:
				// xxxStorageSystem(StorageSystem storageSystem)
				retval = objs == null || objs.length != 1 || !(objs[0] instanceof StorageSystem);
				break;
			case createFullTextServer:
			case updateFullTextServer:
				// xxxFullTextServer(FulltextServer fulltextServer)
				retval = objs == null || objs.length != 1 || !(objs[0] instanceof FulltextServer);
				break;
			case createDataStore:
			case updateDataStore:
				// xxxDataStore(DataStore dataStore)
				retval = objs == null || objs.length != 1 || !(objs[0] instanceof DataStore);
				break;
			case createContentRepository:
			case updateContentRepository:
				// xxxContentRepository(ContentRepository contentRepository)
				retval = objs == null || objs.length != 1 || !(objs[0] instanceof ContentRepository);
				break;
			case createPartition:
			case updatePartition:
				// xxxPartition(Partition partition)
				retval = objs == null || objs.length != 1 || !(objs[0] instanceof Partition);
				break;
			case deleteAllPartitions:
                // deleteAllPartitions(String contentRepositoryId, boolean deleteFiles)
                retval = objs == null || objs.length != 2 || !(objs[0] instanceof String) || !(objs[1] instanceof Boolean);
				break;
			case addDataStoreToContentRepository:
			case extendContentRepositoryWithAttributeDefinition:
			case extendContentRepositoryWithAttributeProfile:
			case removeDataStoreFromContentRepository:
			case removeInformationObjectTypeFromContentRepository:
			case setDefaultDataStore:
			case setPrimaryDataStore:
                // e.g. addDataStoreToContentRepository(String contentRepositoryId, String dataStoreId)
                retval = objs == null || objs.length != 2 || !(objs[0] instanceof String) || !(objs[1] instanceof String);
                break;
			case deleteContentRepositories:
                // deleteContentRepositories(String[] ids, boolean deleteFiles)
			    retval = objs == null || objs.length != 2 || !(objs[0] instanceof String[]) || !(objs[1] instanceof Boolean);
                break;
            case addInformationObjectTypeToContentRepository:
                // addInformationObjectTypeToContentRepository(String ctRepId, String ctResourcePath, boolean addSubtypes)
                retval = objs == null || objs.length != 3 || !(objs[0] instanceof String) || !(objs[1] instanceof String) 
                || !(objs[2] instanceof Boolean);
                break;
			default:
				retval = super.callStep1IsParameterCheckFailed(pc);
		}
		// true means the arguments did not match the expected shape; false means they passed.
		return retval;
	}
	
	/**
	 * A write access drops the dependent sub containers as a whole,
	 * as this is much cheaper than updating single entries in them.
	 */
	@Override
	protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable
	{
		// Runs with the result of the real call. Created or updated entities go to the base class
		// write-back, and deleted ids are removed from ckBase's container. In both cases the other
		// storage sub containers that may hold the changed entity are dropped as a whole.
		switch(pc.getMethodSignature())
		{
			case deleteFullTextServer:
				// deleteFullTextServer returns a Boolean rather than an entity, so the whole
				// fulltext container is dropped and retval is returned unchanged.
				dropSubContainer(SubCacheContainerId.STORAGE_FULLTEXTSERVER, pc.getSession());
				break;
			case deleteStorageSystems:
				// The cast matches the String[] check made for this method in step 1. The listed
				// ids are removed from the current container, then the three dependent containers
				// are cleared.
				removeFromSubContainer(ckBase, (String[])pc.getArguments()[0]);
				dropSubContainer(SubCacheContainerId.STORAGE_DATASTORES, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_CONTENTREPOSITORIES, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_PARTITIONS, pc.getSession());
				break;
			case deleteDataStores:
				removeFromSubContainer(ckBase, (String[])pc.getArguments()[0]);
				dropSubContainer(SubCacheContainerId.STORAGE_STORAGESYSTEMS, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_CONTENTREPOSITORIES, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_PARTITIONS, pc.getSession());
				break;
			case deleteRetrievalProfiles:
			case deleteStorageProfiles:
				// Profiles are only removed by id; no other sub container is dropped for them.
				removeFromSubContainer(ckBase, (String[])pc.getArguments()[0]);
				break;
			case updateStorageSystem:
			case createStorageSystem:
				dropSubContainer(SubCacheContainerId.STORAGE_DATASTORES, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_CONTENTREPOSITORIES, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_PARTITIONS, pc.getSession());
				// Only create and update calls hand the returned entity to the base class
				// write-back, after the related containers have been cleared; the delete cases
				// above skip it because they return no entity to store.
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				break;
			case createDataStore:
			case updateDataStore:
				dropSubContainer(SubCacheContainerId.STORAGE_STORAGESYSTEMS, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_CONTENTREPOSITORIES, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_PARTITIONS, pc.getSession());
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				break;
			case createContentRepository:
            case updateContentRepository:
                dropSubContainer(SubCacheContainerId.STORAGE_STORAGESYSTEMS, pc.getSession());
                dropSubContainer(SubCacheContainerId.STORAGE_DATASTORES, pc.getSession());
                dropSubContainer(SubCacheContainerId.STORAGE_PARTITIONS, pc.getSession());
                retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
                break;
			case createPartition:
			case updatePartition:
				dropSubContainer(SubCacheContainerId.STORAGE_STORAGESYSTEMS, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_DATASTORES, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_CONTENTREPOSITORIES, pc.getSession());
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
				break;
			case deleteAllPartitions:
            case deletePartitions:
				// Partition ids are not removed one by one here, so the partitions container is
				// dropped together with the other three. For deleteAllPartitions this also clears
				// the content repositories container, which is the container proceed routes that
				// call to.
				dropSubContainer(SubCacheContainerId.STORAGE_PARTITIONS, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_STORAGESYSTEMS, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_DATASTORES, pc.getSession());
				dropSubContainer(SubCacheContainerId.STORAGE_CONTENTREPOSITORIES, pc.getSession());
				break;
			// Same pattern as the other bulk deletes: the ids in argument 0 leave the content
			// repositories container, and storage systems, data stores and partitions are dropped.
			case deleteContentRepositories:
                // deleteContentRepositories(String[] ids, boolean deleteFiles)
                removeFromSubContainer(ckBase, (String[])pc.getArguments()[0]);
                dropSubContainer(SubCacheContainerId.STORAGE_STORAGESYSTEMS, pc.getSession());
                dropSubContainer(SubCacheContainerId.STORAGE_DATASTORES, pc.getSession());
                dropSubContainer(SubCacheContainerId.STORAGE_PARTITIONS, pc.getSession());
                break;
				
			default:
				// The remaining routed calls, such as setDefaultDataStore or
				// addDataStoreToContentRepository, go straight to the base class write-back and
				// drop no other containers.
				retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
		}
		return retval;
	}
	
	
	// InheritDoc
	@Override
	protected MethodSignature[] getMethodValues()
	{
		// Gives the base class every enum constant so it can match an intercepted call against the
		// signatures.
		return MethodSignature.values();
	}

	/**
	 * Intercepts a call to the StorageManagement service.
	 * Then it checks, what type of method should be executed, in this example just the standard method per type handling, but could also be
	 * a code snippet specifically to this particular method call again.
	 * With the sub container chosen here (e.g. SubCacheContainerId.STORAGE_PARTITIONS), the result of a call 
	 * is cached in a separate cache in the BaseCache. 
	 */
	@Override
	public Object proceed(ProceedingJoinPoint call) throws Throwable
	{
		// Declared outside the try so the finally block can reach it.
		ProceedContainer pc = null;
		try
		{
			pc = initProceedContainer(call);
		
			// Bypass path: the join point proceeds directly, so no cache lookup, parameter check
			// or invalidation happens for this call.
			if(!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF))
			{
				return call.proceed();
			}
			
			Object retval = null;
			
			// Picks the sub container for each call's own entries. Every enum constant has a case
			// here, grouped by the kind of entity the method writes; content repository edits and
			// deleteAllPartitions share STORAGE_CONTENTREPOSITORIES.
			switch(pc.getMethodSignature())
			{
				case deleteFullTextServer:
				case createFullTextServer:
				case updateFullTextServer:
					// Create, update and delete of fulltext servers all share the one fulltext sub
					// container.
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_FULLTEXTSERVER);
					break;
				case deleteStorageSystems:
				case updateStorageSystem:
				case createStorageSystem:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_STORAGESYSTEMS);
					break;
				case deleteDataStores:
				case createDataStore:
				case updateDataStore:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_DATASTORES);
					break;
				case deleteRetrievalProfiles:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_RETRIEVALPROFILES);
					break;
				case deleteStorageProfiles:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_STORAGEPROFILES);
					break;
				case createContentRepository:
				case updateContentRepository:
				case deleteAllPartitions:
				case addDataStoreToContentRepository:
				case extendContentRepositoryWithAttributeDefinition:
				case extendContentRepositoryWithAttributeProfile:
				case removeDataStoreFromContentRepository:
				case removeInformationObjectTypeFromContentRepository:
				case setDefaultDataStore:
				case setPrimaryDataStore:
				case deleteContentRepositories:
				case addInformationObjectTypeToContentRepository:
					// These calls all return a ContentRepository or change one, so their results
					// share this container.
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_CONTENTREPOSITORIES);
					break;
				case createPartition:
				case updatePartition:
				case deletePartitions:
					retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_PARTITIONS);
					break;
				case deleteStorageSystem:
				case deleteDataStore:
				case deleteContentRepository:
				case deletePartition:
				case deleteRetrievalProfile:
				case deleteStorageProfile:
					// Single-id deletes run the real method through the container without
					// callMethodWithCacheHandling, so none of the cache steps routed through that
					// call run for them.
					retval = pc.proceed();
					break;
			}
			// void methods come back as null here.
			return retval;
		}
		finally
		{
			// Runs whether the call returned or threw, so the container is handed back on every
			// path.
			recycleProceedContainer(pc);
		}
	}
}
