/*
 * Declares the client contract for a workflow (BPM) service: runtime repositories, process types,
 * definitions, templates, instances and their runtime tasks, workbaskets, receiver and decision
 * definitions, rights checks, service configuration and BPMN2 jobs. It holds no state and no
 * default methods, so every behaviour lives in the implementing class. Many operations come in
 * pairs: one takes string ids plus a Date deletionTimeStamp, the other takes the model object or a
 * User and no separate timestamp. Mutating calls return the resulting model object, so callers
 * should continue with the returned value. Every method declares the checked BpmServiceException.
 */
package com.sytavia.sedna.client.workflow;

import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.CloseableIterator;
import com.sytavia.sedna.client.model.ID;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.model.workflow.BPMN2Job;
import com.sytavia.sedna.client.model.workflow.BPMN2JobQueryTerms;
import com.sytavia.sedna.client.model.workflow.BpmServiceConfiguration;
import com.sytavia.sedna.client.model.workflow.Bpmn2ModelerConfig;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.DecisionDefinition;
import com.sytavia.sedna.client.model.workflow.DecisionReference;
import com.sytavia.sedna.client.model.workflow.PossibleDecisionResult;
import com.sytavia.sedna.client.model.workflow.ProcessDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessDefinitionStatus;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.model.workflow.ProcessInstanceLock;
import com.sytavia.sedna.client.model.workflow.ProcessRight;
import com.sytavia.sedna.client.model.workflow.ProcessTemplate;
import com.sytavia.sedna.client.model.workflow.ProcessTemplateSearchTerms;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinition;
import com.sytavia.sedna.client.model.workflow.Receivers;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.TaskCounts;
import com.sytavia.sedna.client.model.workflow.TaskRequestByIdAndDate;
import com.sytavia.sedna.client.model.workflow.TaskRight;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.client.model.workflow.ValidationResult;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.model.workflow.WorkbasketInfo;
import com.sytavia.sedna.client.model.workflow.WorkbasketQueryTerms;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepositoryWorkbasketAssignment;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Resolves BpmServiceException without an import, so that exception type comes from this same
 * package.
 */
public interface BpmService
{
	/**
	 * The argument-free overloads below take no processLanguage, so which language they check is
	 * left to the implementation.
	 */
	boolean isSupported(String processLanguage) throws BpmServiceException;
	/**
	 * Kept apart from isSupported, so a caller can tell whether BPMN2 handling exists for a
	 * language separately from general support.
	 */
	boolean isBpmn2Supported(String processLanguage) throws BpmServiceException;
	boolean isSupported() throws BpmServiceException;
	boolean isBpmn2Supported() throws BpmServiceException;
	/**
	 * Returns the modeler settings as one Bpmn2ModelerConfig object; nothing here ties them to a
	 * repository or process type.
	 */
	Bpmn2ModelerConfig getBPMN2ModelerConfig() throws BpmServiceException;

	/**
	 * Create and update take and return a WorkflowRuntimeRepository; the contract does not say
	 * whether the argument is changed in place, so use the returned instance afterwards.
	 */
	WorkflowRuntimeRepository createWorkflowRuntimeRepository(WorkflowRuntimeRepository runtimeRepository) throws BpmServiceException;
	WorkflowRuntimeRepository updateWorkflowRuntimeRepository(WorkflowRuntimeRepository runtimeRepository) throws BpmServiceException;
	/**
	 * The force flag is passed straight through; what it overrides and what the boolean result
	 * means are left to the implementation.
	 */
	boolean deleteWorkflowRuntimeRepository(String runtimeRepositoryId, boolean force) throws BpmServiceException;
	boolean deleteWorkflowRuntimeRepository(WorkflowRuntimeRepository runtimeRepository, boolean force) throws BpmServiceException;
	/**
	 * Three lookups by different keys: the repository id, a short name, or a name scoped by a
	 * namespace id.
	 */
	WorkflowRuntimeRepository findWorkflowRuntimeRepository(String runtimeRepositoryId) throws BpmServiceException;
	WorkflowRuntimeRepository findWorkflowRuntimeRepositoryByShortName(String shortName) throws BpmServiceException;
	WorkflowRuntimeRepository findWorkflowRuntimeRepositoryByNameAndNamespaceId(String name, String namespaceId) throws BpmServiceException;
	/**
	 * The same trio recurs for most entity kinds below: a full list, the full id set, and a
	 * Date-based query whose result comes wrapped in LastDeletionDateContainer.
	 */
	List<WorkflowRuntimeRepository> findAllWorkflowRuntimeRepositories() throws BpmServiceException;
	Set<String> findAllWorkflowRuntimeRepositoryIds() throws BpmServiceException;
	LastDeletionDateContainer<WorkflowRuntimeRepository> findNewerWorkflowRuntimeRepositories(Date date) throws BpmServiceException;
	/**
	 * Repository-to-workbasket assignments have their own full and Date-based queries, separate
	 * from the repositories themselves.
	 */
	Collection<WorkflowRuntimeRepositoryWorkbasketAssignment> findAllWorkflowRuntimeRepositoriesWorkbasketAssignments() throws BpmServiceException;
	LastDeletionDateContainer<WorkflowRuntimeRepositoryWorkbasketAssignment> findNewerWorkflowRuntimeRepositoryWorkbasketAssignments(Date date) throws BpmServiceException;
	/**
	 * The id form needs the caller to supply deletionTimeStamp and the new owner's id as a string;
	 * the object form below takes a User instead.
	 */
	WorkflowRuntimeRepository changeOwnerOfWorkflowRuntimeRepository(String runtimeRepositoryId, Date deletionTimeStamp, String newOwnerId) throws BpmServiceException;
	WorkflowRuntimeRepository changeOwnerOfWorkflowRuntimeRepository(WorkflowRuntimeRepository runtimeRepository, User newOwner) throws BpmServiceException;
	/**
	 * Emptiness and parent-updatability checks each accept either an id or the repository object.
	 */
	boolean isWorkflowRuntimeRepositoryEmpty(String runtimeRepositoryId) throws BpmServiceException;
	boolean isWorkflowRuntimeRepositoryEmpty(WorkflowRuntimeRepository runtimeRepository) throws BpmServiceException;
	boolean isRepositoryForPrimaryParentObjectUpdatable(String runtimeRepositoryId) throws BpmServiceException;
	boolean isRepositoryForPrimaryParentObjectUpdatable(WorkflowRuntimeRepository runtimeRepository) throws BpmServiceException;

	/**
	 * Deletion takes either an Iterable of ids or varargs objects and returns an int whose meaning
	 * the interface leaves open.
	 */
	ProcessType createProcessType(ProcessType processType) throws BpmServiceException;
	ProcessType updateProcessType(ProcessType processType) throws BpmServiceException;
	int deleteProcessTypes(Iterable<String> processTypeIds) throws BpmServiceException;
	int deleteProcessTypes(ProcessType... processTypes) throws BpmServiceException;
	/**
	 * Only the add operation carries updateRelatedObjects; removal has no such flag. Both return
	 * the repository, not the process type.
	 */
	WorkflowRuntimeRepository addProcessTypeToWorkflowRepository(String processTypeId, Date deletionTimeStamp, String runtimeRepositoryId, boolean updateRelatedObjects) throws BpmServiceException;
	WorkflowRuntimeRepository addProcessTypeToWorkflowRepository(WorkflowRuntimeRepository runtimeRepository, ProcessType processType, boolean updateRelatedObjects) throws BpmServiceException;
	/**
	 * The id form needs the process type id, its deletionTimeStamp and the repository id, in that
	 * order; swapping the two strings still compiles.
	 */
	WorkflowRuntimeRepository removeProcessTypeFromWorkflowRepository(String processTypeId, Date deletionTimeStamp, String runtimeRepositoryId) throws BpmServiceException;
	WorkflowRuntimeRepository removeProcessTypeFromWorkflowRepository(WorkflowRuntimeRepository runtimeRepository, ProcessType processType) throws BpmServiceException;
	List<ProcessType> findAllProcessTypes() throws BpmServiceException;
	LastDeletionDateContainer<ProcessType> findNewerProcessTypes(Date date) throws BpmServiceException;
	Set<String> findAllProcessTypeIds() throws BpmServiceException;
	ProcessType findProcessType(String processTypeId) throws BpmServiceException;
	ProcessType findProcessTypeByNameAndNamespaceId(String name, String namespaceId) throws BpmServiceException;
	ProcessType changeOwnerOfProcessType(String processTypeId, Date deletionTimeStamp, String newOwnerId) throws BpmServiceException;
	ProcessType changeOwnerOfProcessType(ProcessType processType, User newOwner) throws BpmServiceException;

	/**
	 * The plain form returns one ProcessDefinition, while the 2-suffixed form returns a Collection
	 * for the same input, so callers must pick by the result shape they need.
	 */
	ProcessDefinition createProcessDefinition(ProcessDefinition processDefinition) throws BpmServiceException;
	Collection<ProcessDefinition> createProcessDefinition2(ProcessDefinition processDefinition) throws BpmServiceException;
	/**
	 * Same single-versus-Collection split as for creation applies to update and
	 * updateProcessDefinition2.
	 */
	ProcessDefinition updateProcessDefinition(ProcessDefinition processDefinition) throws BpmServiceException;
	Collection<ProcessDefinition> updateProcessDefinition2(ProcessDefinition processDefinition) throws BpmServiceException;
	int deleteProcessDefinitions(Iterable<String> processDefinitionIds) throws BpmServiceException;
	int deleteProcessDefinitions(ProcessDefinition... processDefinitions) throws BpmServiceException;
	/**
	 * Only this overload exposes deleteAlsoAllLinkedProcessInstances; the two shorter overloads
	 * take no such flag, so what they do with linked instances is up to the implementation.
	 */
	int deleteProcessDefinitions(Iterable<String> processDefinitionIds, boolean deleteAlsoAllLinkedProcessInstances) throws BpmServiceException;
	/**
	 * The first argument accepts either a process type id or a namespace id, as its name states;
	 * status and deletionTimeStamp narrow the result list.
	 */
	List<ProcessDefinition> findProcessDefinitions(String processTypeIdOrNamespaceId, ProcessDefinitionStatus status, Date deletionTimeStamp) throws BpmServiceException;
	/**
	 * Lookup by string id or by long number; a long argument selects the numeric overload.
	 */
	ProcessDefinition findProcessDefinition(String processDefinitionId) throws BpmServiceException;
	ProcessDefinition findProcessDefinition(long processDefinitionNumber) throws BpmServiceException;
	/**
	 * Takes a ProcessType, not an id, and returns a single definition marked active for it.
	 */
	ProcessDefinition findActiveProcessDefinition(ProcessType processType) throws BpmServiceException;
	LastDeletionDateContainer<ProcessDefinition> findNewerProcessDefinitions(Date date) throws BpmServiceException;
	List<ProcessDefinition> findAllProcessDefinitions() throws BpmServiceException;
	Set<String> findAllProcessDefinitionIds() throws BpmServiceException;
	ProcessDefinition changeOwnerOfProcessDefinition(String processDefinitionId, Date deletionTimeStamp, String newOwnerId) throws BpmServiceException;
	ProcessDefinition changeOwnerOfProcessDefinition(ProcessDefinition processDefinition, User newOwner) throws BpmServiceException;
	
	/**
	 * Validation is offered for both a definition and a running instance; both return a list of
	 * ValidationResult items.
	 */
	List<ValidationResult> validateProcessModel(ProcessDefinition processDefinition) throws BpmServiceException;
	List<ValidationResult> validateProcessModel(ProcessInstance processInstance) throws BpmServiceException;

	/**
	 * Templates have no find-all or Date-based query; listing goes through
	 * ProcessTemplateSearchTerms.
	 */
	ProcessTemplate createProcessTemplate(ProcessTemplate processTemplate) throws BpmServiceException;
	ProcessTemplate updateProcessTemplate(ProcessTemplate processTemplate) throws BpmServiceException;
	int deleteProcessTemplates(Iterable<String> processTemplateIds) throws BpmServiceException;
	ProcessTemplate findProcessTemplate(String processTemplateId) throws BpmServiceException;
	List<ProcessTemplate> findProcessTemplates(ProcessTemplateSearchTerms searchTerms) throws BpmServiceException;
	ProcessTemplate changeOwnerOfProcessTemplate(String processTemplateId, Date deletionTimeStamp, String newOwnerId) throws BpmServiceException;
	ProcessTemplate changeOwnerOfProcessTemplate(ProcessTemplate processTemplate, User newOwner) throws BpmServiceException;

	/**
	 * immediateProcessing and taskRefinementEnabled are passed as separate flags; the second
	 * overload only adds a comment string between receivers and the flags.
	 */
	ProcessInstance createProcessInstance(ProcessInstance processInstance, Receivers receivers, boolean immediateProcessing, boolean taskRefinementEnabled) throws BpmServiceException;
	ProcessInstance createProcessInstance(ProcessInstance processInstance, Receivers receivers, String comment, boolean immediateProcessing, boolean taskRefinementEnabled) throws BpmServiceException;
	ProcessInstance updateProcessInstance(ProcessInstance processInstance) throws BpmServiceException;
	/**
	 * Three deletion families follow, each taking references, a List or varargs: one returns List
	 * of Boolean, the 2-suffixed one returns List of Date, the logical one returns the instances.
	 */
	List<Boolean> deleteProcessInstancesByReference(List<InformationObjectReference> processInstanceReferences) throws BpmServiceException;
	List<Boolean> deleteProcessInstances(List<ProcessInstance> processInstances) throws BpmServiceException;
	List<Boolean> deleteProcessInstances(ProcessInstance... processInstances) throws BpmServiceException;
	/**
	 * Same inputs as the Boolean form, but the result is a List of Date; the contract does not say
	 * how entries map to inputs.
	 */
	List<Date> deleteProcessInstancesByReference2(List<InformationObjectReference> processInstanceReferences) throws BpmServiceException;
	List<Date> deleteProcessInstances2(List<ProcessInstance> processInstances) throws BpmServiceException;
	List<Date> deleteProcessInstances2(ProcessInstance... processInstances) throws BpmServiceException;
	/**
	 * Logical deletion hands back ProcessInstance objects, and the restore methods below accept
	 * the same three input shapes to reverse it.
	 */
	List<ProcessInstance> deleteProcessInstancesLogicallyByReference(List<InformationObjectReference> processInstanceReferences) throws BpmServiceException;
	List<ProcessInstance> deleteProcessInstancesLogically(List<ProcessInstance> processInstances) throws BpmServiceException;
	List<ProcessInstance> deleteProcessInstancesLogically(ProcessInstance... processInstances) throws BpmServiceException;
	List<ProcessInstance> restoreLogicallyDeletedProcessInstancesByReference(List<InformationObjectReference> processInstanceReferences) throws BpmServiceException;
	List<ProcessInstance> restoreLogicallyDeletedProcessInstances(List<ProcessInstance> processInstances) throws BpmServiceException;
	List<ProcessInstance> restoreLogicallyDeletedProcessInstances(ProcessInstance... processInstances) throws BpmServiceException;
	/**
	 * Overloads here are told apart by the second parameter's type: a String refRepId selects the
	 * repository form, a long refNumber selects the number-and-version form.
	 */
	ProcessInstance findProcessInstance(String processInstanceId, String refRepId, long refNumber, Set<TaskStatus> taskStatuses, boolean includeBuildtimeTasks, boolean recursivelyIncludeSubprocesses) throws BpmServiceException;
	/**
	 * The shorter forms drop includeBuildtimeTasks and recursivelyIncludeSubprocesses; which
	 * values they assume is up to the implementation. taskStatuses filters the tasks.
	 */
	ProcessInstance findProcessInstance(String processInstanceId, String refRepId, long refNumber, Set<TaskStatus> taskStatuses) throws BpmServiceException;
	ProcessInstance findProcessInstance(String processInstanceId, long refNumber, long refVersion, Set<TaskStatus> taskStatuses, boolean includeBuildtimeTasks, boolean recursivelyIncludeSubprocesses) throws BpmServiceException;
	ProcessInstance findProcessInstance(String processInstanceId, long refNumber, long refVersion, Set<TaskStatus> taskStatuses) throws BpmServiceException;
	
	/**
	 * Additional items can be read by instance coordinates, instance object, information object id
	 * or definition, each filtered by itemName.
	 */
	List<AdditionalItem> getAdditionalItems(String processInstanceId, String refRepId, long refNumber, String itemName) throws BpmServiceException;
	List<AdditionalItem> getAdditionalItems(ProcessInstance processInstance, String itemName) throws BpmServiceException;
	/**
	 * This two-String overload takes an information object id, not a process instance id, although
	 * both are plain strings.
	 */
	List<AdditionalItem> getAdditionalItems(String informationObjectId, String itemName) throws BpmServiceException;
	List<AdditionalItem> getAdditionalItems(ProcessDefinition processDefinition, String itemName) throws BpmServiceException;

	/**
	 * Lock acquisition returns a ProcessInstanceLock, but releaseLock takes only an instance id
	 * and returns a ProcessInstance, so the lock object is not handed back on release.
	 */
	ProcessInstanceLock acquireLock(String processInstanceId, String refRepId, long refNumber, Date deletionTimeStamp) throws BpmServiceException;
	ProcessInstanceLock acquireLock(ProcessInstance processInstance) throws BpmServiceException;
	/**
	 * The taskRequests variants pass a Collection of TaskRequestByIdAndDate along with the lock
	 * request.
	 */
	ProcessInstanceLock acquireLock(String processInstanceId, String refRepId, long refNumber, Date deletionTimeStamp, Collection<TaskRequestByIdAndDate> taskRequests) throws BpmServiceException;
	ProcessInstanceLock acquireLock(ProcessInstance processInstance, Collection<TaskRequestByIdAndDate> taskRequests) throws BpmServiceException;
	ProcessInstance releaseLock(String processInstanceId) throws BpmServiceException;

	/**
	 * QueryTrashBehaviour decides how logically deleted instances are treated in this search by
	 * main object id.
	 */
	SearchResult<ProcessInstance> findProcessInstancesByMainObject(String objectId, QueryTrashBehaviour qtb) throws BpmServiceException;

	/**
	 * The id form names the new parent's repository explicitly; the object form takes only the new
	 * parent object id.
	 */
	ProcessInstance updatePrimaryParentObject(String processInstanceId, String newParentRefRepId, String newParentObjectId) throws BpmServiceException;
	ProcessInstance updatePrimaryParentObject(ProcessInstance processInstance, String newParentObjectId) throws BpmServiceException;

	/**
	 * Changing the process type also takes new process owners and the immediateProcessing flag,
	 * returning the updated instance.
	 */
	ProcessInstance changeProcessType(ProcessInstance processInstance, Receivers processOwners, boolean immediateProcessing) throws BpmServiceException;

	/**
	 * Restart needs process owners, a sender and a recipientsNotified flag; the id form adds
	 * refRepId and deletionTimeStamp.
	 */
	ProcessInstance restartProcessInstance(ProcessInstance processInstance, Receivers processOwners, Receivers sender, boolean recipientsNotified) throws BpmServiceException;
	ProcessInstance restartProcessInstance(String processInstanceId, String refRepId, Date deletionTimeStamp, Receivers processOwners, Receivers sender, boolean recipientsNotified) throws BpmServiceException;

	/**
	 * Instance ownership changes take a user id string or a User, as with the other changeOwner
	 * methods.
	 */
	ProcessInstance changeOwnerOfProcessInstance(String processInstanceId, String refRepId, Date deletionTimeStamp, String newOwnerUserId) throws BpmServiceException;
	ProcessInstance changeOwnerOfProcessInstance(ProcessInstance processInstance, User newOwner) throws BpmServiceException;

	/**
	 * Selects a runtime model by int templateVersion; the All variant below also returns a single
	 * ProcessInstance, not a collection.
	 */
	ProcessInstance findRuntimeProcessModel(String processInstanceId, String refRepId, int templateVersion) throws BpmServiceException;
	ProcessInstance findAllRuntimeProcessModels(String processInstanceId, String refRepId, long refNumber) throws BpmServiceException;

	/**
	 * Relationship create, update and delete each return the affected ProcessInstance rather than
	 * the Relationship.
	 */
	ProcessInstance createProcessRelationship(Relationship relationship) throws BpmServiceException;
	ProcessInstance updateProcessRelationship(Relationship relationship) throws BpmServiceException;
	ProcessInstance deleteProcessRelationship(Relationship relationship) throws BpmServiceException;
	/**
	 * establishAutomaticLink accepts either an instance id with a person id or an active
	 * ProcessInstance.
	 */
	ProcessInstance establishAutomaticLink(String processInstanceId, String personId) throws BpmServiceException;
	ProcessInstance establishAutomaticLink(ProcessInstance activeProcessInstance) throws BpmServiceException;

	/**
	 * updateRuntimeTask returns the task, while updateRuntimeTask2 returns the owning
	 * ProcessInstance for the same input.
	 */
	RuntimeTask updateRuntimeTask(RuntimeTask runtimeTask) throws BpmServiceException;
	ProcessInstance updateRuntimeTask2(RuntimeTask runtimeTask) throws BpmServiceException;
	/**
	 * Results come as a CloseableIterator of ProcessInstance rather than a list; the caller holds
	 * the iterator and closes it when done.
	 */
	CloseableIterator<ProcessInstance> findAllRuntimeTasks(String processInstanceId, String refRepId, long refNumber) throws BpmServiceException;
	CloseableIterator<ProcessInstance> findAllRuntimeTasks(String processInstanceId, long refNumber, long refVersion) throws BpmServiceException;
	CloseableIterator<ProcessInstance> findAllRuntimeTasks(ProcessInstance processInstance) throws BpmServiceException;
	/**
	 * Narrows runtime tasks by a parent int taskNumber and long refVersion, returning one
	 * ProcessInstance.
	 */
	ProcessInstance findAllRuntimeTasksByParentTaskNumber(String processInstanceId, String refRepId, int taskNumber, long refVersion) throws BpmServiceException;
	/**
	 * In these overloads the task number is long, but refNumber in the three-argument form is int;
	 * the two-String form takes a person id.
	 */
	ProcessInstance findRuntimeTask(String processInstanceId, long taskNumber) throws BpmServiceException;
	ProcessInstance findRuntimeTask(String processInstanceId, String refRepId, int refNumber) throws BpmServiceException;
	ProcessInstance findRuntimeTask(String processInstanceId, String personId) throws BpmServiceException;
	/**
	 * Build-time tasks are looked up by task number alone, with no instance id.
	 */
	BuildtimeTask findBuildtimeTask(long taskNumber) throws BpmServiceException;

	/**
	 * Assignment with a Collection of receivers also takes a comment; the single-Receivers forms
	 * take none.
	 */
	ProcessInstance assignTask(String processInstanceId, long taskNumber, Date deletionTimeStamp, Collection<Receivers> newOwners, String comment) throws BpmServiceException;
	ProcessInstance assignTask(String processInstanceId, long taskNumber, Date deletionTimeStamp, Receivers newOwner) throws BpmServiceException;
	ProcessInstance assignTask(RuntimeTask runtimeTask, Collection<Receivers> newOwners, String comment) throws BpmServiceException;
	ProcessInstance assignTask(RuntimeTask runtimeTask, Receivers newOwner) throws BpmServiceException;
	/**
	 * These variants take an already updated ProcessInstance in place of task coordinates, so the
	 * task to assign must come from that instance.
	 */
	ProcessInstance assignTaskWithUpdateProcessInstance(Collection<Receivers> processRecipients, String note, ProcessInstance updatedProcessInstance) throws BpmServiceException;
	ProcessInstance assignTaskWithUpdateProcessInstance(Receivers processRecipients, ProcessInstance updatedProcessInstance) throws BpmServiceException;
	/**
	 * Sends the task back to its sender; the comment is optional through the overloads.
	 */
	ProcessInstance assignTaskToSender(String processInstanceId, long taskNumber, Date deletionTimeStamp) throws BpmServiceException;
	ProcessInstance assignTaskToSender(String processInstanceId, long taskNumber, Date deletionTimeStamp, String comment) throws BpmServiceException;
	ProcessInstance assignTaskToSender(RuntimeTask runtimeTask) throws BpmServiceException;
	ProcessInstance assignTaskToSender(RuntimeTask runtimeTask, String comment) throws BpmServiceException;

	/**
	 * Accepting a task is addressed by instance id, long task number and deletionTimeStamp, or by
	 * the RuntimeTask.
	 */
	ProcessInstance acceptTask(String processInstanceId, long taskNumber, Date deletionTimeStamp) throws BpmServiceException;
	ProcessInstance acceptTask(RuntimeTask runtimeTask) throws BpmServiceException;
	
	/**
	 * reassign is passed through on unaccept; its effect is defined by the implementation.
	 */
	ProcessInstance unacceptTask(RuntimeTask runtimeTask, boolean reassign) throws BpmServiceException;
	ProcessInstance unacceptTask(String processInstanceId, long taskNumber, Date deletionTimeStamp, boolean reassign) throws BpmServiceException;

	/**
	 * Like acceptTask but returns a ProcessInstanceLock, as acquireLock does. The id form takes
	 * two Dates, and the object form an updated ProcessInstance.
	 */
	ProcessInstanceLock acceptTaskWithLockPI(String processInstanceId, long taskNumber, Date deletionTimeStamp, Date writeLocksTodeletionTimeStampOnly) throws BpmServiceException;
	ProcessInstanceLock acceptTaskWithLockPI(RuntimeTask runtimeTask, ProcessInstance updatedProcessInstance) throws BpmServiceException;
	ProcessInstanceLock acceptTaskWithLockPI(String processInstanceId, long taskNumber, Date deletionTimeStamp, Date writeLocksTodeletionTimeStampOnly, 
			Collection<TaskRequestByIdAndDate> taskRequests) throws BpmServiceException;
	ProcessInstanceLock acceptTaskWithLockPI(RuntimeTask runtimeTask, ProcessInstance updatedProcessInstance, 
			Collection<TaskRequestByIdAndDate> taskRequests) throws BpmServiceException;

	/**
	 * Completion takes the chosen DecisionReference, one or more suggested assignees and a
	 * comment; the one-argument overload at the end takes only the task.
	 */
	ProcessInstance completeTask(String processInstanceId, long taskNumber, Date deletionTimeStamp, DecisionReference decisionResult, Collection<Receivers> suggestedAssignees, String comment) throws BpmServiceException;
	ProcessInstance completeTask(String processInstanceId, long taskNumber, Date deletionTimeStamp, DecisionReference decisionResult, Receivers suggestedAssignee, String comment) throws BpmServiceException;
	ProcessInstance completeTask(RuntimeTask runtimeTask, DecisionReference decisionResult, Collection<Receivers> suggestedAssignees, String comment) throws BpmServiceException;
	ProcessInstance completeTask(RuntimeTask runtimeTask, DecisionReference decisionResult, Receivers suggestedAssignee, String comment) throws BpmServiceException;
 	ProcessInstance completeTask(RuntimeTask runtimeTask) throws BpmServiceException;
	/**
	 * Completes using an updated ProcessInstance instead of task coordinates, mirroring
	 * assignTaskWithUpdateProcessInstance.
	 */
	ProcessInstance completeTaskWithUpdateProcessInstance(DecisionReference decisionResult, Collection<Receivers> suggestedAssignees, ProcessInstance updatedProcessInstance,  String comment) throws BpmServiceException;
	ProcessInstance completeTaskWithUpdateProcessInstance(DecisionReference decisionResult, Receivers suggestedAssignee, ProcessInstance updatedProcessInstance, String comment) throws BpmServiceException;
	/**
	 * Completes the source task and continues at destinationTaskNumber, given as a long task
	 * number, not an id.
	 */
	ProcessInstance completeTaskAndJumpToAnywhere(String sourceProcessInstanceId, long sourceTaskNumber, Date deletionTimeStamp, DecisionReference decisionResult, long destinationTaskNumber, Receivers suggestedAssignees, String comment) throws BpmServiceException;
	ProcessInstance completeTaskAndJumpToAnywhere(RuntimeTask sourceRuntimeTask, DecisionReference decisionResult, long destinationTaskNumber, Receivers suggestedAssignees, String comment) throws BpmServiceException;
	/**
	 * Addressed only by string ids for destination, source and source parent instances plus an
	 * entry id, and returns an int rather than an instance.
	 */
	int completeExternal(String destinationProcessInstanceId, String sourceProcessInstanceId, String sourceParentProcessInstanceId, String sourceEntryId,
			String decisionReferenceId, String note, String comment, String sender, Receivers addtionalRecipients) throws BpmServiceException;

	/**
	 * Skip, cancel and automatic-task restart each come in id-with-deletionTimeStamp and
	 * RuntimeTask forms.
	 */
	ProcessInstance skipTask(String processInstanceId, long taskNumber, Date deletionTimeStamp) throws BpmServiceException;
	ProcessInstance skipTask(RuntimeTask runtimeTask) throws BpmServiceException;
	ProcessInstance cancelTask(String processInstanceId,  long taskNumber, Date deletionTimeStamp) throws BpmServiceException;
	ProcessInstance cancelTask(RuntimeTask runtimeTask) throws BpmServiceException;
	ProcessInstance restartAutomaticTask(String processInstanceId,  long taskNumber, Date deletionTimeStamp) throws BpmServiceException;
	ProcessInstance restartAutomaticTask(RuntimeTask runtimeTask) throws BpmServiceException;
	
	/**
	 * Jumps to the task with jumpToTaskNumber, taking a recipient and a comment.
	 */
	ProcessInstance jumpTo(String processInstanceId, long taskNumber, Date deletionTimeStamp, long jumpToTaskNumber, Receivers recipient, String comment) throws BpmServiceException;;
	ProcessInstance jumpTo(RuntimeTask runtimeTask, long jumpToTaskNumber, Receivers recipient, String comment) throws BpmServiceException;

	/**
	 * Recall takes the task and a recipient and returns the updated instance.
	 */
	ProcessInstance recallTask(String processInstanceId, long taskNumber, Date deletionTimeStamp, Receivers recipient) throws BpmServiceException;
	ProcessInstance recallTask(RuntimeTask runtimeTask, Receivers recipient) throws BpmServiceException;
	/**
	 * refineTask and prepareRefinement both take a ProcessInstance as refinement input and return
	 * a ProcessInstance.
	 */
	ProcessInstance refineTask(ProcessInstance refinementInput) throws BpmServiceException;
	ProcessInstance prepareRefinement(ProcessInstance refinementInput) throws BpmServiceException;
	/**
	 * Refinement from a process type takes that type's id as a plain string.
	 */
	ProcessInstance refineTaskUseProcessType(String processInstanceId, long taskNumber, Date deletionTimeStamp, String processTypeId) throws BpmServiceException;
	ProcessInstance refineTaskUseProcessType(RuntimeTask runtimeTask, String processTypeId) throws BpmServiceException;
	/**
	 * Enabling refinement is addressed by task, like skip and cancel.
	 */
	ProcessInstance enableRefinement(String processInstanceId, long taskNumber, Date deletionTimeStamp) throws BpmServiceException;
	ProcessInstance enableRefinement(RuntimeTask runtimeTask) throws BpmServiceException;
	/**
	 * Copies from a source task to destinationTaskNumber within the same instance id.
	 */
	ProcessInstance copyToInstance(String processInstanceId, long sourceTaskNumber, Date deletionTimeStamp, long destinationTaskNumber) throws BpmServiceException;
	ProcessInstance copyToInstance(RuntimeTask sourceRuntimeTask, long destinationTaskNumber) throws BpmServiceException;

	/**
	 * Yields PossibleDecisionResult items, a type distinct from the DecisionReference taken by
	 * completeTask.
	 */
	List<PossibleDecisionResult> findPossibleDecisionResults(String processInstanceId, long taskNumber) throws BpmServiceException;
	List<PossibleDecisionResult> findPossibleDecisionResults(RuntimeTask runtimeTask) throws BpmServiceException;

	Workbasket createWorkbasket(Workbasket workbasket) throws BpmServiceException;
	Workbasket updateWorkbasket(Workbasket workbasket) throws BpmServiceException;
	/**
	 * Workbaskets have separate logical and physical deletion calls, each by id Iterable or
	 * varargs, returning an int.
	 */
	int deleteWorkbasketsLogically(Iterable<String> workbasketIds) throws BpmServiceException;
	int deleteWorkbasketsLogically(Workbasket... workbaskets) throws BpmServiceException;
	int deleteWorkbasketsPhysically(Iterable<String> workbasketIds) throws BpmServiceException;
	int deleteWorkbasketsPhysically(Workbasket... workbaskets) throws BpmServiceException;
	List<Workbasket> findAllWorkbaskets() throws BpmServiceException;
	/**
	 * Free-text search whose handling of deleted workbaskets is set by queryTrashBehaviour.
	 */
	List<Workbasket> searchWorkbaskets(String searchQuery, QueryTrashBehaviour queryTrashBehaviour) throws BpmServiceException;
	Set<String> findAllWorkbasketIds() throws BpmServiceException;
	LastDeletionDateContainer<Workbasket> findNewerWorkbaskets(Date deletionTimeStamp) throws BpmServiceException;
	/**
	 * WorkbasketInfo has its own full and Date-based queries next to those for full Workbasket
	 * objects.
	 */
	List<WorkbasketInfo> findAllWorkbasketInfos() throws BpmServiceException;
	LastDeletionDateContainer<WorkbasketInfo> findNewerWorkbasketInfos(Date deletionTimeStamp) throws BpmServiceException;
	Workbasket findWorkbasket(String workbasketId) throws BpmServiceException;
	/**
	 * Finds the workbasket tied to an organizational element, by id or by the element object.
	 */
	Workbasket findWorkbasketByAssociatedOrganizationalElementId(String organizationalElementId) throws BpmServiceException;
	Workbasket findWorkbasketByAssociatedOrganizationalElement(OrganizationalElement organizationalElement) throws BpmServiceException;
	/**
	 * queryTypeId is an int code, sort field and direction are optional strings, filterFreeText
	 * adds a text filter, and limit caps the result, which comes back as a SearchResult of
	 * ProcessInstance.
	 */
	SearchResult<ProcessInstance> queryWorkbasket(String workbasketId, int queryTypeId, WorkbasketQueryTerms workbasketQueryTerms, 
			String optionalSortField, String optionalSortDirection, 
			String filterFreeText, int limit) throws BpmServiceException;
	/**
	 * Each Set narrows the count by process type, workbasket, task status, reminder status or
	 * executing user, and all are combined into one TaskCounts.
	 */
	TaskCounts countTasks(Set<String> allowedProcessTypeIds, Set<String> allowedWorkbasketIds, Set<TaskStatus> allowedTaskStatuses,
			Set<ReminderStatus> allowedReminderStatuses, Set<String> allowedExecutionUserIds) throws BpmServiceException;

	/**
	 * Takes no user argument, so the user is whatever the implementation's call context supplies;
	 * the next method names the user explicitly.
	 */
	Set<String> getMyWorkbasketIds() throws BpmServiceException;
	
	Set<String> getAccessibleWorkbasketIds(String userId) throws BpmServiceException;
	Workbasket changeOwnerOfWorkbasket(String workbasketId, Date deletionTimeStamp, String newOwnerId) throws BpmServiceException;
	Workbasket changeOwnerOfWorkbasket(Workbasket workbasket, User newOwner) throws BpmServiceException;

	/**
	 * Receiver definitions follow the same create, update, delete, find and owner-change pattern
	 * as process types.
	 */
	ReceiverDefinition createReceiverDefinition(ReceiverDefinition receiverDefinition) throws BpmServiceException;
	ReceiverDefinition updateReceiverDefinition(ReceiverDefinition receiverDefinition) throws BpmServiceException;
	int deleteReceiverDefinitions(Iterable<String> receiverDefinitionIds) throws BpmServiceException;
	int deleteReceiverDefinitions(ReceiverDefinition... receiverDefinitions) throws BpmServiceException;
	/**
	 * One string parameter accepts either an id or a name, as its name states.
	 */
	ReceiverDefinition findReceiverDefinition(String receiverDefinitionIdOrName) throws BpmServiceException;
	/**
	 * The second argument is named runtimeRepositoryId but serves as the namespace id in this
	 * lookup.
	 */
	ReceiverDefinition findReceiverDefinitionByNameAndNamespaceId(String receiverDefinitionName, String runtimeRepositoryId) throws BpmServiceException;
	List<ReceiverDefinition> findAllReceiverDefinitions() throws BpmServiceException;
	Set<String> findAllReceiverDefinitionIds() throws BpmServiceException;
	LastDeletionDateContainer<ReceiverDefinition> findNewerReceiverDefinitions(Date deletionTimeStamp) throws BpmServiceException;
	ReceiverDefinition changeOwnerOfReceiverDefinition(String receiverDefinitionId, Date deletionTimeStamp, String newOwnerId) throws BpmServiceException;
	ReceiverDefinition changeOwnerOfReceiverDefinition(ReceiverDefinition receiverDefinition, User newOwner) throws BpmServiceException;
	
	/**
	 * Decision definitions mirror the receiver definition methods, including the id-or-name
	 * lookup.
	 */
	DecisionDefinition createDecisionDefinition(DecisionDefinition decisionDefinition) throws BpmServiceException;
	DecisionDefinition updateDecisionDefinition(DecisionDefinition decisionDefinition) throws BpmServiceException;
	int deleteDecisionDefinitions(Iterable<String> decisionDefinitionIds) throws BpmServiceException;
	int deleteDecisionDefinitions(DecisionDefinition... decisionDefinitions) throws BpmServiceException;
	DecisionDefinition findDecisionDefinitionByNameAndNamespaceId(String decisionDefinitionName, String runtimeRepositoryId) throws BpmServiceException;
	DecisionDefinition findDecisionDefinition(String decisionDefinitionIdOrName) throws BpmServiceException;
	List<DecisionDefinition> findAllDecisionDefinitions() throws BpmServiceException;
	Set<String> findAllDecisionDefinitionIds() throws BpmServiceException;
	LastDeletionDateContainer<DecisionDefinition> findNewerDecisionDefinitions(Date deletionTimeStamp) throws BpmServiceException;
	DecisionDefinition changeOwnerOfDecisionDefinition(String decisionDefinitionId, Date deletionTimeStamp, String newOwnerId) throws BpmServiceException;
	DecisionDefinition changeOwnerOfDecisionDefinition(DecisionDefinition decisionDefinition, User newOwner) throws BpmServiceException;

	/**
	 * Expands Receivers into a Set of strings; processInstanceId and refRepId are optional, and
	 * includeMainObjectOwner adds the main object's owner.
	 */
	Set<String> resolveReceivers(Receivers receivers, String optionalProcessInstanceId, String optionalRefRepId, boolean includeMainObjectOwner) throws BpmServiceException;
	Set<String> resolveReceivers(Receivers receivers, RuntimeTask runtimeTask, boolean includeMainObjectOwner) throws BpmServiceException;

	/**
	 * The function is named by a String and takes ID parameters in an instance context, returning
	 * a list of ID.
	 */
	List<ID> evaluateFunctions(String function, Collection<ID> parameters, String processInstanceId) throws BpmServiceException;

	/**
	 * Type-level rights map a String key to a Collection of ProcessRight; input may be ids,
	 * namespace ids, ProcessType objects, or none for all.
	 */
	Map<String, Collection<ProcessRight>> getEffectiveTypeLevelProcessRightsByIds(Iterable<String> processTypeIdsOrNamespaceIds) throws BpmServiceException;
	Map<String, Collection<ProcessRight>> getEffectiveTypeLevelProcessRights(Iterable<ProcessType> processTypes) throws BpmServiceException;
	Map<String, Collection<ProcessRight>> getEffectiveTypeLevelProcessRights(ProcessType... processTypes) throws BpmServiceException;
	Map<String, Collection<ProcessRight>> getAllEffectiveTypeLevelProcessRights() throws BpmServiceException;
	/**
	 * Task rights are looked up for versioned references to main objects and returned as a flat
	 * Collection.
	 */
	Collection<TaskRight> getEffectiveTaskRights(Collection<VersionedInformationObjectReference> mainObjectReferences) throws BpmServiceException;

	/**
	 * Returns a Set of string ids out of idsOfLinkedObjects; withVersioning is passed through. The
	 * object form takes the object whose links are to be removed.
	 */
	Set<String> checkWriteAccessInProcessContext(InformationObjectBase objectFromWhichLinksAreToBeRemoved, Set<String> idsOfLinkedObjects, boolean withVersioning) throws BpmServiceException;
	Set<String> checkWriteAccessInProcessContext(String objectId, String objectRefRepId, Set<String> idsOfLinkedObjects, boolean withVersioning) throws BpmServiceException;

	BpmServiceConfiguration getConfiguration() throws BpmServiceException;
	/**
	 * The only method here that declares ObjectStorageFailedException in addition to
	 * BpmServiceException.
	 */
	BpmServiceConfiguration updateConfiguration(BpmServiceConfiguration bpmServiceConfiguration) throws ObjectStorageFailedException, BpmServiceException;

	/**
	 * Listing and counting share the same BPMN2JobQueryTerms, so a count can precede a fetch with
	 * identical filters.
	 */
	List<BPMN2Job> findBPMN2Jobs(BPMN2JobQueryTerms bpmn2JobQueryTerms) throws BpmServiceException;
	long countBPMN2Jobs(BPMN2JobQueryTerms bpmn2JobQueryTerms) throws BpmServiceException;
	/**
	 * Jobs are looked up by cron trigger id, the same key that the selective restart below takes.
	 */
	BPMN2Job findBPMN2Job(String cronTriggerId) throws BpmServiceException;
	/**
	 * Restart returns nothing, so callers who need the outcome must query the jobs again
	 * afterwards.
	 */
	void restartAllFailedBPMN2Jobs() throws BpmServiceException;
	void restartFailedBPMN2Jobs(Collection<String> cronTriggerIds) throws BpmServiceException;

}
