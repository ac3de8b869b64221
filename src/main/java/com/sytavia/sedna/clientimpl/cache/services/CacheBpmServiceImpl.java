/*
 * Intercepts calls to BpmServiceImpl through an AspectJ join point and answers workflow lookups
 * from cache sub-containers keyed by sub-container id and session, calling the real service only
 * when the cache cannot answer. proceed builds a ProceedContainer, bypasses the cache when the
 * container is invalid or session caching is off, and otherwise maps each MethodSignature to a
 * sub-container id. The inherited call steps are overridden per signature: step 1 validates
 * argument types, step 3 answers from cached objects or ignore markers, step 4 stores results,
 * records misses as ignored or evicts entries after deletes, and FindAllIds supplies full id sets
 * for the findNewer methods. Ignore keys for non-id lookups are built as
 * CLASS_NAME#method#arguments in both step 3 and step 4, so the two formats must stay identical.
 */
package com.sytavia.sedna.clientimpl.cache.services;

import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.NameableObject;
import com.sytavia.sedna.client.model.workflow.DecisionDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessDefinitionStatus;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinition;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory;
import com.sytavia.sedna.clientimpl.cache.CacheKeyFactory.CacheKey;
import com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache.Signature;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;
import com.sytavia.sedna.clientimpl.cache.container.Identifiables;
import com.sytavia.sedna.clientimpl.cache.container.SubCacheContainerObject;
import com.sytavia.sedna.clientimpl.cache.container.Workbaskets;
import com.sytavia.sedna.clientimpl.services.workflowservice.BpmServiceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Cache Layer for class {@link BpmServiceImpl}. 
 */
public class CacheBpmServiceImpl extends CacheProceedServiceImpl<CacheBpmServiceImpl.MethodSignature> {

  /**
   * Each constant gives the return type, then the parameter types; the constant name doubles as
   * the BpmServiceImpl method name unless a method name string is passed as the second argument.
   */
  protected enum MethodSignature implements Signature {
    findWorkflowRuntimeRepository(Type.WorkflowRuntimeRepository, Type.String),
    findNewerWorkflowRuntimeRepositories(Type.LastDeletionDateContainer, Type.Date),
    deleteWorkflowRuntimeRepository(Type.Boolean, Type.String, Type.Boolean),
    findWorkflowRuntimeRepositoryByShortName(Type.WorkflowRuntimeRepository, Type.String),
    findWorkflowRuntimeRepositoryByNameAndNamespaceId(Type.WorkflowRuntimeRepository, Type.String, Type.String),
    findWorkbasket(Type.Workbasket, Type.String),
    findWorkbasketByAssociatedOrganizationalElementId(Type.Workbasket, Type.String),
    findNewerWorkbaskets(Type.LastDeletionDateContainer, Type.Date),
    createWorkbasket(Type.Workbasket, Type.Workbasket),
    updateWorkbasket(Type.Workbasket, Type.Workbasket),
    deleteWorkbasketsLogically(Type.Int, Type.Iterable),
    deleteWorkbasketsPhysically(Type.Int, Type.Iterable),
    findDecisionDefinition(Type.DecisionDefinition, Type.String),
    findNewerDecisionDefinitions(Type.LastDeletionDateContainer, Type.Date),
    deleteDecisionDefinitions(Type.Int, Type.Iterable),
    findDecisionDefinitionByNameAndNamespaceId(Type.DecisionDefinition, Type.String, Type.String),
    findReceiverDefinition(Type.ReceiverDefinition, Type.String),
    findNewerReceiverDefinitions(Type.LastDeletionDateContainer, Type.Date),
    deleteReceiverDefinitions(Type.Int, Type.Iterable),
    findReceiverDefinitionByNameAndNamespaceId(Type.ReceiverDefinition, Type.String, Type.String),
    findProcessType(Type.ProcessType, Type.String),
    findNewerProcessTypes(Type.LastDeletionDateContainer, Type.Date),
    findProcessTypeByNameAndNamespaceId(Type.ProcessType, Type.String, Type.String),
    findProcessDefinition(Type.ProcessDefinition, Type.String),
    findNewerProcessDefinitions(Type.LastDeletionDateContainer, Type.Date),
    deleteProcessDefinitions(Type.Int, Type.Iterable),
    /**
     * findProcessDefinition is overloaded with a Long parameter, so this constant needs its own
     * name and passes "findProcessDefinition" explicitly to build the signature of that overload.
     */
    findProcessDefinitionByNumericId(Type.ProcessDefinition, "findProcessDefinition", Type.Long),
    findProcessDefinitions(Type.List, Type.String, Type.ProcessDefinitionStatus, Type.Date),
    getMyWorkbasketIds(Type.Set),
    getAccessibleWorkbasketIds(Type.Set, Type.String),
    isSupported(Type.Boolean, Type.String);

    /**
     * Computed once in the constructor and returned unchanged by getSignatureTail.
     */
    private String signature;
    private Type returnType;
    private Type[] params;
    
    /**
     * Passing a null method name makes the other constructor fall back to name().
     */
    private MethodSignature(Type returnType, Type... params) {
      this(returnType, null, params);
    }

    private MethodSignature(Type returnType, String methodName, Type... params) {
      this.returnType = returnType;
      this.params = params;
      // name() is usable here because the enum name is set before the constant's constructor body
      // runs.
      signature = Type.getSignature(BpmServiceImpl.class, methodName == null ? name() : methodName, params);
    }

    @Override
    public String getSignatureTail() {
      return signature;
    }

    @Override
    public Type getReturn() {
      return returnType;
    }

    @Override
    public Type[] getParams() {
      return params;
    }
  }

  /**
   * Prefix of every ignore key, e.g. the fully qualified class name followed by
   * "#findWorkflowRuntimeRepositoryByShortName#abc".
   */
  private static final String CLASS_NAME = BpmServiceImpl.class.getName();

  /**
   * {@inheritDoc}
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#getMethodValues()
   */
  @Override
  protected MethodSignature[] getMethodValues() {
    // Hands the base class the full set of signatures this layer handles.
    return MethodSignature.values();
  }

  /**
   * {@inheritDoc}
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#callStep1IsParameterCheckFailed(com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl.ProceedContainer)
   */
  @Override
  protected boolean callStep1IsParameterCheckFailed(ProceedContainer pc) {
    // true means the arguments do not fit the signature; every case overwrites this value.
    boolean retval = false;
    Object[] objs = pc.getArguments();
    switch (pc.getMethodSignature()) {
    case findProcessType:
    case findReceiverDefinition:
    case findDecisionDefinition:
    case findWorkbasket:
    case findWorkbasketByAssociatedOrganizationalElementId:
    case findWorkflowRuntimeRepository:
    case findWorkflowRuntimeRepositoryByShortName:
    case findProcessDefinition:
      // A null id also fails, because instanceof is false for null, so steps 3 and 4 can cast and
      // call equals on objs[0] without a null check.
      retval = objs == null || objs.length != 1 || !(objs[0] instanceof String);
      break;

    case findProcessDefinitionByNumericId:
      // Ensures the later unboxing of the Long in steps 3 and 4 cannot meet null.
      retval = objs == null || objs.length != 1 || !(objs[0] instanceof Long);
      break;

    case createWorkbasket:
    case updateWorkbasket:
      retval = objs == null || objs.length != 1 || !(objs[0] instanceof Workbasket);
      break;

    case deleteReceiverDefinitions:
    case deleteDecisionDefinitions:
    case deleteWorkbasketsLogically:
    case deleteWorkbasketsPhysically:
    case deleteProcessDefinitions:
      // Unlike the lookups, a null Iterable passes; step 4 then skips cache eviction for it.
      retval = objs == null || objs.length != 1 || (objs[0] != null && !(objs[0] instanceof Iterable));
      break;

    case deleteWorkflowRuntimeRepository:
      retval = objs == null || objs.length != 2 || !(objs[0] instanceof String) || !(objs[1] instanceof Boolean);
      break;

    case findWorkflowRuntimeRepositoryByNameAndNamespaceId:
    case findProcessTypeByNameAndNamespaceId:
    case findReceiverDefinitionByNameAndNamespaceId:
    case findDecisionDefinitionByNameAndNamespaceId:
      retval = objs == null || objs.length != 2 || !(objs[0] instanceof String) || !(objs[1] instanceof String);
      break;

    case findProcessDefinitions:
      // Each of the three filters may be null, which step 3 treats as "no restriction" for that
      // criterion.
      retval = objs == null || objs.length != 3 || (objs[0] != null && !(objs[0] instanceof String))
            || (objs[1] != null && !(objs[1] instanceof ProcessDefinitionStatus)) || (objs[2] != null && !(objs[2] instanceof Date));
      break;

    default:
      // Signatures not listed here, such as the findNewer methods and the id-set getters, use the
      // base class check.
      retval = super.callStep1IsParameterCheckFailed(pc);
      break;
    }
    return retval;
  }

  /**
   * {@inheritDoc}
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#callStep3ReadReturnValueFromMap(com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl.ProceedContainer, com.sytavia.sedna.clientimpl.cache.container.Identifiables)
   */
  @Override
  @SuppressWarnings("unchecked")
  protected <I extends IdentifiableObject> ReturnValueContainer callStep3ReadReturnValueFromMap(ProceedContainer pc, Identifiables scc) throws Throwable {
    // Step 3 returns one of three results: a container with the cached object, a container with
    // null when the lookup is remembered as ignored, or the no-argument container when neither a
    // cached object nor an ignore marker exists.
    switch (pc.getMethodSignature()) {
    case findProcessType:
    case findReceiverDefinition:
    case findDecisionDefinition:
    case findWorkbasket:
    case findWorkflowRuntimeRepository:
    case findProcessDefinition: {
      String id = (String) pc.getArguments()[0];
      Object retval = scc.getCachedObject(id);
      // Example: id "P1" not cached but marked ignored yields getReturnValueContainer(null); not
      // cached and not ignored yields getReturnValueContainer().
      return retval != null ? getReturnValueContainer(retval) : scc.isIgnored(id) ? getReturnValueContainer(null) : getReturnValueContainer();
    }
    case findWorkbasketByAssociatedOrganizationalElementId: {
      String id = (String) pc.getArguments()[0];
      // The cast holds because proceed routes this signature to BPM_WORKBASKET; whatever
      // Workbaskets returns, including null, is wrapped as the result.
      return getReturnValueContainer(((Workbaskets)scc).byAssociatedOrganizationalElementId(id));
    }
    case findWorkflowRuntimeRepositoryByShortName: {
      String shortName = (String) pc.getArguments()[0];
      // Linear scan over every cached repository; the first one whose short name matches is
      // returned.
      Collection<WorkflowRuntimeRepository> col = scc.getCachedObjects();
      for (WorkflowRuntimeRepository repository : col) {
        if (shortName.equals(repository.getShortName())) {
          return getReturnValueContainer(repository);
        }
      }
      // Must match the key step 4 builds for a null result, e.g. CLASS_NAME +
      // "#findWorkflowRuntimeRepositoryByShortName#abc".
      return scc.isIgnored(CLASS_NAME + "#" + (pc.getMethodSignature()).name() + "#" + shortName) ?
            getReturnValueContainer(null) : getReturnValueContainer();
    }
    case findProcessDefinitionByNumericId: {
      // Unboxing is safe because step 1 rejected anything but a Long.
      long numericId = (Long)pc.getArguments()[0];
      Collection<ProcessDefinition> col = scc.getCachedObjects();
      for (ProcessDefinition processDefinition : col) {
        if (numericId == processDefinition.getNumericId()) {
          return getReturnValueContainer(processDefinition);
        }
      }
      // A long 42 concatenates to "42", the same text step 4 gets from the boxed argument, so both
      // sides build "...#findProcessDefinitionByNumericId#42".
      return scc.isIgnored(CLASS_NAME + "#" + (pc.getMethodSignature()).name() + "#" + numericId) ?
          getReturnValueContainer(null) : getReturnValueContainer();
    }
    case findWorkflowRuntimeRepositoryByNameAndNamespaceId:
    case findProcessTypeByNameAndNamespaceId:
    case findReceiverDefinitionByNameAndNamespaceId:
    case findDecisionDefinitionByNameAndNamespaceId: {
      String name = (String) pc.getArguments()[0];
      String namespaceId = (String) pc.getArguments()[1];
      // The four name lookups share this branch because each cached type is read as a
      // NameableObject; a match needs both name and namespace id equal.
      Collection<NameableObject> col = scc.getCachedObjects();
      for (NameableObject no : col) {
        if (name.equals(no.getName()) && namespaceId.equals(no.getNamespaceId())) {
          return getReturnValueContainer(no);
        }
      }
      // Must stay identical to the key built in step 4 for a null result, with name and namespace
      // id joined by "#".
      return scc.isIgnored(CLASS_NAME + "#" + (pc.getMethodSignature()).name() + "#" + name + "#" + namespaceId) ?
            getReturnValueContainer(null) : getReturnValueContainer();
    }
    // This branch always answers from the cache with a list, possibly empty, and never returns the
    // no-argument container.
    case findProcessDefinitions: {
      List<ProcessDefinition> retval = new LinkedList<ProcessDefinition>();
      Collection<ProcessDefinition> col = scc.getCachedObjects();
      String processTypeId = (String) pc.getArguments()[0];
      ProcessDefinitionStatus processDefinitionStatus = (ProcessDefinitionStatus) pc.getArguments()[1];
      Date maxActivationDate = (Date) pc.getArguments()[2];
      for (ProcessDefinition processDefinition : col) {
        // A null filter accepts every definition; a set filter excludes definitions whose compared
        // field is null. The activation date must be strictly earlier: with maxActivationDate D, a
        // definition activated exactly at D is left out.
        if (processDefinition != null && 
            (processTypeId == null || (processDefinition.getInformationObjectTypeId() != null && processTypeId.equals(processDefinition.getInformationObjectTypeId()))) &&
            (processDefinitionStatus == null || processDefinitionStatus.equals(processDefinition.getStatus())) &&
            (maxActivationDate == null || (processDefinition.getActivationDate() !=null && processDefinition.getActivationDate().before(maxActivationDate)))) {
          retval.add(processDefinition);
        }
      }
      return getReturnValueContainer(retval);
    }
    default:
      // Signatures without a case here fall back to the base class.
      return super.callStep3ReadReturnValueFromMap(pc, scc);
    }
  }

  /**
   * {@inheritDoc}
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#callStep4WriteReturnValueToMap(com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl.ProceedContainer, com.sytavia.sedna.clientimpl.cache.CacheKeyFactory.CacheKey, java.lang.Object)
   */
  @Override
  protected <I extends IdentifiableObject> Object callStep4WriteReturnValueToMap(ProceedContainer pc, CacheKey ckBase, Object retval) throws Throwable {
    // Evicts deleted ids after a bulk delete; removeElements and removeAll ignore their key
    // parameter and always act on ckBase.
    class RemoveDeletedObjectsFromCache {
      void run(Object retval) throws Exception {
        @SuppressWarnings("unchecked")
        Iterable<String> tmpIterable = (Iterable<String>) pc.getArguments()[0];
        // Eviction needs a non-null input and a positive Integer count; a count of 0 leaves the
        // cache untouched.
        if (tmpIterable != null && retval instanceof Integer && ((Integer) retval) > 0) {
          // Copying the Iterable allows one pass to learn its size and then turn it into an array.
          ArrayList<String> tmpList = new ArrayList<String>();
          for(String tmp : tmpIterable) {
            tmpList.add(tmp);
          }
          remove((Integer) retval, tmpList);
        }
      }
      void removeElements(CacheKey key, String[] elements) throws Exception {
        removeFromSubContainer(ckBase, elements);
      }
      void removeAll(CacheKey key) {
        dropSubContainer(ckBase, pc.getSession());
      }
      void remove(int deletedCount, Collection<String> inputIds) throws Exception {
        // Example: 3 ids passed and 3 deleted removes exactly those 3; 3 passed and 2 deleted
        // cannot tell which failed, so the whole sub-container is dropped. Duplicate ids also make
        // the sizes differ and drop everything.
        if (deletedCount == inputIds.size()) {
          removeElements(ckBase, inputIds.toArray(new String[inputIds.size()]));
        } else {
          removeAll(ckBase);
        }
      }
    }

    switch (pc.getMethodSignature()) {
    case findProcessType:
    case findReceiverDefinition:
    case findDecisionDefinition:
    case findWorkbasket:
    case findWorkflowRuntimeRepository:
    case findProcessDefinition:
      // A null result marks the id as ignored so step 3 later returns null for it without calling
      // the service.
      if (retval == null)
        updateIgnoredInSubContainer(ckBase, (String) pc.getArguments()[0]);
      else 
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
      break;

    case findWorkbasketByAssociatedOrganizationalElementId:
      // Misses for this lookup are recorded in the Workbaskets container itself rather than as a
      // string ignore key.
      if (retval == null)
        ((Workbaskets)getCacheManager().get(ckBase, pc.getSession())).ignoreAssociatedOrganizationalElementId(
            (String) pc.getArguments()[0]);
      else 
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
      break;

    case findWorkflowRuntimeRepositoryByShortName:
    case findProcessDefinitionByNumericId:
      if (retval == null) {
        // Same key format step 3 checks for these two signatures.
        String key = CLASS_NAME + "#" + (pc.getMethodSignature()).name() + "#" + pc.getArguments()[0];
        updateIgnoredInSubContainer(ckBase, key);
      } else {
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
      }
      break;

    case createWorkbasket:
    case updateWorkbasket:
      // The accessible workbasket id set is discarded on create or update, so a set cached before
      // the change is not reused.
      dropSubContainer(SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS, pc.getSession());
      retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
      break;

    case deleteReceiverDefinitions:
    case deleteDecisionDefinitions:
    case deleteProcessDefinitions:
      // Removes the deleted ids from the sub-container, or drops it when the deleted count differs
      // from the number of ids.
      new RemoveDeletedObjectsFromCache().run(retval);
      break;

    // A logical delete drops the whole workbasket sub-container plus both workbasket id sets
    // instead of evicting single entries, and only when a positive count came back.
    case deleteWorkbasketsLogically: {
      Iterable<String> tmpIterable = (Iterable<String>) pc.getArguments()[0];
      if (tmpIterable != null && retval instanceof Integer && ((Integer) retval) > 0) {
        dropSubContainer(ckBase, pc.getSession());
        dropSubContainer(SubCacheContainerId.BPM_MYWORKBASKETIDS, pc.getSession());
        dropSubContainer(SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS, pc.getSession());
      }
      break;
    }
    case deleteWorkbasketsPhysically:
      // Physical delete evicts like the other deletes, then also drops both workbasket id sets;
      // both steps run only when run finds a non-null input and a positive count.
      new RemoveDeletedObjectsFromCache() {
        @Override
        void remove(int deletedCount, Collection<String> inputIds) throws Exception {
          super.remove(deletedCount, inputIds);
          dropSubContainer(SubCacheContainerId.BPM_MYWORKBASKETIDS, pc.getSession());
          dropSubContainer(SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS, pc.getSession());
        }
      }.run(retval);
      break;

    case deleteWorkflowRuntimeRepository:
      // Only a Boolean.TRUE result evicts the repository id; the second Boolean argument plays no
      // part in the cache update.
      if (retval instanceof Boolean && Boolean.TRUE.equals(retval)) {
        removeFromSubContainer(ckBase, (String) pc.getArguments()[0]);
      }
      break;

    case findWorkflowRuntimeRepositoryByNameAndNamespaceId:
    case findProcessTypeByNameAndNamespaceId:
    case findReceiverDefinitionByNameAndNamespaceId:
    case findDecisionDefinitionByNameAndNamespaceId:
      if (retval == null) {
        // Same key format step 3 checks, e.g. CLASS_NAME +
        // "#findProcessTypeByNameAndNamespaceId#n#ns".
        String key = CLASS_NAME + "#" + (pc.getMethodSignature()).name() + "#" + pc.getArguments()[0] + "#" + pc.getArguments()[1];
        updateIgnoredInSubContainer(ckBase, key);
      } else {
        retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
      }
      break;

    default:
      retval = super.callStep4WriteReturnValueToMap(pc, ckBase, retval);
      break;
    }
    return retval;
  }

  /**
   * {@inheritDoc}
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#callStepFindAllIds(com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl.ProceedContainer)
   */
  @Override
  protected Set<String> callStepFindAllIds(ProceedContainer pc) throws Throwable {
    // Supplies, from the session's BPM service, the complete current id set for the type each
    // findNewer signature reads.
    Set<String> retval = null;
    switch (pc.getMethodSignature()) {
    case findNewerProcessTypes:
      retval = pc.getSession().getBpmService().findAllProcessTypeIds();
      break;
    case findNewerReceiverDefinitions:
      retval = pc.getSession().getBpmService().findAllReceiverDefinitionIds();
      break;
    case findNewerDecisionDefinitions:
      retval = pc.getSession().getBpmService().findAllDecisionDefinitionIds();
      break;
    case findNewerWorkbaskets:
      retval = pc.getSession().getBpmService().findAllWorkbasketIds();
      break;
    case findNewerWorkflowRuntimeRepositories:
      retval = pc.getSession().getBpmService().findAllWorkflowRuntimeRepositoryIds();
      break;
    case findNewerProcessDefinitions:
      retval = pc.getSession().getBpmService().findAllProcessDefinitionIds();
      break;
    default:
      retval = super.callStepFindAllIds(pc);
      break;
    }
    return retval;
  }

  /**
   * {@inheritDoc}
   * @see com.sytavia.sedna.clientimpl.cache.CacheProceedServiceImpl#proceed(org.aspectj.lang.ProceedingJoinPoint)
   */
  @Override
  public Object proceed(ProceedingJoinPoint call) throws Throwable {
    ProceedContainer pc = null;
    try {
      pc = initProceedContainer(call);
      // Invalid containers and sessions with caching off go straight to the service; the finally
      // block still recycles the container.
      if (!pc.isValid() || pc.isSessionCacheMode(SessionCacheMode.SESSION_CACHE_OFF)) {
        return call.proceed();
      }
      Object retval = null;
      // Signatures for the same type share one sub-container id, so finds and deletes of that type
      // read and change the same cached map.
      switch (pc.getMethodSignature()) {
      case findProcessType:
      case findProcessTypeByNameAndNamespaceId:
        retval = callMethodWithCacheHandling(pc, SubCacheContainerId.BPM_PROCESSTYPE);
        break;
      case findReceiverDefinition:
      case deleteReceiverDefinitions:
      case findReceiverDefinitionByNameAndNamespaceId:
        retval = callMethodWithCacheHandling(pc, SubCacheContainerId.BPM_RECEIVERDEFINITION);
        break;
      case findDecisionDefinition:
      case deleteDecisionDefinitions:
      case findDecisionDefinitionByNameAndNamespaceId:
        retval = callMethodWithCacheHandling(pc, SubCacheContainerId.BPM_DECISIONDEFINITION);
        break;
      case findWorkbasket:
      case findWorkbasketByAssociatedOrganizationalElementId:
      case createWorkbasket:
      case updateWorkbasket:
      case deleteWorkbasketsLogically:
      case deleteWorkbasketsPhysically:
        retval = callMethodWithCacheHandling(pc, SubCacheContainerId.BPM_WORKBASKET);
        break;
      case findWorkflowRuntimeRepository:
      case findWorkflowRuntimeRepositoryByShortName:
      case deleteWorkflowRuntimeRepository:
      case findWorkflowRuntimeRepositoryByNameAndNamespaceId:
        retval = callMethodWithCacheHandling(pc, SubCacheContainerId.BPM_WORKFLOWRUNTIMEREPOSITORY);
        break;
      case findProcessDefinition:
      case findProcessDefinitionByNumericId:
      case deleteProcessDefinitions:
      case findProcessDefinitions:
        retval = callMethodWithCacheHandling(pc, SubCacheContainerId.BPM_PROCESSDEFINITION);
        break;
      case findNewerProcessTypes:
        retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.BPM_PROCESSTYPE, ProcessType.class);
        break;
      case findNewerReceiverDefinitions:
        retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.BPM_RECEIVERDEFINITION, ReceiverDefinition.class);
        break;
      case findNewerDecisionDefinitions:
        retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.BPM_DECISIONDEFINITION, DecisionDefinition.class);
        break;
      case findNewerWorkbaskets:
        retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.BPM_WORKBASKET, Workbasket.class);
        break;
      case findNewerWorkflowRuntimeRepositories:
        retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.BPM_WORKFLOWRUNTIMEREPOSITORY, WorkflowRuntimeRepository.class);
        break;
      case findNewerProcessDefinitions:
        retval = callFindNewerMethodWithCacheMapHandling(pc, SubCacheContainerId.BPM_PROCESSDEFINITION, ProcessDefinition.class);
        break;
      case isSupported:
        retval = isSupported(pc);
        break;
      case getMyWorkbasketIds:
        retval = getMyWorkbasketIds(pc);
        break;
      case getAccessibleWorkbasketIds:
        // The accessible workbasket id set is read or stored through HandleCache under
        // BPM_ACCESSIBLE_WORKBASKET_IDS.
        retval = (new HandleCache(pc, SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS) {
          @Override
          protected void fillCache(CacheKey ck) throws Throwable {
          }
        }).run();
        // A copy, as getMyWorkbasketIds gives, so changes by the caller do not reach the cached set.
        retval = retval == null ? null : new HashSet<String>((Set<String>) retval);
        break;
      default:
        break;
      }
      return retval;
    } finally {
      // Runs on every exit, including the bypass and exceptions; pc is still null if
      // initProceedContainer threw.
      recycleProceedContainer(pc);
    }
  }

  /**
   * Caches one Boolean under a key built from BPM_SUPPORTED and the session; the String argument
   * is not part of that key.
   */
  private Object isSupported(ProceedContainer pc) throws Throwable {
    Object retval = null;
    CacheKey ck = null;
    try {
      ck = CacheKeyFactory.getCacheKey(SubCacheContainerId.BPM_SUPPORTED, pc.getSession());
      // The cache is read only when the container allows reads and an entry exists; otherwise the
      // service is called.
      if (pc.isReadable() && getCacheManager().contains(ck)) {
        @SuppressWarnings("unchecked")
        SubCacheContainerObject<Boolean> scc = (SubCacheContainerObject<Boolean>)getCacheManager().get(ck, pc.getSession());
        // Reads and writes of the cached value synchronize on the same container object.
        synchronized (scc) {
          retval = scc.getCachedObject();
        }
      } else {
        retval = pc.proceed();
        // Only Boolean results are stored, so a null result is not cached and the next call asks
        // the service again.
        if (pc.isWriteable() && retval instanceof Boolean) {
          @SuppressWarnings("unchecked")
          SubCacheContainerObject<Boolean> scc = (SubCacheContainerObject<Boolean>)getCacheManager().get(ck, pc.getSession());
          synchronized (scc) {
            scc.setCachedObject((Boolean) retval);
          }
        }
      }
    } finally {
      // ck is null only when getCacheKey threw, so there is nothing to recycle then.
      if (ck != null) {
        CacheKeyFactory.recycleCacheKey(ck);
      }
    }
    return retval;
  }

  /**
   * Same read-or-proceed pattern as isSupported, for the caller's workbasket id set.
   */
  private Object getMyWorkbasketIds(final ProceedContainer pc) throws Throwable {
    Object retval = null;
    CacheKey ck = null;
    try {
      ck = CacheKeyFactory.getCacheKey(SubCacheContainerId.BPM_MYWORKBASKETIDS, pc.getSession());
      if (pc.isReadable() && getCacheManager().contains(ck)) {
        @SuppressWarnings("unchecked")
        SubCacheContainerObject<Set<String>> scc = (SubCacheContainerObject<Set<String>>)getCacheManager().get(ck, pc.getSession());
        synchronized (scc) {
          retval = scc.getCachedObject();
        }
      } else {
        retval = pc.proceed();
        // Only Set results are stored; a null result leaves the sub-container unchanged.
        if (pc.isWriteable() && retval instanceof Set) {
          @SuppressWarnings("unchecked")
          SubCacheContainerObject<Set<String>> scc = (SubCacheContainerObject<Set<String>>)getCacheManager().get(ck, pc.getSession());
          synchronized (scc) {
            scc.setCachedObject((Set<String>) retval);
          }
        }
      }
    } finally {
      if (ck != null) {
        CacheKeyFactory.recycleCacheKey(ck);
      }
    }
    // Every path returns a new HashSet, so changes by the caller do not reach the cached set.
    return retval == null ? null : new HashSet<String>((Set<String>)retval);
  }
}
