/*
 * Declares the web-service contract for workflow operations: runtime repositories, process types,
 * definitions, templates and instances, runtime and buildtime tasks, workbaskets, receiver and
 * decision definitions, service configuration and BPMN2 jobs. Every operation takes a String
 * session id as its first argument, and every one except isBpmSupported and isBpmn2Supported
 * declares SednaWSException. Several entities repeat one shape: create, update, delete, find by
 * id, find all, find all ids, a findNewer call that takes a Date and returns a LastDeletion type,
 * and a changeOwnerOf call that takes a Date and a new owner user id. Many operations come in
 * pairs whose second name ends in 2 and adds or changes parameters, and an implementation must
 * provide both forms.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.instance.QueryTrashBehaviour;
import com.sytavia.sedna.base.workflow.ProcessDefinitionStatus;
import com.sytavia.sedna.base.workflow.ReminderStatus;
import com.sytavia.sedna.base.workflow.TaskStatus;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.BPMN2JobData;
import com.sytavia.sedna.services.transfer.xf.types.BPMN2JobQueryTermsData;
import com.sytavia.sedna.services.transfer.xf.types.Bpmn2ModelerConfigData;
import com.sytavia.sedna.services.transfer.xf.types.BuildtimeTaskData;
import com.sytavia.sedna.services.transfer.xf.types.DecisionDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DecisionReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.IDData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionDecisionDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionProcessDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionProcessTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionReceiverDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionRepositoryWorkbasketAssignmentData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionWorkbasketData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionWorkbasketInfoData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionWorkflowRuntimeRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.PossibleDecisionResultData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceLockData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTemplateData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTemplateSearchTermsData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiverDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiversData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RepositoryWorkbasketAssignmentsData;
import com.sytavia.sedna.services.transfer.xf.types.RuntimeTaskData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.ServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.TaskCountsData;
import com.sytavia.sedna.services.transfer.xf.types.TaskRequestByIdAndDateData;
import com.sytavia.sedna.services.transfer.xf.types.TaskRightData;
import com.sytavia.sedna.services.transfer.xf.types.TypeLevelProcessRightData;
import com.sytavia.sedna.services.transfer.xf.types.ValidationResultData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketInfoData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketQueryTermsData;
import com.sytavia.sedna.services.transfer.xf.types.WorkflowRuntimeRepositoryData;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The abstract modifier on this interface and on its methods is already implied by the language
 * and changes nothing. Because it extends SednaWS, an implementing class must also provide that
 * interface's methods. A reference typed as SednaWS cannot reach the operations below without a
 * cast.
 */
public abstract interface BpmServiceWS
  extends SednaWS
{
  /**
   * Neither support check declares SednaWSException. If that type is a checked exception, an
   * implementation cannot throw it here and must report failure through the boolean result or an
   * unchecked exception.
   */
  public abstract boolean isBpmSupported(String sessionId);
  
  public abstract boolean isBpmn2Supported(String sessionId);
  
  public abstract Bpmn2ModelerConfigData getBpmn2ModelerConfig(String sessionId)
    throws SednaWSException;
  
  /**
   * The create methods for repositories, process types, receiver definitions and decision
   * definitions take a separate userId after the data object. The create methods for process
   * definitions, templates and workbaskets take only the data object.
   */
  public abstract WorkflowRuntimeRepositoryData createWorkflowRuntimeRepository(String sessionId, WorkflowRuntimeRepositoryData repository, String userId)
    throws SednaWSException;
  
  public abstract WorkflowRuntimeRepositoryData updateWorkflowRuntimeRepository(String sessionId, WorkflowRuntimeRepositoryData repository)
    throws SednaWSException;
  
  /**
   * Deletes one repository by a single id and returns a boolean, unlike the list-based deletes of
   * other entities, which return an int. The checkReferences flag is passed through as a plain
   * boolean.
   */
  public abstract boolean deleteWorkflowRuntimeRepository(String sessionId, String repositoryId, boolean checkReferences)
    throws SednaWSException;
  
  /**
   * The find-all calls return the full data objects, and the matching findAll...Ids calls return
   * only String ids. Both use arrays, so an empty result is a zero-length array or whatever else
   * the implementation returns.
   */
  public abstract WorkflowRuntimeRepositoryData[] findAllWorkflowRuntimeRepositories(String sessionId)
    throws SednaWSException;
  
  public abstract String[] findAllWorkflowRuntimeRepositoryIds(String sessionId)
    throws SednaWSException;
  
  /**
   * The findNewer calls return one LastDeletion object, not an array, and take a single Date as
   * their only filter.
   */
  public abstract LastDeletionWorkflowRuntimeRepositoryData findNewerWorkflowRuntimeRepositories(String sessionId, Date since)
    throws SednaWSException;
  
  public abstract WorkflowRuntimeRepositoryData findWorkflowRuntimeRepository(String sessionId, String repositoryId)
    throws SednaWSException;
  
  public abstract WorkflowRuntimeRepositoryData findWorkflowRuntimeRepositoryByShortName(String sessionId, String shortName)
    throws SednaWSException;
  
  /**
   * A name plus namespace lookup passes the two parts as separate Strings in that order. Swapping
   * them still compiles, because both are String.
   */
  public abstract WorkflowRuntimeRepositoryData findWorkflowRuntimeRepositoryByNameNamespace(String sessionId, String name, String namespace)
    throws SednaWSException;
  
  /**
   * The assignment queries have no single-id lookup. There is only a find-all form and a findNewer
   * form keyed by Date.
   */
  public abstract RepositoryWorkbasketAssignmentsData[] findAllWorkflowRuntimeRepositoryWorkbasketAssignments(String sessionId)
    throws SednaWSException;
  
  public abstract LastDeletionRepositoryWorkbasketAssignmentData findNewerWorkflowRuntimeRepositoryWorkbasketAssignments(String sessionId, Date since)
    throws SednaWSException;
  
  /**
   * The changeOwnerOf methods for repositories, process types, definitions, templates, workbaskets
   * and receiver definitions take the id, then the Date lastModified, then the new owner user id,
   * and return the updated data object.
   */
  public abstract WorkflowRuntimeRepositoryData changeOwnerOfWorkflowRuntimeRepository(String sessionId, String repositoryId, Date lastModified, String newOwnerUserId)
    throws SednaWSException;
  
  public abstract boolean isWorkflowRuntimeRepositoryEmpty(String sessionId, String repositoryId)
    throws SednaWSException;
  
  public abstract boolean isRepositoryForPrimaryParentObjectUpdatable(String sessionId, String repositoryId)
    throws SednaWSException;
  
  public abstract ProcessTypeData createProcessType(String sessionId, ProcessTypeData processType, String userId)
    throws SednaWSException;
  
  public abstract ProcessTypeData updateProcessType(String sessionId, ProcessTypeData processType)
    throws SednaWSException;
  
  /**
   * Process types are deleted by a List of ids and the call returns an int, while repositories are
   * deleted one at a time with a boolean result.
   */
  public abstract int deleteProcessTypes(String sessionId, List<String> processTypeIds)
    throws SednaWSException;
  
  /**
   * This 2 form inserts a Date repositoryLastModified between the repository id and the process
   * type id. Otherwise it matches the four-argument form below, including the
   * shouldAddReferencedWorkbaskets flag.
   */
  public abstract WorkflowRuntimeRepositoryData addProcessTypeToWorkflowRepository2(String sessionId, String repositoryId, Date repositoryLastModified, String processTypeId, boolean shouldAddReferencedWorkbaskets)
    throws SednaWSException;
  
  public abstract WorkflowRuntimeRepositoryData addProcessTypeToWorkflowRepository(String sessionId, String repositoryId, String processTypeId, boolean shouldAddReferencedWorkbaskets)
    throws SednaWSException;
  
  public abstract WorkflowRuntimeRepositoryData removeProcessTypeFromWorkflowRepository2(String sessionId, String repositoryId, Date repositoryLastModified, String processTypeId)
    throws SednaWSException;
  
  /**
   * Deprecated counterpart of removeProcessTypeFromWorkflowRepository2 without the repository
   * Date.
   */
  @Deprecated
  public abstract WorkflowRuntimeRepositoryData removeProcessTypeFromWorkflowRepository(String sessionId, String repositoryId, String processTypeId)
    throws SednaWSException;
  
  public abstract ProcessTypeData[] findAllProcessTypes(String sessionId)
    throws SednaWSException;
  
  public abstract LastDeletionProcessTypeData findNewerProcessTypes(String sessionId, Date since)
    throws SednaWSException;
  
  public abstract String[] findAllProcessTypeIds(String sessionId)
    throws SednaWSException;
  
  public abstract ProcessTypeData findProcessType(String sessionId, String processTypeId)
    throws SednaWSException;
  
  public abstract ProcessTypeData findProcessTypeByNameNamespace(String sessionId, String name, String namespace)
    throws SednaWSException;
  
  public abstract ProcessTypeData changeOwnerOfProcessType(String sessionId, String processTypeId, Date lastModified, String newOwnerUserId)
    throws SednaWSException;
  
  /**
   * Returns effective rights as an array. The second form narrows the request to the given user
   * group ids, while this form takes no filter beyond the session.
   */
  public abstract TypeLevelProcessRightData[] getAllEffectiveTypeLevelProcessRights(String sessionId)
    throws SednaWSException;
  
  public abstract TypeLevelProcessRightData[] getEffectiveTypeLevelProcessRights(String sessionId, String[] userGroupIds)
    throws SednaWSException;
  
  /**
   * Creating or updating a single process definition returns an array of ProcessDefinitionData
   * rather than one object. Callers must handle more than one returned element.
   */
  public abstract ProcessDefinitionData[] createProcessDefinition(String sessionId, ProcessDefinitionData processDefinition)
    throws SednaWSException;
  
  public abstract ProcessDefinitionData[] updateProcessDefinition(String sessionId, ProcessDefinitionData processDefinition)
    throws SednaWSException;
  
  public abstract int deleteProcessDefinitions(String sessionId, List<String> processDefinitionIds)
    throws SednaWSException;
  
  /**
   * Same List-of-ids input as deleteProcessDefinitions, plus an includeLatestVersion boolean. Both
   * forms return an int.
   */
  public abstract int deleteProcessDefinitions2(String sessionId, List<String> processDefinitionIds, boolean includeLatestVersion)
    throws SednaWSException;
  
  public abstract ProcessDefinitionData findProcessDefinition(String sessionId, String processDefinitionId)
    throws SednaWSException;
  
  /**
   * Filters by process type id, by a ProcessDefinitionStatus value and by a validity Date, and
   * returns an array.
   */
  public abstract ProcessDefinitionData[] findProcessDefinitions(String sessionId, String processTypeId, ProcessDefinitionStatus status, Date validityDate)
    throws SednaWSException;
  
  /**
   * Looks a definition up by a long numeric id, while findProcessDefinition takes a String id.
   */
  public abstract ProcessDefinitionData findProcessDefinitionByNumericId(String sessionId, long processDefinitionId)
    throws SednaWSException;
  
  public abstract LastDeletionProcessDefinitionData findNewerProcessDefinitions(String sessionId, Date since)
    throws SednaWSException;
  
  public abstract ProcessDefinitionData[] findAllProcessDefinitions(String sessionId)
    throws SednaWSException;
  
  public abstract String[] findAllProcessDefinitionIds(String sessionId)
    throws SednaWSException;
  
  /**
   * Takes a process type id, not a definition id, and returns a single definition.
   */
  public abstract ProcessDefinitionData findActiveProcessDefinition(String sessionId, String processTypeId)
    throws SednaWSException;
  
  public abstract ProcessDefinitionData changeOwnerOfProcessDefinition(String sessionId, String processDefinitionId, Date lastModified, String newOwnerUserId)
    throws SednaWSException;
  
  public abstract ProcessTemplateData createProcessTemplate(String sessionId, ProcessTemplateData processTemplate)
    throws SednaWSException;
  
  public abstract ProcessTemplateData updateProcessTemplate(String sessionId, ProcessTemplateData processTemplate)
    throws SednaWSException;
  
  public abstract int deleteProcessTemplates(String sessionId, List<String> processTemplateIds)
    throws SednaWSException;
  
  public abstract ProcessTemplateData findProcessTemplate(String sessionId, String processTemplateId)
    throws SednaWSException;
  
  /**
   * Returns a List rather than an array, driven by a ProcessTemplateSearchTermsData object instead
   * of separate filter arguments.
   */
  public abstract List<ProcessTemplateData> findProcessTemplates(String sessionId, ProcessTemplateSearchTermsData searchTerms)
    throws SednaWSException;
  
  public abstract ProcessTemplateData changeOwnerOfProcessTemplate(String sessionId, String processTemplateId, Date lastModified, String newOwnerUserId)
    throws SednaWSException;
  
  /**
   * The two trailing booleans sit next to each other, so swapping
   * alternativeReceiversOverrideDefault and startImmediately still compiles.
   */
  public abstract ProcessInstanceData createProcessInstance(String sessionId, ProcessInstanceData processInstance, ReceiversData alternativeReceivers, boolean alternativeReceiversOverrideDefault, boolean startImmediately)
    throws SednaWSException;
  
  /**
   * Same as createProcessInstance, with a String alternativeMainObjectId inserted after
   * alternativeReceivers and before the two booleans.
   */
  public abstract ProcessInstanceData createProcessInstance2(String sessionId, ProcessInstanceData processInstance, ReceiversData alternativeReceivers, String alternativeMainObjectId, boolean alternativeReceiversOverrideDefault, boolean startImmediately)
    throws SednaWSException;
  
  public abstract ProcessInstanceData updateProcessInstance(String sessionId, ProcessInstanceData processInstance)
    throws SednaWSException;
  
  /**
   * The single delete takes a deletionMode String. The plain form returns a boolean and the 2 form
   * returns a Date.
   */
  public abstract boolean deleteProcessInstance(String sessionId, String processInstanceId, String deletionMode)
    throws SednaWSException;
  
  public abstract Date deleteProcessInstance2(String sessionId, String processInstanceId, String deletionMode)
    throws SednaWSException;
  
  /**
   * The batch deletes take an array of references with no deletion mode. The plain form returns
   * boolean[] and the 2 form returns Date[].
   */
  public abstract boolean[] deleteProcessInstances(String sessionId, InformationObjectReferenceData[] references)
    throws SednaWSException;
  
  public abstract Date[] deleteProcessInstances2(String sessionId, InformationObjectReferenceData[] references)
    throws SednaWSException;
  
  /**
   * Logical deletion and its restore both take and return arrays, returning ProcessInstanceData
   * for the affected instances.
   */
  public abstract ProcessInstanceData[] deleteProcessInstancesLogically(String sessionId, InformationObjectReferenceData[] references)
    throws SednaWSException;
  
  public abstract ProcessInstanceData[] restoreLogicallyDeletedProcessInstances(String sessionId, InformationObjectReferenceData[] references)
    throws SednaWSException;
  
  /**
   * Deprecated. It takes the process instance id, a main object id and a human-readable id, and
   * returns the instance data.
   */
  @Deprecated
  public abstract ProcessInstanceData setMainObjectIdForProcessInstance(String sessionId, String processInstanceId, String mainObjectId, String humanReadableId)
    throws SednaWSException;
  
  /**
   * Takes the instance id plus the new parent's id and HRId as Strings, and returns the updated
   * instance.
   */
  public abstract ProcessInstanceData updatePrimaryParentObject(String sessionId, String processInstanceId, String newParentId, String newParentHRId)
    throws SednaWSException;
  
  /**
   * Takes the same receiver and boolean trailing arguments as createProcessInstance, applied to an
   * existing ProcessInstanceData.
   */
  public abstract ProcessInstanceData changeProcessType(String sessionId, ProcessInstanceData processInstance, ReceiversData alternativeReceivers, boolean alternativeReceiversOverrideDefault, boolean startImmediately)
    throws SednaWSException;
  
  /**
   * The instance's last-modified value is passed as a String and the definition's as a Date. Two
   * separate ReceiversData cover the initial and the follow-up tasks, and attachLock is a boolean.
   */
  public abstract ProcessInstanceData restartProcessInstance(String sessionId, String processInstanceId, String processInstanceLastModified, Date processDefinitionLastModified, ReceiversData initTaskReceivers, ReceiversData followupTaskReceivers, boolean attachLock)
    throws SednaWSException;
  
  /**
   * Takes a String instance id, a String byId and a long findById, then a TaskStatus set and two
   * booleans. The last boolean is named includeNoErrors here and includeErrors in the numeric
   * form, and callers pass it by position.
   */
  public abstract ProcessInstanceData findProcessInstance(String sessionId, String processInstanceId, String byId, long findById, Set<TaskStatus> taskStatusSet, boolean excludeExternalTasks, boolean includeNoErrors)
    throws SednaWSException;
  
  /**
   * The numeric form takes both a String id and a long instance id, plus a long task id.
   */
  public abstract ProcessInstanceData findProcessInstanceByNumericId(String sessionId, String processInstanceId, long numericProcessInstanceId, long numericTaskId, Set<TaskStatus> taskStatusSet, boolean excludeExternalTasks, boolean includeErrors)
    throws SednaWSException;
  
  /**
   * The main-object search returns a ProcessInstanceSearchResultData, and its QueryTrashBehaviour
   * argument controls how trashed entries are handled.
   */
  public abstract ProcessInstanceSearchResultData findProcessInstancesByMainObject(String sessionId, String mainObjectId, QueryTrashBehaviour trashBehaviour)
    throws SednaWSException;
  
  /**
   * The instance form identifies the task both by String taskId and by long taskNumericId. The
   * definition form below takes only a definition id and an item id.
   */
  public abstract AdditionalItemData[] findAdditionalItemsOfProcessInstance(String sessionId, String processInstanceId, String taskId, long taskNumericId, String additionalItemId)
    throws SednaWSException;
  
  public abstract AdditionalItemData[] findAdditionalItemsOfProcessDefinition(String sessionId, String processDefinitionId, String itemId)
    throws SednaWSException;
  
  /**
   * Returns ProcessInstanceLockData. The 2 form adds an array of TaskRequestByIdAndDateData for
   * linked tasks.
   */
  public abstract ProcessInstanceLockData acquireLock(String sessionId, String taskId, String processId, long numericTaskId, Date clientLastModified)
    throws SednaWSException;
  
  public abstract ProcessInstanceLockData acquireLock2(String sessionId, String taskId, String processId, long numericTaskId, Date clientLastModified, TaskRequestByIdAndDateData[] linkedTasks)
    throws SednaWSException;
  
  /**
   * Releases a lock by a String lock id and returns ProcessInstanceData, not lock data.
   */
  public abstract ProcessInstanceData releaseLock(String sessionId, String lockId)
    throws SednaWSException;
  
  /**
   * Unlike other numeric ids in this interface, the numeric process instance id here is a String.
   */
  public abstract ProcessInstanceData changeOwnerOfProcessInstance(String sessionId, String processInstanceId, String numericProcessInstanceId, Date lastModified, String newOwnerUserId)
    throws SednaWSException;
  
  /**
   * The all-models lookup takes a long taskNumericId, while findRuntimeProcessModel below takes an
   * int taskNumber.
   */
  public abstract ProcessInstanceData findAllRuntimeProcessModels(String sessionId, String taskId, String processId, long taskNumericId)
    throws SednaWSException;
  
  public abstract ProcessInstanceData findRuntimeProcessModel(String sessionId, String taskId, String processId, int taskNumber)
    throws SednaWSException;
  
  /**
   * Each validation returns an array of ValidationResultData. One validates a runtime instance and
   * the other a buildtime definition.
   */
  public abstract ValidationResultData[] validateRefinement(String sessionId, ProcessInstanceData processInstance)
    throws SednaWSException;
  
  public abstract ValidationResultData[] validateBuildtimeProcessModel(String sessionId, ProcessDefinitionData processDefinition)
    throws SednaWSException;
  
  /**
   * The create, update and delete relationship calls all take a RelationshipData and return the
   * affected ProcessInstanceData.
   */
  public abstract ProcessInstanceData createProcessRelationship(String sessionId, RelationshipData relationship)
    throws SednaWSException;
  
  public abstract ProcessInstanceData updateProcessRelationship(String sessionId, RelationshipData relationship)
    throws SednaWSException;
  
  public abstract ProcessInstanceData deleteProcessRelationship(String sessionId, RelationshipData relationship)
    throws SednaWSException;
  
  public abstract ProcessInstanceData establishAutomaticLink(String sessionId, String processId, String taskId)
    throws SednaWSException;
  
  /**
   * The plain form returns RuntimeTaskData, and the 2 form returns the enclosing
   * ProcessInstanceData for the same input.
   */
  public abstract RuntimeTaskData updateRuntimeTask(String sessionId, RuntimeTaskData taskData)
    throws SednaWSException;
  
  public abstract ProcessInstanceData updateRuntimeTask2(String sessionId, RuntimeTaskData taskData)
    throws SednaWSException;
  
  /**
   * The two forms differ only in the instance id type: String here and long in the numeric form.
   */
  public abstract ProcessInstanceSearchResultData findAllRuntimeTasksByProcessId(String sessionId, String processTypeId, String processInstanceId, long taskNumericId)
    throws SednaWSException;
  
  public abstract ProcessInstanceSearchResultData findAllRuntimeTasksByNumericProcessId(String sessionId, String processTypeId, long processInstanceNumericId, long taskNumericId)
    throws SednaWSException;
  
  /**
   * Mixes an int parentTaskNumber with a long taskInstanceNumericId, and returns a single
   * ProcessInstanceData, not a search result.
   */
  public abstract ProcessInstanceData findAllRuntimeTasksByParentTaskNumber(String sessionId, String processTypeId, String processInstanceId, int parentTaskNumber, long taskInstanceNumericId)
    throws SednaWSException;
  
  /**
   * Pages through a result set by searchId using int offset and limit.
   */
  public abstract ProcessInstanceSearchResultData getProcessInstanceSearchResults(String sessionId, String searchId, int offset, int limit)
    throws SednaWSException;
  
  /**
   * The runtime task lookups return the enclosing ProcessInstanceData. They take a String task id,
   * a long numeric id, or a String id plus an int task number.
   */
  public abstract ProcessInstanceData findRuntimeTask(String sessionId, String processId, String taskId)
    throws SednaWSException;
  
  public abstract ProcessInstanceData findRuntimeTaskByNumericId(String sessionId, String processId, long taskNumericId)
    throws SednaWSException;
  
  public abstract ProcessInstanceData findRuntimeTaskByTaskNumber(String sessionId, String processId, String taskId, int taskNumber)
    throws SednaWSException;
  
  /**
   * Buildtime tasks are found only by long numeric id.
   */
  public abstract BuildtimeTaskData findBuildtimeTaskByNumericId(String sessionId, long taskId)
    throws SednaWSException;
  
  public abstract WorkbasketData createWorkbasket(String sessionId, WorkbasketData workbasket)
    throws SednaWSException;
  
  public abstract WorkbasketData updateWorkbasket(String sessionId, WorkbasketData workbasket)
    throws SednaWSException;
  
  /**
   * Workbaskets have separate physical and logical deletes. Each takes a List of ids and returns
   * an int.
   */
  public abstract int deleteWorkbasketsPhysically(String sessionId, List<String> workbasketIds)
    throws SednaWSException;
  
  public abstract int deleteWorkbasketsLogically(String sessionId, List<String> workbasketIds)
    throws SednaWSException;
  
  /**
   * Searches by a single term, with QueryTrashBehaviour deciding how trashed workbaskets are
   * treated.
   */
  public abstract WorkbasketData[] searchWorkbaskets(String sessionId, String searchTerm, QueryTrashBehaviour trashBehaviour)
    throws SednaWSException;
  
  public abstract WorkbasketData[] findAllWorkbaskets(String sessionId)
    throws SednaWSException;
  
  public abstract String[] findAllWorkbasketIds(String sessionId)
    throws SednaWSException;
  
  /**
   * The workbasket findNewer calls name their Date parameter timestamp rather than since.
   */
  public abstract LastDeletionWorkbasketData findNewerWorkbaskets(String sessionId, Date timestamp)
    throws SednaWSException;
  
  public abstract WorkbasketInfoData[] findAllWorkbasketInfos(String sessionId)
    throws SednaWSException;
  
  public abstract LastDeletionWorkbasketInfoData findNewerWorkbasketInfos(String sessionId, Date timestamp)
    throws SednaWSException;
  
  public abstract WorkbasketData findWorkbasket(String sessionId, String workbasketId)
    throws SednaWSException;
  
  /**
   * Looks a workbasket up by an organisation element id instead of its own id.
   */
  public abstract WorkbasketData findWorkbasketByAssociatedOrgaElement(String sessionId, String orgaElementId)
    throws SednaWSException;
  
  public abstract WorkbasketData changeOwnerOfWorkbasket(String sessionId, String workbasketId, Date lastModified, String newOwnerUserId)
    throws SednaWSException;
  
  /**
   * Takes five parallel filter arrays: workbasket ids, process type ids, task statuses, reminder
   * statuses and receiver ids. It returns one TaskCountsData.
   */
  public abstract TaskCountsData countTasks(String sessionId, String[] workbasketIds, String[] processTypeIds, TaskStatus[] taskStatuses, ReminderStatus[] reminderStatuses, String[] receiverIds)
    throws SednaWSException;
  
  /**
   * Pages with int offset and limit. Ordering and localisation arguments are plain Strings, so
   * their accepted values are set by the implementation.
   */
  public abstract ProcessInstanceSearchResultData queryWorkbasket(String sessionId, String workbasketId, int offset, int limit, WorkbasketQueryTermsData workbasketQueryTerms, String objectName, String direction, String locale)
    throws SednaWSException;
  
  public abstract String[] getMyWorkbasketIds(String sessionId)
    throws SednaWSException;
  
  /**
   * The first form uses only the session. The second names a user id explicitly.
   */
  public abstract String[] getAccessibleWorkbasketIds(String sessionId, String forUserId)
    throws SednaWSException;
  
  /**
   * Both complete forms take the task as a String id plus a long id and a Date. The 2 form takes a
   * ReceiversData array, while the plain form takes one ReceiversData.
   */
  public abstract ProcessInstanceData completeTask2(String sessionId, String taskId, long apiStartTaskNumericId, Date lastModified, DecisionReferenceData decisionRef, ReceiversData[] receivers, String comment)
    throws SednaWSException;
  
  public abstract ProcessInstanceData completeTask(String sessionId, String taskId, long apiStartTaskNumericId, Date lastModified, DecisionReferenceData decisionRef, ReceiversData alternativeReceiver, String comment)
    throws SednaWSException;
  
  /**
   * The WithUpdatePI forms pass a whole ProcessInstanceData in place of the task id, numeric id
   * and Date. The 2 form again takes an array of receivers.
   */
  public abstract ProcessInstanceData completeTaskWithUpdatePI2(String sessionId, DecisionReferenceData decisionRef, ReceiversData[] receivers, ProcessInstanceData processInstanceData, String comment)
    throws SednaWSException;
  
  public abstract ProcessInstanceData completeTaskWithUpdatePI(String sessionId, DecisionReferenceData decisionRef, ReceiversData alternativeReceiver, ProcessInstanceData processInstance, String comment)
    throws SednaWSException;
  
  /**
   * Takes nine String arguments followed by ReceiversData and returns an int. Because adjacent
   * Strings can be swapped without a compile error, argument order must match exactly.
   */
  public abstract int completeExternal(String sessionId, String processInstanceId, String taskId, String systemId, String processId, String generatedId, String status, String resultData, String taskId2, ReceiversData receivers)
    throws SednaWSException;
  
  /**
   * Skip, cancel and accept share one signature: a String task id, a long task id and a Date. Each
   * returns ProcessInstanceData.
   */
  public abstract ProcessInstanceData skipTask(String sessionId, String taskIdStr, long taskIdLong, Date lastModified)
    throws SednaWSException;
  
  public abstract ProcessInstanceData cancelTask(String sessionId, String taskIdStr, long taskIdLong, Date lastModified)
    throws SednaWSException;
  
  public abstract ProcessInstanceData acceptTask(String sessionId, String taskIdStr, long taskIdLong, Date lastModified)
    throws SednaWSException;
  
  /**
   * Like the other task state changes, with an extra moveToPrevious boolean.
   */
  public abstract ProcessInstanceData unacceptTask(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, boolean moveToPrevious)
    throws SednaWSException;
  
  /**
   * Returns lock data and takes two adjacent Dates, lastModified and inclusiveClientLastModified,
   * which are easy to swap. The 2 form adds the linked-tasks array.
   */
  public abstract ProcessInstanceLockData acceptTaskWithLockPI(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, Date inclusiveClientLastModified)
    throws SednaWSException;
  
  public abstract ProcessInstanceLockData acceptTaskWithLockPI2(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, Date inclusiveClientLastModified, TaskRequestByIdAndDateData[] linkedTasks)
    throws SednaWSException;
  
  /**
   * The 2 form takes a ReceiversData array and a comment. The plain form takes one ReceiversData
   * and no comment.
   */
  public abstract ProcessInstanceData assignTask2(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, ReceiversData[] receivers, String comment)
    throws SednaWSException;
  
  public abstract ProcessInstanceData assignTask(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, ReceiversData receivers)
    throws SednaWSException;
  
  /**
   * The WithUpdatePI forms take the full ProcessInstanceData last, after the receivers and, in the
   * 2 form, the comment.
   */
  public abstract ProcessInstanceData assignTaskWithUpdatePI2(String sessionId, ReceiversData[] receivers, String comment, ProcessInstanceData processInstanceData)
    throws SednaWSException;
  
  public abstract ProcessInstanceData assignTaskWithUpdatePI(String sessionId, ReceiversData receivers, ProcessInstanceData processInstanceData)
    throws SednaWSException;
  
  /**
   * The 2 form adds a comment String after the Date.
   */
  public abstract ProcessInstanceData assignTaskToSender(String sessionId, String taskIdStr, long taskIdLong, Date lastModified)
    throws SednaWSException;
  
  public abstract ProcessInstanceData assignTaskToSender2(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, String comment)
    throws SednaWSException;
  
  public abstract ProcessInstanceData restartAutomaticTask(String sessionId, String taskIdStr, long taskIdLong, Date lastModified)
    throws SednaWSException;
  
  /**
   * The jump target is a long task id. completeTaskAndJumpToAnywhere adds a DecisionReferenceData
   * before that target.
   */
  public abstract ProcessInstanceData jumpTo(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, long jumpToTaskIdLong, ReceiversData receivers, String comment)
    throws SednaWSException;
  
  public abstract ProcessInstanceData completeTaskAndJumpToAnywhere(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, DecisionReferenceData decisionRef, long jumpToTaskIdLong, ReceiversData receivers, String comment)
    throws SednaWSException;
  
  public abstract ProcessInstanceData recallTask(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, ReceiversData receivers)
    throws SednaWSException;
  
  /**
   * Refinement and its preparation take a whole ProcessInstanceData. refineTaskUseProcessType
   * instead takes task ids, a Date and a process type id.
   */
  public abstract ProcessInstanceData refineTask(String sessionId, ProcessInstanceData processInstance)
    throws SednaWSException;
  
  public abstract ProcessInstanceData prepareRefinement(String sessionId, ProcessInstanceData processInstance)
    throws SednaWSException;
  
  public abstract ProcessInstanceData refineTaskUseProcessType(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, String processTypeId)
    throws SednaWSException;
  
  public abstract ProcessInstanceData enableRefinement2(String sessionId, String taskIdStr, long taskIdLong, Date taskLastModified)
    throws SednaWSException;
  
  /**
   * Deprecated counterpart of enableRefinement2 without the task Date.
   */
  @Deprecated
  public abstract ProcessInstanceData enableRefinement(String sessionId, String taskIdStr, long taskIdLong)
    throws SednaWSException;
  
  /**
   * The source and destination tasks are both given as long ids, and only the source has a String
   * form and a Date.
   */
  public abstract ProcessInstanceData copyToInstance(String sessionId, String taskIdStr, long taskIdLong, Date lastModified, long destinationTaskIdLong)
    throws SednaWSException;
  
  public abstract PossibleDecisionResultData[] findPossibleDecisions(String sessionId, String taskIdStr, long taskIdLong)
    throws SednaWSException;
  
  /**
   * Rights are requested for an array of versioned task references and returned as an array.
   */
  public abstract TaskRightData[] getEffectiveTaskRights(String sessionId, VersionedInformationObjectReferenceData[] taskRefs)
    throws SednaWSException;
  
  public abstract ReceiverDefinitionData createReceiverDefinition(String sessionId, ReceiverDefinitionData receiverDefinition, String userId)
    throws SednaWSException;
  
  public abstract ReceiverDefinitionData updateReceiverDefinition(String sessionId, ReceiverDefinitionData receiverDefinition)
    throws SednaWSException;
  
  /**
   * Receiver definitions are deleted by a List of ids and the call returns an int.
   */
  public abstract int deleteReceiverDefinitions(String sessionId, List<String> receiverDefinitionIds)
    throws SednaWSException;
  
  public abstract ReceiverDefinitionData findReceiverDefinition(String sessionId, String receiverDefinitionId)
    throws SednaWSException;
  
  public abstract LastDeletionReceiverDefinitionData findNewerReceiverDefinitions(String sessionId, Date timestamp)
    throws SednaWSException;
  
  public abstract String[] findAllReceiverDefinitionIds(String sessionId)
    throws SednaWSException;
  
  public abstract ReceiverDefinitionData[] findAllReceiverDefinitions(String sessionId)
    throws SednaWSException;
  
  public abstract ReceiverDefinitionData findReceiverDefinitionByNameNamespace(String sessionId, String name, String namespace)
    throws SednaWSException;
  
  public abstract ReceiverDefinitionData changeOwnerOfReceiverDefinition(String sessionId, String receiverDefinitionId, Date lastModified, String newOwnerUserId)
    throws SednaWSException;
  
  public abstract DecisionDefinitionData createDecisionDefinition(String sessionId, DecisionDefinitionData decisionDefinition, String userId)
    throws SednaWSException;
  
  public abstract DecisionDefinitionData updateDecisionDefinition(String sessionId, DecisionDefinitionData decisionDefinition)
    throws SednaWSException;
  
  /**
   * Decision definitions are deleted by a List of ids and the call returns an int.
   */
  public abstract int deleteDecisionDefinitions(String sessionId, List<String> decisionDefinitionIds)
    throws SednaWSException;
  
  public abstract DecisionDefinitionData findDecisionDefinition(String sessionId, String decisionDefinitionId)
    throws SednaWSException;
  
  public abstract DecisionDefinitionData findDecisionDefinitionByNameNamespace(String sessionId, String name, String namespace)
    throws SednaWSException;
  
  public abstract LastDeletionDecisionDefinitionData findNewerDecisionDefinitions(String sessionId, Date timestamp)
    throws SednaWSException;
  
  public abstract String[] findAllDecisionDefinitionIds(String sessionId)
    throws SednaWSException;
  
  public abstract DecisionDefinitionData[] findAllDecisionDefinitions(String sessionId)
    throws SednaWSException;
  
  /**
   * Unlike the other changeOwnerOf methods, this one takes newOwnerUserId before the Date
   * lastModified. Callers copying the argument order from a sibling method would not compile,
   * because the types differ.
   */
  public abstract DecisionDefinitionData changeOwnerOfDecisionDefinition(String sessionId, String decisionDefinitionId, String newOwnerUserId, Date lastModified)
    throws SednaWSException;
  
  /**
   * Returns receiver ids as a List of Strings. The instance and task context are passed as
   * Strings, and requestContext is a boolean.
   */
  public abstract List<String> resolveReceivers(String sessionId, ReceiversData receivers, String onProcessInstance, String onTask, boolean requestContext)
    throws SednaWSException;
  
  /**
   * Takes and returns IDData arrays for the given runtime task, with a loggingKey String passed
   * alongside.
   */
  public abstract IDData[] evaluateFunctions(String sessionId, String runtimeTaskId, IDData[] functionIds, String loggingKey)
    throws SednaWSException;
  
  /**
   * Takes a Set of field ids and returns a Set of Strings. allowSystemUser is a boolean passed to
   * the implementation.
   */
  public abstract Set<String> checkWriteAccessInProcessContext(String sessionId, String taskIdStr, String processInstanceId, Set<String> sednaFieldIds, boolean allowSystemUser)
    throws SednaWSException;
  
  public abstract ServiceConfigurationData getConfiguration(String sessionId)
    throws SednaWSException;
  
  /**
   * Takes the full configuration object and returns a ServiceConfigurationData.
   */
  public abstract ServiceConfigurationData updateConfiguration(String sessionId, ServiceConfigurationData configuration)
    throws SednaWSException;
  
  /**
   * Both the find and count calls take the same BPMN2JobQueryTermsData type. Find returns a List
   * and count returns a long.
   */
  public abstract List<BPMN2JobData> findBPMN2Jobs(String sessionId, BPMN2JobQueryTermsData searchTerms)
    throws SednaWSException;
  
  public abstract long countBPMN2Jobs(String sessionId, BPMN2JobQueryTermsData searchTerms)
    throws SednaWSException;
  
  public abstract BPMN2JobData findBPMN2JobById(String sessionId, String jobId)
    throws SednaWSException;
  
  /**
   * Both restart calls return void, so the caller learns nothing of the outcome beyond a thrown
   * SednaWSException. One takes no filter and the other a List of job ids.
   */
  public abstract void restartAllFailedBPMN2Jobs(String sessionId)
    throws SednaWSException;
  
  public abstract void restartFailedBPMN2Jobs(String sessionId, List<String> jobIds)
    throws SednaWSException;
}
