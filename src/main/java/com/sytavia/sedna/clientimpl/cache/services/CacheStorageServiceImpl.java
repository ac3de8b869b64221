/*
 * Answers StorageService lookups from a client-side cache. Each intercepted call is routed by its
 * signature to one sub-cache: storage systems, data stores, content repositories, full-text
 * servers, retrieval profiles, storage profiles or partitions. proceed builds a ProceedContainer
 * from the AspectJ join point and passes it to the base-class cache handlers, unless the container
 * is invalid or the session cache is off. The overridden callStep hooks supply the argument
 * checks, in-cache searches and write-back for each method, and they delegate every other
 * signature to the superclass. A lookup that returned null is recorded as an ignored key, so a
 * repeat call can answer null without reaching the service; the key built when writing must equal
 * the key built when reading.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.AccessProfile;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.NameableObject;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.services.storageservice.StorageServiceImpl;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Client Cache class for StorageService
 * 
 * 
 */
public class CacheStorageServiceImpl extends CacheProceedServiceImpl<CacheStorageServiceImpl.MethodSignature> {

  /**
   * Signatures of the cached methods of the StorageService.
   */
  protected enum MethodSignature implements Signature {
    /**
     * The constant names must equal the StorageServiceImpl method names. name() is also used
     * inside the ignored-marker keys below, so renaming a constant changes those keys as well.
     */
    findNewerStorageSystems(Type.LastDeletionDateContainer, "findNewerStorageSystems", Type.Date), 
    findNewerDataStores(Type.LastDeletionDateContainer, "findNewerDataStores", Type.Date),
    findContentRepositoriesByAttributeDefinition(Type.List, "findContentRepositoriesByAttributeDefinition", Type.String),
    findContentRepositoriesByInformationObjectType(Type.List, "findContentRepositoriesByInformationObjectType", Type.String),
    findContentRepository(Type.ContentRepository, "findContentRepository", Type.String), 
    findContentRepositoryByShortName(Type.ContentRepository, "findContentRepositoryByShortName", Type.String),
    findDataStore(Type.DataStore, "findDataStore", Type.String),
    findDataStoreByNameAndStorageSystem(Type.DataStore, "findDataStoreByNameAndStorageSystem", Type.String, Type.String),
    /**
     * Takes no parameters, so its signature is built from the method name alone; the default is
     * found by scanning the cached profiles.
     */
    findDefaultRetrievalProfile(Type.RetrievalProfile, "findDefaultRetrievalProfile"), 
    findDefaultStorageProfile(Type.StorageProfile, "findDefaultStorageProfile"),
    findFullTextServer(Type.FulltextServer, "findFullTextServer", Type.String),
    findFullTextServerByNameAndNamespaceId(Type.FulltextServer, "findFullTextServerByNameAndNamespaceId", Type.String, Type.String),
    findNewerContentRepositoriesV2(Type.LastDeletionDateContainer, "findNewerContentRepositoriesV2", Type.Date),
    findNewerPartitions(Type.LastDeletionDateContainer, "findNewerPartitions", Type.Date),
    findPartition(Type.Partition, "findPartition", Type.String),
    findPartitionByDate(Type.Partition, "findPartitionByDate", Type.String, Type.Date),
    findPartitionByNumber(Type.Partition, "findPartitionByNumber", Type.String, Type.Int),
    findRetrievalProfile(Type.RetrievalProfile, "findRetrievalProfile", Type.String), 
    findNewerRetrievalProfiles(Type.LastDeletionDateContainer, "findNewerRetrievalProfiles", Type.Date),
    findStorageProfile(Type.StorageProfile, "findStorageProfile", Type.String), 
    findNewerStorageProfiles(Type.LastDeletionDateContainer, "findNewerStorageProfiles", Type.Date),
    findStorageSystem(Type.StorageSystem, "findStorageSystem", Type.String), 
    /**
     * The second parameter is a Namespace object rather than an id String, which is why the
     * argument check and the cache keys treat this method on its own.
     */
    findStorageSystemByNameAndNamespace(Type.StorageSystem, "findStorageSystemByNameAndNamespace",Type.String,  Type.Namespace),
    findStorageSystemsByLocation(Type.List, "findStorageSystemsByLocation", Type.String);

    
    /** Signature of the method */
    private String signature;
    /** Return type of the method */
    private Type returnType;
    /** Parameters of the method */
    private Type[] params;

    /**
     * Creates the method signature.
     *
     * @param returnType return type of the method
     * @param methodName the method name
     * @param params the parameter 
     */
    private MethodSignature(Type returnType, String methodName, Type... params) {
      this.returnType = returnType;
      this.params = params;
      // The signature is resolved against StorageServiceImpl, not this class, using the declared
      // parameter types, so the order of params must follow the real method's parameter order.
      this.signature = Type.getSignature(StorageServiceImpl.class, methodName, params);
    }

    @Override
    public String getSignatureTail() {
      return this.signature;
    }

    @Override
    public Type getReturn() {
      return this.returnType;
    }

    @Override
    public Type[] getParams() {
      return this.params;
    }
    
  }
  
  private static final String CLASS_NAME = StorageServiceImpl.class.getName();

  
  /**
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#callStep1IsParameterCheckFailed(com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl.ProceedContainer)
   */
  @Override
  protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
    // true means the check failed: a null argument array, a wrong argument count or an argument of
    // the wrong type all fail.
    boolean retval = false;
    Object[] objs = pc.getArguments();
    switch (pc.getMethodSignature()) {
      case findStorageSystem:
      case findStorageSystemsByLocation:
      case findDataStore:
      case findContentRepository:
      case findContentRepositoryByShortName:
      case findContentRepositoriesByInformationObjectType:
      case findContentRepositoriesByAttributeDefinition:
      case findFullTextServer:
      case findRetrievalProfile:
      case findStorageProfile:
      case findPartition:
        // Exactly one String is required; a null argument fails, since instanceof is false for
        // null.
        retval = (objs == null || objs.length != 1) || !(objs[0] instanceof String);
        break;
      case findDataStoreByNameAndStorageSystem:
        retval = (objs == null || objs.length != 2) || !(objs[0] instanceof String) || !(objs[1] instanceof String);
        break;
      case findFullTextServerByNameAndNamespaceId:
        retval = (objs == null || objs.length != 2) || !(objs[0] instanceof String) || !(objs[1] instanceof String);
        break;
      case findStorageSystemByNameAndNamespace:
        // The second argument must be a Namespace; later steps call getSednaId() on it without a
        // null check, and this test is what keeps null out.
        retval = (objs == null || objs.length != 2) || !(objs[0] instanceof String) || !(objs[1] instanceof Namespace);
        break;
      case findPartitionByNumber:
        // Because the argument must be a boxed Integer, the unboxing in the read step cannot meet
        // a null here.
        retval = (objs == null || objs.length != 2) || !(objs[0] instanceof String) || !(objs[1] instanceof Integer);
        break;
      case findPartitionByDate:
        retval = (objs == null || objs.length != 2) || !(objs[0] instanceof String) || !(objs[1] instanceof Date);
        break;
      default:
        // Signatures not listed, such as the findNewer methods and the two findDefault methods,
        // are checked by the base class.
        retval = super.callStep1IsParameterCheckFailed(pc);
        break;
    }
    return retval;
  }
  
  
  
  
  
  /**
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#callStep3ReadReturnValueFromMap(com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl.ProceedContainer, com.sytavia.sedna.clientimpl.cache.container.Identifiables)
   */
  @Override
  protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(
      ProceedContainer pc, Identifiables scc) throws Throwable {
    // The casts below match the argument types that callStep1IsParameterCheckFailed requires for
    // the same signatures.
    switch (pc.getMethodSignature()) {
      case findStorageSystem:
      case findDataStore:
      case findContentRepository:
      case findFullTextServer:
      case findRetrievalProfile:
      case findStorageProfile:
      case findPartition:
        {
          // For the plain-id lookups, the id itself serves as the cache key and as the ignored
          // marker.
          String id = (String) pc.getArguments()[0];
          Object retval = scc.getCachedObject(id);
          // Three outcomes: a cached object is wrapped; an id marked as ignored gives a container
          // holding null; otherwise the no-argument container is returned, the form used
          // throughout for "nothing known".
          return retval != null ? getReturnValueContainer(retval) : (scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer());
        } 
      // Built only from objects already in the storage-system sub-cache, so a match is never
      // reported as unknown; with no match the result is an empty list.
      case findStorageSystemsByLocation:
        {
          String stsLocation = (String) pc.getArguments()[0];
          Collection<StorageSystem> col = scc.getCachedObjects();
          List<StorageSystem> liRetval = new LinkedList<StorageSystem>();
          for (StorageSystem sts : col) {
            // The location argument is the receiver, so a system whose location is null simply
            // does not match.
            if (stsLocation.equals(sts.getLocation())) {
              liRetval.add(sts);
            }
          }
          return getReturnValueContainer(liRetval);
        } 
      // Searched by a linear scan over the content-repository sub-cache; the first repository
      // whose short name matches wins.
      case findContentRepositoryByShortName:
        {
          String crShortName = (String) pc.getArguments()[0];
          Collection<ContentRepository> col = scc.getCachedObjects();
          for (ContentRepository cr: col) {
            if (crShortName.equals(cr.getShortName())) {
              return getReturnValueContainer(cr);
            }
          }
          // The marker key must be built exactly as in callStep4WriteReturnValueToMap, e.g. short
          // name "AR" gives CLASS_NAME + "#findContentRepositoryByShortName#AR".
          return scc.isIgnored(CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + crShortName) ? getReturnValueContainer(null) : getReturnValueContainer();
        } 
      // Null repositories and repositories with a null type-id list are skipped instead of
      // failing.
      case findContentRepositoriesByInformationObjectType:
        {
          String iotId = (String) pc.getArguments()[0];
          List<ContentRepository> liCRs = new LinkedList<ContentRepository>();
          Collection<ContentRepository> col = scc.getCachedObjects();
          for (ContentRepository cr : col) {
            if (cr != null && cr.getInformationObjectTypeIds() != null && cr.getInformationObjectTypeIds().contains(iotId)) {
              liCRs.add(cr);
            }
          }
          return getReturnValueContainer(liCRs);
        } 
      // The isEmpty test only skips empty lists early; contains alone would give the same outcome
      // for them.
      case findContentRepositoriesByAttributeDefinition:
        {
          String adId = (String) pc.getArguments()[0];
          List<ContentRepository> liCR = new LinkedList<ContentRepository>();
          Collection<ContentRepository> col = scc.getCachedObjects();
          for (ContentRepository cr : col) {
            List<String> liAdIds = cr.getAttributeDefinitionIds();
            if (liAdIds != null && !liAdIds.isEmpty() && liAdIds.contains(adId)) {
              liCR.add(cr);
            }
          }
          return getReturnValueContainer(liCR);
        } 
      // A data store matches only if its own name equals the first argument and its storage system
      // is non-null and has a URL equal to the second argument.
      case findDataStoreByNameAndStorageSystem:
        {
          String dsName = (String) pc.getArguments()[0];
          String stsUrl = (String) pc.getArguments()[1];
          Collection<DataStore> col = scc.getCachedObjects();
          for (DataStore ds: col) {
            if (dsName.equals(ds.getName()) && ds.getStorageSystem() != null && stsUrl.equals(ds.getStorageSystem().getUrl())) {
              return getReturnValueContainer(ds);
            }
          }
          // Key form: CLASS_NAME#findDataStoreByNameAndStorageSystem#<name>#<url>, in the same
          // order as the one written in step 4.
          return scc.isIgnored(CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + dsName + "#" + stsUrl) ? getReturnValueContainer(null) : getReturnValueContainer();
        } 
      // The full-text server cache is read as NameableObject, matching both the name and the
      // namespace id.
      case findFullTextServerByNameAndNamespaceId:
        {
          String name = (String) pc.getArguments()[0];
          String namespaceId = (String) pc.getArguments()[1];
          Collection<NameableObject> col = scc.getCachedObjects();
          for (NameableObject no: col) {
            if (name.equals(no.getName()) && namespaceId.equals(no.getNamespaceId())) {
              return getReturnValueContainer(no);
            }
          }
          return scc.isIgnored(CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + name + "#" + namespaceId) ? getReturnValueContainer(null) : getReturnValueContainer();
        } 
      // The namespace is compared by its sednaId; a namespace with a null sednaId never matches a
      // cached system.
      case findStorageSystemByNameAndNamespace:
        {
          String name = (String) pc.getArguments()[0];
          Namespace namespace = (Namespace) pc.getArguments()[1];
          Collection<StorageSystem> col = scc.getCachedObjects();
          for (StorageSystem sts: col) {
            // Putting getSednaId() first keeps a storage system with a null namespace id from
            // matching, since equals on null returns false.
            if (name.equals(sts.getName()) && namespace.getSednaId() != null && namespace.getSednaId().equals(sts.getNamespaceId())) {
              return getReturnValueContainer(sts);
            }
          }
          // The marker key uses the sednaId rather than the Namespace object, so it matches the
          // key step 4 writes, e.g. "...#findStorageSystemByNameAndNamespace#fs#ns7".
          return scc.isIgnored(CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + name + "#" + namespace.getSednaId()) ? getReturnValueContainer(null) : getReturnValueContainer();
        } 
      case findPartitionByNumber:
        {
          String crId = (String) pc.getArguments()[0];
          // Unboxed to int so that == compares values; the key below then renders it as digits,
          // e.g. "cr1" and 3 give "...#findPartitionByNumber#cr1#3", the same text step 4 gets
          // from the Integer.
          int prtNr = (Integer) pc.getArguments()[1];
          Collection<Partition> col = scc.getCachedObjects();
          for (Partition prt: col) {
            if (prt != null && prtNr == prt.getNumber() && crId.equals(prt.getContentRepositoryId())) { 
              return getReturnValueContainer(prt);
            }
          }
          return scc.isIgnored(CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + crId + "#" + prtNr) ? getReturnValueContainer(null) : getReturnValueContainer();
        } 
      // Both default lookups share this logic; only the sub-cache passed in proceed differs.
      case findDefaultRetrievalProfile:
      case findDefaultStorageProfile:
        {
          Collection<AccessProfile> retval = scc.getCachedObjects();
          // An empty or null collection and a scan with no default profile both give the
          // no-argument container; a null default is never cached as ignored here.
          if (retval != null && retval.size() >= 1) {
            for (AccessProfile accessProfile : retval) {
              if (accessProfile != null && accessProfile.isDefault()) {
                return getReturnValueContainer(accessProfile);
              }
            }
            // No cached profile is flagged as default.
            return getReturnValueContainer();
          } else {
            return getReturnValueContainer();
          }
        } 
      // Signatures without a case here, including findPartitionByDate and the findNewer methods,
      // are read by the base class.
      default:
        return super.callStep3ReadReturnValueFromMap(pc, scc);
    }
  }
  
  
  
  /**
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#callStep4WriteReturnValueToMap(com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl.ProceedContainer, com.sytavia.sedna.clientimpl.cache.CacheKeyFactory.CacheKey, java.lang.Object)
   */
  @Override
  protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(
      ProceedContainer pc, CacheKeyFactory.CacheKey ckBase, Object retval) throws Throwable {
    // Non-null results go to the base class for storage, and nulls are recorded as ignored
    // markers. Each case must build its key exactly as the matching read case in
    // callStep3ReadReturnValueFromMap does.
    switch (pc.getMethodSignature()) {
      case findStorageSystem:
      case findDataStore:
      case findContentRepository:
      case findFullTextServer:
      case findRetrievalProfile:
      case findStorageProfile:
      case findPartition:
        // A null result from a plain-id lookup marks that id, so the next call with it yields a
        // null container from the cache.
        if (retval == null) {
          updateIgnoredInSubContainer(ckBase, (String) pc.getArguments()[0]);
        } else {
          retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        }
        break;
      case findContentRepositoryByShortName:
        if (retval == null) {
          // Prefixed with class and method name, so this marker cannot be read back by the
          // plain-id lookups, which use the bare id.
          String key = CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + pc.getArguments()[0];
          updateIgnoredInSubContainer(ckBase, key);
        } else {
          retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        }
        break;
      case findDataStoreByNameAndStorageSystem:
      case findFullTextServerByNameAndNamespaceId:
        if (retval == null) {
          // These two methods share the key form CLASS_NAME#method#arg0#arg1; the method name
          // inside keeps them apart.
          String key = CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + pc.getArguments()[0] + "#" + pc.getArguments()[1];
          updateIgnoredInSubContainer(ckBase, key);
        } else {
          retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        }
        break;
      case findStorageSystemByNameAndNamespace:
        if (retval == null) {
          // The Namespace is reduced to its sednaId, matching the read side; a Namespace argument
          // is guaranteed non-null by the parameter check.
          String key = CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + pc.getArguments()[0] + "#" + ((Namespace) pc.getArguments()[1]).getSednaId();
          updateIgnoredInSubContainer(ckBase, key);
        } else {
          retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        }
        break;
      case findPartitionByNumber:
        if (retval == null) {
          // String concatenation of the Integer yields the same digits the read step gets from the
          // unboxed int.
          String key = CLASS_NAME + "#" + pc.getMethodSignature().name() + "#" + pc.getArguments()[0] + "#" + pc.getArguments()[1];
          updateIgnoredInSubContainer(ckBase, key);
        } else {
          retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        }
        break;
      // List results, default profiles, findPartitionByDate and the findNewer methods are all
      // written by the base class, nulls included.
      default:
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
        break;
    }
    return retval;
  }





  /**
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#getMethodValues()
   */
  @Override
  protected MethodSignature[] getMethodValues() {
    // Gives the base class every signature this cache handles; a method missing from the enum is
    // not recognised here.
    return MethodSignature.values();
  }








  /**
   * {@inheritDoc}
   */
  @Override
  public Object proceed(ProceedingJoinPoint call) throws Throwable {
    ProceedContainer pc = null;
    try {
      // Set up before the try body uses it; finally recycles it even when the call throws.
      pc = initProceedContainer(call);
      // An invalid container, for example a method not in the enum, or a session whose cache mode
      // is SESSION_CACHE_OFF, sends the call straight to the real service.
      if (pc.isValid() && !pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
        Object retval = null;
        
        switch (pc.getMethodSignature()) {
          case findStorageSystem:
          case findStorageSystemsByLocation:
          case findStorageSystemByNameAndNamespace:
            // All lookups of one object type share a sub-cache, so an object stored by one of
            // them, e.g. by findStorageSystem, can answer findStorageSystemByNameAndNamespace.
            retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_STORAGESYSTEMS);
            break;
          case findDataStore:
          case findDataStoreByNameAndStorageSystem:
            retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_DATASTORES);
            break;
          case findContentRepository:
          case findContentRepositoryByShortName:
          case findContentRepositoriesByInformationObjectType:
          case findContentRepositoriesByAttributeDefinition:
            retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_CONTENTREPOSITORIES);
            break;
          case findFullTextServer:
          case findFullTextServerByNameAndNamespaceId:
            retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_FULLTEXTSERVER);
            break;
          case findRetrievalProfile:
          case findDefaultRetrievalProfile:
            retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_RETRIEVALPROFILES);
            break;
          case findStorageProfile:
          case findDefaultStorageProfile:
            retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_STORAGEPROFILES);
            break;
          case findPartition:
          case findPartitionByNumber:
          case findPartitionByDate:
            retval = callMethodWithCacheHandling(pc, SubCacheContainerId.STORAGE_PARTITIONS);
            break;
          // The findNewer methods go through the map handling and also pass the element class
          // matching their sub-cache.
          case findNewerStorageSystems:
            retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.STORAGE_STORAGESYSTEMS, StorageSystem.class);
            break;
          case findNewerDataStores:
            retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.STORAGE_DATASTORES, DataStore.class);
            break;
          case findNewerContentRepositoriesV2:
            retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.STORAGE_CONTENTREPOSITORIES, ContentRepository.class);
            break;
          case findNewerRetrievalProfiles:
            retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.STORAGE_RETRIEVALPROFILES, RetrievalProfile.class);
            break;
          case findNewerStorageProfiles:
            retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.STORAGE_STORAGEPROFILES, StorageProfile.class);
            break;
          case findNewerPartitions:
            retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.STORAGE_PARTITIONS, Partition.class);
            break;
          // No other signature exists in the enum, so this branch is empty and would return null.
          default:
        }
        return retval;
      } else {
        // Bypasses the cache completely, with no read or write of any sub-cache.
        return call.proceed();
      }
    } finally {
      // Runs on every path, including the bypass path and when a handler throws; pc may still be
      // null if initProceedContainer threw.
      recycleProceedContainer(pc);
    }
  }








  /**
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#callStepFindAllIds(com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl.ProceedContainer)
   */
  @Override
  protected Set<String> callStepFindAllIds(ProceedContainer pc)
      throws Throwable {
    // For each findNewer signature, fetches the complete id set of the matching type through the
    // session's storage service, a live service call that is not answered from the cache.
    Set<String> retval = null;
    switch (pc.getMethodSignature()) {
      case findNewerStorageSystems:
        retval = pc.getSession().getStorageService().findAllStorageSystemIds();
        break;
      case findNewerDataStores:
        retval = pc.getSession().getStorageService().findAllDataStoreIds();
        break;
      case findNewerContentRepositoriesV2:
        retval = pc.getSession().getStorageService().findAllContentRepositoryIds();
        break;
      case findNewerRetrievalProfiles:
        retval = pc.getSession().getStorageService().findAllRetrievalProfileIds();
        break;
      case findNewerStorageProfiles:
        retval = pc.getSession().getStorageService().findAllStorageProfileIds();
        break;
      case findNewerPartitions:
        retval = pc.getSession().getStorageService().findAllPartitionIds();
        break;
      // Any other signature gets whatever the base class provides.
      default:
        retval = super.callStepFindAllIds(pc);
        break;
    }
    return retval;
  }


}
