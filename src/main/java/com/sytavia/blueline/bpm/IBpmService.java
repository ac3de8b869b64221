/*
 * Entry point for BPM work: it looks up process types, process and task definitions, decision, DMN
 * and receiver definitions, displays and workbaskets. It creates process instances, decisions,
 * receivers and workbaskets, finds instances and tasks by string or numeric ID, and locks
 * instances. Receivers come from createReceivers or from receiver() on a definition and go into
 * resolveReceivers, which yields workbaskets. Nested interfaces form fluent chains: a process
 * instance builder, a task completer whose selectors all lead back to the same select methods, and
 * a numbered process template builder.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.metaDataComponents.INamespace;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Bpm service in the Blueline API.
 */
public interface IBpmService {

	IBpmService.IProcessTemplateFinder buildProcessTemplateFinder();

	/**
	 * Starts the numbered template builder chain. copyFrom on IProcessTemplateBuilder1 takes a
	 * task definition and yields IProcessTemplateBuilder2, whose setProcessType yields
	 * IProcessTemplateBuilder3. In that chain, IProcessTemplateBuilder6.build is the step that
	 * returns an IProcessTemplate.
	 */
	IBpmService.IProcessTemplateBuilder1 buildProcessTemplateObject();

	/**
	 * Every filter is a Set, so one call can cover several workbaskets, databases, task statuses,
	 * reminder statuses and process types at once. Results come back as a List of ITaskCount.
	 */
	List<ITaskCount> countTasks(Set<String> workbasketIDs, Set<String> databaseIDs, Set<TaskStatus> taskStatuses, Set<ReminderStatus> reminderStatuses, Set<String> processTypeIDs);

	IDecisionDefinition createDecisionDefinitionObject(INamespace namespace, String name, String code);

	/**
	 * An IDecision comes either from an IPossibleDecision, as listed by
	 * ITask.findPossibleDecisions, or from a decision code plus a decision definition ID. Either
	 * result can be passed to ITask.complete(IDecision).
	 */
	IDecision createDecisionObject(IPossibleDecision possibleDecision);

	IDecision createDecisionObject(String decisionCode, String decisionDefinitionId);

	/**
	 * Unlike createProcessInstanceObject, this takes the historicaProcessInstanceID and three
	 * caller-supplied Date values for instance, creation and modification.
	 */
	IProcessInstance createMigratedProcessInstanceObject(IProcessType processType, IDatabase database, long historicaProcessInstanceID, Date instanceDate, Date creationDate, Date modificationDate);

	/**
	 * The overloads grow one parameter at a time: process type; then database and root task
	 * workbasket; then startup workbasket; then failOnReceiverEvaluationError; then
	 * returnAllTasksAndModels. IProcessInstanceBuilder offers the same inputs except the last and
	 * switches the flag off through disableFailOnReceiverEvaluationError.
	 */
	IProcessInstance createProcessInstanceObject(IProcessType processType);

	IProcessInstance createProcessInstanceObject(IProcessType processType, IDatabase database, IWorkbasket rootTaskWorkbasket);

	IProcessInstance createProcessInstanceObject(IProcessType processType, IDatabase database, IWorkbasket rootTaskWorkbasket, IWorkbasket startupWorkbasket);

	IProcessInstance createProcessInstanceObject(IProcessType processType, IDatabase database, IWorkbasket rootTaskWorkbasket, IWorkbasket startupWorkbasket, boolean failOnReceiverEvaluationError);

	IProcessInstance createProcessInstanceObject(IProcessType processType, IDatabase database, IWorkbasket rootTaskWorkbasket, IWorkbasket startupWorkbasket, boolean failOnReceiverEvaluationError, boolean returnAllTasksAndModels);

	IReceiverDefinition createReceiverDefinitionObject(INamespace namespace, String name);

	/**
	 * Five overloads wrap a workbasket, an orga element, an agent definition, a receiver
	 * definition or a DMN definition into IReceivers. resolveReceivers turns any of them into a
	 * Set of IWorkbasket.
	 */
	IReceivers createReceivers(IWorkbasket workbasket);

	IReceivers createReceivers(IOrgaElement orgaElement);

	IReceivers createReceivers(IAgentDefinition agentDefinition);

	IReceivers createReceivers(IReceiverDefinition receiverDefinition);

	IReceivers createReceivers(IDmnDefinition dmnDefinition);

	/**
	 * selectBpmDatabase, selectProcessInstance and selectTask return interfaces that all extend
	 * ITaskCompleterMediator, and through it ITaskCompleterMediatorBase. Each result therefore
	 * offers the same three select methods again, so the calls chain in any order.
	 */
	IBpmService.ITaskCompleter createTaskCompleter();

	IWorkbasket createWorkbasketObject(IOrgaElement orgaElement);

	void disableLoadingRuntimeModelsAutomatically();

	void enableLoadingRuntimeModelsAutomatically();

	String extractSednaRepositoryId(IDocumentID documentID);

	String extractSednaTaskId(IDocumentID documentID);

	/**
	 * Instances are found by string ID or by a referencing ITask. Each form has variants with a
	 * single TaskStatus or a Set of them, and the same status variants recur in
	 * findProcessInstanceByNumericID.
	 */
	IProcessInstance findProcessInstance(String id);

	IProcessInstance findProcessInstance(ITask referencingTask);

	IProcessInstance findProcessInstance(String id, TaskStatus taskStatus);

	IProcessInstance findProcessInstance(String id, Set<TaskStatus> taskStatuses);

	IProcessInstance findProcessInstance(ITask referencingTask, TaskStatus taskStatus);

	IProcessInstance findProcessInstance(ITask referencingTask, Set<TaskStatus> taskStatuses);

	/**
	 * Numeric lookups of process instances and tasks need an IBpmDatabase next to the long ID,
	 * whereas findTaskDefinitionByNumericID takes the long alone.
	 */
	IProcessInstance findProcessInstanceByNumericID(long numericID, IBpmDatabase bpmDatabase);

	IProcessInstance findProcessInstanceByNumericID(long numericID, IBpmDatabase bpmDatabase, TaskStatus taskStatus);

	IProcessInstance findProcessInstanceByNumericID(long numericID, IBpmDatabase bpmDatabase, Set<TaskStatus> taskStatuses);

	IProcessTemplate findProcessTemplate(String id);

	ITask findTask(String taskID);

	ITask findTaskByNumericID(long numericTaskID, IBpmDatabase bpmDatabase);

	ITaskDefinition findTaskDefinition(String id);

	ITaskDefinition findTaskDefinitionByNumericID(long numericID);

	IDecisionDefinition getDecisionDefinition(String id);

	IDecisionDefinition getDecisionDefinitionByName(String name);

	List<IDecisionDefinition> getDecisionDefinitions();

	IDmnDefinition getDmnDefinition(String id);

	IProcessDefinition getProcessDefinition(String id);

	IProcessDisplay getProcessDisplay(String id);

	IProcessDisplay getProcessDisplayByName(String name);

	List<IProcessDisplay> getProcessDisplays();

	IProcessType getProcessType(String id);

	IProcessType getProcessTypeByName(String name);

	List<IProcessType> getProcessTypes();

	IReceiverDefinition getReceiverDefinition(String id);

	IReceiverDefinition getReceiverDefinitionByName(String name);

	List<IReceiverDefinition> getReceiverDefinitions();

	IWorkbasket getSystemWorkbasket();

	IWorkbasket getWorkbasket(String id);

	IWorkbasket getWorkbasketByAssociatedOrgaElement(IOrgaElement orgaElement);

	IWorkbasketContentViewDefinition getWorkbasketContentViewDefinition(String id);

	List<IWorkbasket> getWorkbaskets();

	/**
	 * The includeSystemWorkbasket flag lets the caller choose whether the list holds the
	 * workbasket that getSystemWorkbasket returns.
	 */
	List<IWorkbasket> getWorkbaskets(boolean includeSystemWorkbasket);

	boolean isLoadingRuntimeModelsAutomaticallyEnabled();

	boolean isSupported();

	/**
	 * A lock can be taken through the instance or through an ITask. IProcessInstance.lock and
	 * ITask.lock return the same IProcessInstanceLockInfo type, which exposes getOwnerID and
	 * isForeign.
	 */
	IProcessInstanceLockInfo lockProcessInstance(IProcessInstance processInstance);

	IProcessInstanceLockInfo lockProcessInstance(ITask task);

	void reinitDecisionDefinitionsCache();

	void reinitDmnDefinitionsCache();

	void reinitProcessAndTaskDefinitionsCache();

	void reinitProcessTypesCache();

	void reinitReceiverDefinitionsCache();

	void reinitWorkbasketsCache();

	Set<IWorkbasket> resolveReceivers(IReceivers receiver);

	Set<IWorkbasket> resolveReceivers(IReceivers receiver, ITask contextTask);

	/**
	 * Process instance object creator in the Blueline API.
	 */
	public interface IProcessInstanceObjectCreator {

		/**
		 * This is the only method of this interface, and the process type is the step that yields
		 * the IProcessInstanceBuilder.
		 */
		IBpmService.IProcessInstanceBuilder setProcessType(IProcessType processType);
	}

	/**
	 * Process instance builder in the Blueline API.
	 */
	public interface IProcessInstanceBuilder {

		IProcessInstance build();

		IBpmService.IProcessInstanceBuilder disableFailOnReceiverEvaluationError();

		/**
		 * Each setter returns the builder, so calls chain until build produces the
		 * IProcessInstance. This setter takes an IBpmDatabase, whereas the
		 * createProcessInstanceObject overloads take a plain IDatabase.
		 */
		IBpmService.IProcessInstanceBuilder setBpmDatabase(IBpmDatabase bpmDatabase);

		IBpmService.IProcessInstanceBuilder setRootTaskWorkbasket(IWorkbasket rootTaskWorkbasket);

		IBpmService.IProcessInstanceBuilder setStartupWorkbasket(IWorkbasket startupWorkbasket);
	}

	/**
	 * Process template finder in the Blueline API.
	 */
	public interface IProcessTemplateFinder {
	}

	/**
	 * Task completer mediator base in the Blueline API.
	 */
	public interface ITaskCompleterMediatorBase {

		IBpmService.ITaskCompleterBpmDatabaseSelector selectBpmDatabase();

		IBpmService.ITaskCompleterProcessInstanceSelector selectProcessInstance();

		IBpmService.ITaskCompleterTaskSearcher selectTask();
	}

	/**
	 * Task completer in the Blueline API.
	 */
	public interface ITaskCompleter extends IBpmService.ITaskCompleterMediatorBase {
	}

	/**
	 * Task completer mediator in the Blueline API.
	 */
	public interface ITaskCompleterMediator extends IBpmService.ITaskCompleter {
	}

	/**
	 * Task completer bpm database selector in the Blueline API.
	 */
	public interface ITaskCompleterBpmDatabaseSelector extends IBpmService.ITaskCompleterMediator {
	}

	/**
	 * Task completer process instance selector in the Blueline API.
	 */
	public interface ITaskCompleterProcessInstanceSelector extends IBpmService.ITaskCompleterMediator {
	}

	/**
	 * Task completer completion in the Blueline API.
	 */
	public interface ITaskCompleterCompletion extends IBpmService.ITaskCompleterMediator {
	}

	/**
	 * Task completer task searcher in the Blueline API.
	 */
	public interface ITaskCompleterTaskSearcher extends IBpmService.ITaskCompleterMediator {
	}

	/**
	 * Task completer completion modifier in the Blueline API.
	 */
	public interface ITaskCompleterCompletionModifier extends IBpmService.ITaskCompleterMediator {
	}

	/**
	 * Process template builder1 in the Blueline API.
	 */
	public interface IProcessTemplateBuilder1 {

		IBpmService.IProcessTemplateBuilder2 copyFrom(ITaskDefinition copyFromTaskDefinition);
	}

	/**
	 * Process template builder2 in the Blueline API.
	 */
	public interface IProcessTemplateBuilder2 {

		IBpmService.IProcessTemplateBuilder3 setProcessType(IProcessType processType);
	}

	/**
	 * Process template builder3 in the Blueline API.
	 */
	public interface IProcessTemplateBuilder3 {
	}

	/**
	 * Process template builder4 in the Blueline API.
	 */
	public interface IProcessTemplateBuilder4 {
	}

	/**
	 * Process template builder5 in the Blueline API.
	 */
	public interface IProcessTemplateBuilder5 {
	}

	/**
	 * Process template builder6 in the Blueline API.
	 */
	public interface IProcessTemplateBuilder6 {

		/**
		 * CreateProcessTemplateException extends RuntimeException, so the compiler does not force
		 * callers to catch it.
		 */
		IProcessTemplate build() throws CreateProcessTemplateException;
	}
}
