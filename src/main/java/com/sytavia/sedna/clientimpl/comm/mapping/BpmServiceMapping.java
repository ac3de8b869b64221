/*
 * Declares a fixed set of identifiers for the methods of one service. Each constant is a
 * ServiceMethod built from the shared service name NAME and a method-name string. Because they are
 * interface fields, the constants are implicitly public, static and final, and each instance is
 * created once when the interface is initialized. Callers refer to these fields instead of
 * building ServiceMethod objects themselves. Blank lines group the constants by the kind of object
 * they act on, but nothing in the code records or enforces that grouping.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Holds only constants and declares no methods, so implementing it just brings the names into
 * scope, and the explicit final on each field adds nothing. NAME is a compile-time constant
 * String, so field order does not affect the value each constant receives. When adding a constant,
 * make its string match the method name exactly, because only the string reaches ServiceMethod and
 * the field name does not.
 */
public interface BpmServiceMapping
{
   /**
    * Service name
    */
   final String NAME = "BpmService";

   /**
    * Service methods
    */
   final ServiceMethod IS_BPM_SUPPORTED = new ServiceMethod(NAME, "isBpmSupported");
   /**
    * The two BPMN2 constants are separate instances with their own strings. Like every constant
    * here, they share nothing with IS_BPM_SUPPORTED except NAME.
    */
   final ServiceMethod IS_BPMN2_SUPPORTED = new ServiceMethod(NAME, "isBpmn2Supported");
   final ServiceMethod GET_BPMN2_MODELER_CONFIG = new ServiceMethod(NAME, "getBpmn2ModelerConfig");

   /**
    * Runs to the next blank line and holds the workflow runtime repository entries. Its create,
    * update, delete and find shape recurs in several blocks below.
    */
   final ServiceMethod CREATE_WORKFLOW_RUNTIME_REPOSITORY = new ServiceMethod(NAME, "createWorkflowRuntimeRepository");
   final ServiceMethod UPDATE_WORKFLOW_RUNTIME_REPOSITORY = new ServiceMethod(NAME, "updateWorkflowRuntimeRepository");
   final ServiceMethod DELETE_WORKFLOW_RUNTIME_REPOSITORY = new ServiceMethod(NAME, "deleteWorkflowRuntimeRepository");
   final ServiceMethod FIND_WORKFLOW_RUNTIME_REPOSITORY = new ServiceMethod(NAME, "findWorkflowRuntimeRepository");
   final ServiceMethod FIND_WORKFLOW_RUNTIME_REPOSITORY_BY_SHORT_NAME = new ServiceMethod(NAME, "findWorkflowRuntimeRepositoryByShortName");
   /**
    * The constant says NAME_AND_NAMESPACE, but the string is
    * findWorkflowRuntimeRepositoryByNameNamespace. Renaming the constant leaves the named method
    * unchanged, while editing the string changes it.
    */
   final ServiceMethod FIND_WORKFLOW_RUNTIME_REPOSITORY_BY_NAME_AND_NAMESPACE = new ServiceMethod(NAME, "findWorkflowRuntimeRepositoryByNameNamespace");
   final ServiceMethod FIND_ALL_WORKFLOW_RUNTIME_REPOSITORIES = new ServiceMethod(NAME, "findAllWorkflowRuntimeRepositories");
   final ServiceMethod FIND_ALL_WORKFLOW_RUNTIME_REPOSITORY_IDS = new ServiceMethod(NAME, "findAllWorkflowRuntimeRepositoryIds");
   /**
    * The FIND_ALL and FIND_NEWER pairs appear in several blocks, and each one names its own method
    * string.
    */
   final ServiceMethod FIND_NEWER_WORKFLOW_RUNTIME_REPOSITORIES = new ServiceMethod(NAME, "findNewerWorkflowRuntimeRepositories");
   /**
    * The string spells out addProcessTypeToWorkflowRepository even though the constant shortens it
    * to REPO. The numbered variant on the next line names a separate method.
    */
   final ServiceMethod ADD_PROCESS_TYPE_TO_WORKFLOW_REPO = new ServiceMethod(NAME, "addProcessTypeToWorkflowRepository");
   final ServiceMethod ADD_PROCESS_TYPE_TO_WORKFLOW_REPO2 = new ServiceMethod(NAME, "addProcessTypeToWorkflowRepository2");
   /**
    * Like the add pair above, the remove constant and its 2 variant name two distinct strings.
    */
   final ServiceMethod REMOVE_PROCESS_TYPE_FROM_WORKFLOW_REPO = new ServiceMethod(NAME, "removeProcessTypeFromWorkflowRepository");
   final ServiceMethod REMOVE_PROCESS_TYPE_FROM_WORKFLOW_REPO2 = new ServiceMethod(NAME, "removeProcessTypeFromWorkflowRepository2");
   final ServiceMethod FIND_ALL_WORKFLOW_RUNTIME_REPOSITORY_WORKBASKET_ASSIGNMENTS = new ServiceMethod(NAME, "findAllWorkflowRuntimeRepositoryWorkbasketAssignments");
   final ServiceMethod FIND_NEWER_WORKFLOW_RUNTIME_REPOSITORY_WORKBASKET_ASSIGNMENTS = new ServiceMethod(NAME, "findNewerWorkflowRuntimeRepositoryWorkbasketAssignments");
   /**
    * Each block has its own changeOwnerOf string, so changing the owner of a repository and of a
    * process type are separate methods.
    */
   final ServiceMethod CHANGE_OWNER_OF_WORKFLOW_RUNTIME_REPOSITORY = new ServiceMethod(NAME, "changeOwnerOfWorkflowRuntimeRepository");
   final ServiceMethod IS_WORKFLOW_RUNTIME_REPOSITORY_EMPTY = new ServiceMethod(NAME, "isWorkflowRuntimeRepositoryEmpty");
   /**
    * The string, isRepositoryForPrimaryParentObjectUpdatable, leaves out WorkflowRuntime and adds
    * Primary compared with the constant name.
    */
   final ServiceMethod IS_WORKFLOW_RUNTIME_REPOSITORY_FOR_PARENT_OBJECT_UPDATABLE = new ServiceMethod(NAME, "isRepositoryForPrimaryParentObjectUpdatable");

   /**
    * The process type block follows the same create, update, delete, find and change-owner shape
    * as the repository block.
    */
   final ServiceMethod CREATE_PROCESS_TYPE = new ServiceMethod(NAME, "createProcessType");
   final ServiceMethod UPDATE_PROCESS_TYPE = new ServiceMethod(NAME, "updateProcessType");
   final ServiceMethod DELETE_PROCESS_TYPES = new ServiceMethod(NAME, "deleteProcessTypes");
   final ServiceMethod FIND_ALL_PROCESS_TYPES = new ServiceMethod(NAME, "findAllProcessTypes");
   final ServiceMethod FIND_NEWER_PROCESS_TYPES = new ServiceMethod(NAME, "findNewerProcessTypes");
   final ServiceMethod FIND_ALL_PROCESS_TYPE_IDS = new ServiceMethod(NAME, "findAllProcessTypeIds");
   final ServiceMethod FIND_PROCESS_TYPE = new ServiceMethod(NAME, "findProcessType");
   final ServiceMethod FIND_PROCESS_TYPE_BY_NAME_NAMESPACE = new ServiceMethod(NAME, "findProcessTypeByNameNamespace");
   final ServiceMethod CHANGE_OWNER_OF_PROCESS_TYPE = new ServiceMethod(NAME, "changeOwnerOfProcessType");

   final ServiceMethod CREATE_PROCESS_DEFINITION = new ServiceMethod(NAME, "createProcessDefinition");
   final ServiceMethod UPDATE_PROCESS_DEFINITION = new ServiceMethod(NAME, "updateProcessDefinition");
   final ServiceMethod DELETE_PROCESS_DEFINITIONS = new ServiceMethod(NAME, "deleteProcessDefinitions");
   /**
    * FORCE_DELETE_PROCESS_DEFINITIONS carries the string deleteProcessDefinitions2. It therefore
    * names the numbered variant of the method behind DELETE_PROCESS_DEFINITIONS.
    */
   final ServiceMethod FORCE_DELETE_PROCESS_DEFINITIONS = new ServiceMethod(NAME, "deleteProcessDefinitions2");
   final ServiceMethod FIND_PROCESS_DEFINITIONS = new ServiceMethod(NAME, "findProcessDefinitions");
   final ServiceMethod FIND_PROCESS_DEFINITION = new ServiceMethod(NAME, "findProcessDefinition");
   /**
    * Process definitions can be found by an id or by a numeric id, and the two lookups use
    * different strings.
    */
   final ServiceMethod FIND_PROCESS_DEFINITION_BY_NUMERIC_ID = new ServiceMethod(NAME, "findProcessDefinitionByNumericId");
   final ServiceMethod FIND_NEWER_PROCESS_DEFINITIONS = new ServiceMethod(NAME, "findNewerProcessDefinitions");
   final ServiceMethod FIND_ALL_PROCESS_DEFINITIONS = new ServiceMethod(NAME, "findAllProcessDefinitions");
   final ServiceMethod FIND_ALL_PROCESS_DEFINITION_IDS = new ServiceMethod(NAME, "findAllProcessDefinitionIds");
   final ServiceMethod FIND_ACTIVE_PROCESS_DEFINITION = new ServiceMethod(NAME, "findActiveProcessDefinition");
   final ServiceMethod CHANGE_OWNER_OF_PROCESS_DEFINITION = new ServiceMethod(NAME, "changeOwnerOfProcessDefinition");

   final ServiceMethod CREATE_PROCESS_INSTANCE = new ServiceMethod(NAME, "createProcessInstance");
   /**
    * CREATE_PROCESS_INSTANCE2 names createProcessInstance2, which is a separate string from
    * createProcessInstance.
    */
   final ServiceMethod CREATE_PROCESS_INSTANCE2 = new ServiceMethod(NAME, "createProcessInstance2");
   final ServiceMethod UPDATE_PROCESS_INSTANCE = new ServiceMethod(NAME, "updateProcessInstance");
   final ServiceMethod DELETE_PROCESS_INSTANCES = new ServiceMethod(NAME, "deleteProcessInstances");
   /**
    * The constant has an underscore before 2, but the string deleteProcessInstances2 has none.
    */
   final ServiceMethod DELETE_PROCESS_INSTANCES_2 = new ServiceMethod(NAME, "deleteProcessInstances2");
   /**
    * The constant name is singular, while the string deleteProcessInstancesLogically is plural.
    * The restore constant that follows does the same.
    */
   final ServiceMethod DELETE_PROCESS_INSTANCE_LOGICALLY = new ServiceMethod(NAME, "deleteProcessInstancesLogically");
   final ServiceMethod RESTORE_LOGICALLY_DELETED_PROCESS_INSTANCE = new ServiceMethod(NAME, "restoreLogicallyDeletedProcessInstances");
   final ServiceMethod FIND_PROCESS_INSTANCE = new ServiceMethod(NAME, "findProcessInstance");
   final ServiceMethod FIND_PROCESS_INSTANCE_BY_NUMERIC_ID = new ServiceMethod(NAME, "findProcessInstanceByNumericId");
   final ServiceMethod FIND_PROCESS_INSTANCES_BY_MAINOBJECT = new ServiceMethod(NAME, "findProcessInstancesByMainObject");
   final ServiceMethod FIND_ADDITIONAL_ITEMS_OF_PI = new ServiceMethod(NAME, "findAdditionalItemsOfProcessInstance");
   final ServiceMethod FIND_ADDITIONAL_ITEMS_OF_PD = new ServiceMethod(NAME, "findAdditionalItemsOfProcessDefinition");
   final ServiceMethod UPDATE_PRIMARY_PARENT_OBJECT = new ServiceMethod(NAME, "updatePrimaryParentObject");
   final ServiceMethod CHANGE_PROCESS_TYPE = new ServiceMethod(NAME, "changeProcessType");
   final ServiceMethod RESTART_PROCESS_INSTANCE = new ServiceMethod(NAME, "restartProcessInstance");
   final ServiceMethod CHANGE_OWNER_OF_PROCESS_INSTANCE = new ServiceMethod(NAME, "changeOwnerOfProcessInstance");

   final ServiceMethod CREATE_PROCESS_RELATIONSHIP = new ServiceMethod(NAME, "createProcessRelationship");
   final ServiceMethod UPDATE_PROCESS_RELATIONSHIP = new ServiceMethod(NAME, "updateProcessRelationship");
   final ServiceMethod DELETE_PROCESS_RELATIONSHIP = new ServiceMethod(NAME, "deleteProcessRelationship");
   final ServiceMethod ESTABLISH_AUTOMATIC_LINK = new ServiceMethod(NAME, "establishAutomaticLink");

   /**
    * Runtime process models have only a single find and a find-all here, with no create or update
    * constants.
    */
   final ServiceMethod FIND_RUNTIME_PROCESS_MODEL = new ServiceMethod(NAME, "findRuntimeProcessModel");
   final ServiceMethod FIND_ALL_RUNTIME_PROCESS_MODELS = new ServiceMethod(NAME, "findAllRuntimeProcessModels");

   final ServiceMethod UPDATE_RUNTIME_TASK = new ServiceMethod(NAME, "updateRuntimeTask");
   final ServiceMethod UPDATE_RUNTIME_TASK2 = new ServiceMethod(NAME, "updateRuntimeTask2");
   /**
    * FIND_ALL_RUNTIME_TASKS names findAllRuntimeTasksByProcessId. The numeric-id and parent-task
    * lookups that follow use their own strings.
    */
   final ServiceMethod FIND_ALL_RUNTIME_TASKS = new ServiceMethod(NAME, "findAllRuntimeTasksByProcessId");
   final ServiceMethod FIND_ALL_RUNTIME_TASKS_BY_NUMERIC_ID = new ServiceMethod(NAME, "findAllRuntimeTasksByNumericProcessId");
   final ServiceMethod FIND_ALL_RUNTIME_TASKS_BY_PARENT_TASK = new ServiceMethod(NAME, "findAllRuntimeTasksByParentTaskNumber");
   final ServiceMethod FIND_RUNTIME_TASK_BY_NUMERIC_ID = new ServiceMethod(NAME, "findRuntimeTaskByNumericId");
   final ServiceMethod FIND_RUNTIME_TASK_BY_TASK_NUMBER = new ServiceMethod(NAME, "findRuntimeTaskByTaskNumber");
   /**
    * The constant name adds BY_VUUID, while the method string is the bare findRuntimeTask.
    */
   final ServiceMethod FIND_RUNTIME_TASK_BY_VUUID = new ServiceMethod(NAME, "findRuntimeTask");
   final ServiceMethod FIND_BUILDTIME_TASK_BY_NUMERIC_ID = new ServiceMethod(NAME, "findBuildtimeTaskByNumericId");
   final ServiceMethod ACCEPT_TASK = new ServiceMethod(NAME, "acceptTask");
   /**
    * ACCEPT_TASK, ACCEPT_TASK_WITH_LOCK_PI and ACCEPT_TASK_WITH_LOCK_PI2 are three separate
    * strings. Choosing a constant chooses the method named.
    */
   final ServiceMethod ACCEPT_TASK_WITH_LOCK_PI = new ServiceMethod(NAME, "acceptTaskWithLockPI");
   final ServiceMethod ACCEPT_TASK_WITH_LOCK_PI2 = new ServiceMethod(NAME, "acceptTaskWithLockPI2");
   final ServiceMethod CANCEL_TASK = new ServiceMethod(NAME, "cancelTask");
   /**
    * The string is completeTaskAndJumpToAnywhere, which is longer than the constant name.
    */
   final ServiceMethod COMPLETE_TASK_JUMP_TO_ANYWHERE = new ServiceMethod(NAME, "completeTaskAndJumpToAnywhere");
   /**
    * COMPLETE_EXTENDED maps to the string completeExternal. The string, not the constant name,
    * decides which method is named.
    */
   final ServiceMethod COMPLETE_EXTENDED = new ServiceMethod(NAME, "completeExternal");
   final ServiceMethod SKIP_TASK = new ServiceMethod(NAME, "skipTask");
   final ServiceMethod RESTART_AUTOMATIC_TASK = new ServiceMethod(NAME, "restartAutomaticTask");
   final ServiceMethod JUMP_TO = new ServiceMethod(NAME, "jumpTo");
   final ServiceMethod RECALL_TASK = new ServiceMethod(NAME, "recallTask");
   final ServiceMethod FIND_POSSIBLE_DECISIONS = new ServiceMethod(NAME, "findPossibleDecisions");
   final ServiceMethod REFINE_TASK = new ServiceMethod(NAME, "refineTask");
   /**
    * The refinement constants are independent fields. Their order here expresses no required
    * sequence of calls.
    */
   final ServiceMethod PREPARE_REFINEMENT = new ServiceMethod(NAME, "prepareRefinement");
   final ServiceMethod REFINE_USE_PROCESS_TYPE = new ServiceMethod(NAME, "refineTaskUseProcessType");
   final ServiceMethod ENABLE_REFINEMENT = new ServiceMethod(NAME, "enableRefinement");
   final ServiceMethod ENABLE_REFINEMENT2 = new ServiceMethod(NAME, "enableRefinement2");
   final ServiceMethod COPY_TO_INSTANCE = new ServiceMethod(NAME, "copyToInstance");

   final ServiceMethod CREATE_WORKBASKET = new ServiceMethod(NAME, "createWorkbasket");
   /**
    * Logical and physical deletion of workbaskets are two distinct method strings.
    */
   final ServiceMethod DELETE_WORKBASKETS_LOGICALLY = new ServiceMethod(NAME, "deleteWorkbasketsLogically");
   final ServiceMethod DELETE_WORKBASKETS_PHYSICALLY = new ServiceMethod(NAME, "deleteWorkbasketsPhysically");
   final ServiceMethod FIND_ALL_WORKBASKETS = new ServiceMethod(NAME, "findAllWorkbaskets");
   final ServiceMethod SEARCH_WORKBASKETS = new ServiceMethod(NAME, "searchWorkbaskets");
   final ServiceMethod FIND_ALL_WORKBASKET_IDS = new ServiceMethod(NAME, "findAllWorkbasketIds");
   final ServiceMethod FIND_NEWER_WORKBASKETS = new ServiceMethod(NAME, "findNewerWorkbaskets");
   final ServiceMethod FIND_ALL_WORKBASKETINFOS = new ServiceMethod(NAME, "findAllWorkbasketInfos");
   final ServiceMethod FIND_NEWER_WORKBASKETINFOS = new ServiceMethod(NAME, "findNewerWorkbasketInfos");
   final ServiceMethod FIND_WORKBASKET = new ServiceMethod(NAME, "findWorkbasket");
   /**
    * The string ends in AssociatedOrgaElement without the Id that appears in the constant name.
    */
   final ServiceMethod FIND_WORKBASKET_BY_ASSOCIATED_ORGA_ELEMENT_ID = new ServiceMethod(NAME, "findWorkbasketByAssociatedOrgaElement");
   final ServiceMethod UPDATE_WORKBASKET = new ServiceMethod(NAME, "updateWorkbasket");
   final ServiceMethod QUERY_WORKBASKET = new ServiceMethod(NAME, "queryWorkbasket");
   final ServiceMethod COUNT_TASKS = new ServiceMethod(NAME, "countTasks");
   final ServiceMethod GET_MY_WORKBASKET_IDS = new ServiceMethod(NAME, "getMyWorkbasketIds");
   final ServiceMethod GET_ACCESSIBLE_WORKBASKET_IDS = new ServiceMethod(NAME, "getAccessibleWorkbasketIds");
   final ServiceMethod CHANGE_OWNER_OF_WORKBASKET = new ServiceMethod(NAME, "changeOwnerOfWorkbasket");

   final ServiceMethod CREATE_RECEIVER_DEFINITION = new ServiceMethod(NAME, "createReceiverDefinition");
   final ServiceMethod UPDATE_RECEIVER_DEFINITION = new ServiceMethod(NAME, "updateReceiverDefinition");
   /**
    * UNACCEPT_TASK sits among the receiver definition constants, but its position has no effect
    * because it pairs with the same NAME as every other constant.
    */
   final ServiceMethod UNACCEPT_TASK = new ServiceMethod(NAME, "unacceptTask");
   final ServiceMethod DELETE_RECEIVER_DEFINITIONS = new ServiceMethod(NAME, "deleteReceiverDefinitions");
   final ServiceMethod FIND_RECEIVER_DEFINITION = new ServiceMethod(NAME, "findReceiverDefinition");
   final ServiceMethod FIND_NEWER_RECEIVER_DEFINITIONS = new ServiceMethod(NAME, "findNewerReceiverDefinitions");
   final ServiceMethod FIND_ALL_RECEIVER_DEFINITIONS = new ServiceMethod(NAME, "findAllReceiverDefinitions");
   final ServiceMethod FIND_ALL_RECEIVER_DEFINITION_IDS = new ServiceMethod(NAME, "findAllReceiverDefinitionIds");
   final ServiceMethod FIND_RECEIVER_DEFINITION_BY_NAME_NAMESPACE = new ServiceMethod(NAME, "findReceiverDefinitionByNameNamespace");
   final ServiceMethod CHANGE_OWNER_OF_RECEIVER_DEFINITION = new ServiceMethod(NAME, "changeOwnerOfReceiverDefinition");

   /**
    * The decision definition block repeats the create, update, delete, find and change-owner
    * shape.
    */
   final ServiceMethod CREATE_DECISION_DEFINITION = new ServiceMethod(NAME, "createDecisionDefinition");
   final ServiceMethod UPDATE_DECISION_DEFINITION = new ServiceMethod(NAME, "updateDecisionDefinition");
   final ServiceMethod DELETE_DECISION_DEFINITIONS = new ServiceMethod(NAME, "deleteDecisionDefinitions");
   final ServiceMethod FIND_ALL_DECISION_DEFINITIONS = new ServiceMethod(NAME, "findAllDecisionDefinitions");
   final ServiceMethod FIND_ALL_DECISION_DEFINITION_IDS = new ServiceMethod(NAME, "findAllDecisionDefinitionIds");
   final ServiceMethod FIND_DECISION_DEFINITION = new ServiceMethod(NAME, "findDecisionDefinition");
   final ServiceMethod FIND_DECISION_DEFINITION_BY_NAME_NAMESPACE = new ServiceMethod(NAME, "findDecisionDefinitionByNameNamespace");
   /**
    * The constant name is singular, while the string findNewerDecisionDefinitions is plural.
    */
   final ServiceMethod FIND_NEWER_DECISION_DEFINITION = new ServiceMethod(NAME, "findNewerDecisionDefinitions");
   final ServiceMethod CHANGE_OWNER_OF_DECISION_DEFINITION = new ServiceMethod(NAME, "changeOwnerOfDecisionDefinition");
   
   final ServiceMethod ACQUIRE_LOCK = new ServiceMethod(NAME, "acquireLock");
   /**
    * ACQUIRE_LOCK and ACQUIRE_LOCK2 name two methods, while RELEASE_LOCK has a single entry.
    */
   final ServiceMethod ACQUIRE_LOCK2 = new ServiceMethod(NAME, "acquireLock2");
   final ServiceMethod RELEASE_LOCK = new ServiceMethod(NAME, "releaseLock");

   final ServiceMethod RESOLVE_RECEIVERS = new ServiceMethod(NAME, "resolveReceivers");
   final ServiceMethod EVALUATE_FUNCTIONS = new ServiceMethod(NAME, "evaluateFunctions");
   /**
    * Type-level rights come as a single lookup and as the getAll form on the next line, and each
    * has its own string.
    */
   final ServiceMethod GET_EFFECTIVE_TYPE_LEVEL_PROCESS_RIGHTS = new ServiceMethod(NAME, "getEffectiveTypeLevelProcessRights");
   final ServiceMethod GET_ALL_EFFECTIVE_TYPE_LEVEL_PROCESS_RIGHTS = new ServiceMethod(NAME, "getAllEffectiveTypeLevelProcessRights");
   final ServiceMethod GET_EFFECTIVE_TASK_RIGHTS = new ServiceMethod(NAME, "getEffectiveTaskRights");
   final ServiceMethod CHECK_WRITE_ACCESS_IN_PROCESS_CONTEXT = new ServiceMethod(NAME, "checkWriteAccessInProcessContext");

   /**
    * Configuration has only a get and an update constant, with no create, delete or find.
    */
   final ServiceMethod GET_CONFIGURATION = new ServiceMethod(NAME, "getConfiguration");
   final ServiceMethod UPDATE_CONFIGURATION = new ServiceMethod(NAME, "updateConfiguration");

   /**
    * The two validation strings, validateBuildtimeProcessModel and validateRefinement, name
    * separate methods.
    */
   final ServiceMethod VALIDATE_BUILDTIME_PROCESS_MODEL = new ServiceMethod(NAME, "validateBuildtimeProcessModel");
   final ServiceMethod VALIDATE_REFINEMENT = new ServiceMethod(NAME, "validateRefinement");

   final ServiceMethod CREATE_PROCESS_TEMPLATE = new ServiceMethod(NAME, "createProcessTemplate");
   final ServiceMethod UPDATE_PROCESS_TEMPLATE = new ServiceMethod(NAME, "updateProcessTemplate");
   final ServiceMethod DELETE_PROCESS_TEMPLATES = new ServiceMethod(NAME, "deleteProcessTemplates");
   final ServiceMethod FIND_PROCESS_TEMPLATE = new ServiceMethod(NAME, "findProcessTemplate");
   /**
    * FIND_PROCESS_TEMPLATES uses a plural find without All, unlike findAllProcessDefinitions.
    */
   final ServiceMethod FIND_PROCESS_TEMPLATES = new ServiceMethod(NAME, "findProcessTemplates");
   final ServiceMethod CHANGE_OWNER_OF_PROCESS_TEMPLATE = new ServiceMethod(NAME, "changeOwnerOfProcessTemplate");

   /**
    * The job strings use uppercase BPMN2, as in findBPMN2Jobs, unlike isBpmn2Supported near the
    * top. Keep the exact case of each string when editing.
    */
   final ServiceMethod FIND_BPMN2_JOBS = new ServiceMethod(NAME, "findBPMN2Jobs");
   final ServiceMethod COUNT_BPMN2_JOBS = new ServiceMethod(NAME, "countBPMN2Jobs");
   final ServiceMethod FIND_BPMN2_JOB_BY_ID = new ServiceMethod(NAME, "findBPMN2JobById");
   final ServiceMethod RESTART_ALL_FAILED_BPMN2_JOBS = new ServiceMethod(NAME, "restartAllFailedBPMN2Jobs");
   /**
    * The constant drops the underscore before JOBS. Its string restartFailedBPMN2Jobs differs from
    * restartAllFailedBPMN2Jobs only by the word All.
    */
   final ServiceMethod RESTART_FAILED_BPMN2JOBS = new ServiceMethod(NAME, "restartFailedBPMN2Jobs");
}
