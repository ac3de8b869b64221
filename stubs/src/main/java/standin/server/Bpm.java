package standin.server;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.base.instance.QueryTrashBehaviour;
import com.sytavia.sedna.base.schema.SchemaMetaType;
import com.sytavia.sedna.base.workflow.DecisionReferenceType;
import com.sytavia.sedna.base.workflow.ProcessDefinitionStatus;
import com.sytavia.sedna.base.workflow.ProcessMetaType;
import com.sytavia.sedna.base.workflow.ReceiverType;
import com.sytavia.sedna.base.workflow.TaskStatus;
import com.sytavia.sedna.base.workflow.ValidationTargetType;
import com.sytavia.sedna.services.transfer.xf.types.AbstractProcessModelData;
import com.sytavia.sedna.services.transfer.xf.types.ActorDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.BPMNModelData;
import com.sytavia.sedna.services.transfer.xf.types.BuildtimeTaskData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityVersionData;
import com.sytavia.sedna.services.transfer.xf.types.DecisionDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DecisionReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.DependencyModelData;
import com.sytavia.sedna.services.transfer.xf.types.DependencyTransitionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.OrganizationalElementReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.PossibleDecisionResultData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceLockData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessModelData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTemplateData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTemplateSearchTermsData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiverDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiversData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipElementData;
import com.sytavia.sedna.services.transfer.xf.types.RepositoryWorkbasketAssignmentsData;
import com.sytavia.sedna.services.transfer.xf.types.ResolvableOrganizationalElementData;
import com.sytavia.sedna.services.transfer.xf.types.RuntimeTaskData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.StatechartModelData;
import com.sytavia.sedna.services.transfer.xf.types.StatechartTransitionData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.types.TransitionData;
import com.sytavia.sedna.services.transfer.xf.types.ValidationResultData;
import com.sytavia.sedna.services.transfer.xf.types.ValidationTargetData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketQueryTermsData;
import com.sytavia.sedna.services.transfer.xf.types.WorkflowRuntimeRepositoryData;
import com.sytavia.sedna.services.transfer.xf.ws.BpmServiceWS;
import com.sytavia.sedna.services.workflow.WorkflowServiceErrorCode;
import com.sytavia.sedna.services.workflow.WorkflowValidationErrorCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * The workflow of the stand-in for the server (used for tests and trials): process definitions
 * activated at their activation date, process instances started from the active definition of
 * their type (on a main object), and their tasks moving through their states. A task that owns a
 * model waits for the tasks of its model, whose first tasks (no incoming transition) start with it;
 * a finished task starts its successors: in a statechart those whose transitions carry the decision
 * it was completed with (or none), in a dependency model those whose predecessors have all
 * finished. A model with no running task left completes its owner; its tasks never reached are
 * ignored. A started task is ready in the workbasket of its receivers; only a receiver (the
 * workbasket's organisational element or one it is accessible by: the session's user or role)
 * accepts and completes it. Process instances are locked for one session (another session is
 * answered with the foreign lock), deleted logically (trash), restored and deleted.
 * <p>
 * A client's instance may bring its own tasks: a root task of a type that follows a definition
 * stands for the definition's root and gets its model. Tasks are answered side by side, each with
 * its number and its parent's, the models only when asked for; a task's id is the instance's and
 * its number. The relationships sent with an instance are stored with the instance as their
 * source. Changes of an instance and its tasks leave the workflow state alone. Receivers resolve to
 * workbaskets (a receiver definition to its workbaskets and those of its organisational elements);
 * a refinement is validated for cycles of its dependency models. Process templates are found by
 * their process type, code and whether they are active.
 */
final class Bpm {
  private static final String SYSTEM_WORKBASKET_ID = "00000029-0020-9000-0000-000000000001";
  private final Store store;
  private final Set<String> trash = new HashSet<>();
  /** The lock of a locked process instance: the lock's id and the session that holds it. */
  private final Map<String, String[]> locks = new HashMap<>();
  private long numbers;

  Bpm(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    final Class<?> b = BpmServiceWS.class;
    // the system workbasket (of no organisational element): the server's own
    final WorkbasketData system = new WorkbasketData();
    system.setId(SYSTEM_WORKBASKET_ID);
    system.setActive(true);
    system.setVisible(true);
    system.setVersions(new CompoundEntityVersionData[] {new CompoundEntityVersionData()});
    Dtos.prepareNew(system, null, new Date());
    store.put(system.getId(), system);
    // the workbasket assignments of each workflow runtime repository (listed by the generic find
    // operations): no operation restricts a repository to some workbaskets, so each is open to all
    store.onPut(object -> {
      if (!(object instanceof WorkflowRuntimeRepositoryData)) return;
      final String key = "workbaskets of " + ((WorkflowRuntimeRepositoryData) object).getId();
      if (store.find(key) != null) return;
      final RepositoryWorkbasketAssignmentsData assignments = new RepositoryWorkbasketAssignmentsData();
      assignments.setRepositoryId(((WorkflowRuntimeRepositoryData) object).getId());
      assignments.setUnrestricted(true);
      Dtos.prepareNew(assignments, null, new Date());
      store.put(key, assignments);
    });
    // asked with the customer's name (not a ticket): the workflow is offered, BPMN models are not
    dispatcher.register(b, "isBpmSupported", call -> true);
    dispatcher.register(b, "isBpmn2Supported", call -> false);
    dispatcher.registerForSession(b, "createProcessDefinition", call -> {
      final ProcessDefinitionData definition = (ProcessDefinitionData) call.args[1];
      if (definition.getStatus() == null) definition.setStatus(ProcessDefinitionStatus.DRAFT);
      definition.setNumericId(++numbers);
      for (final BuildtimeTaskData task : tasks(definition.getTasks())) {
        task.setNumericTaskId(++numbers);
      }
      Dtos.prepareNew(definition, call.session.userId, new Date());
      for (final BuildtimeTaskData task : tasks(definition.getTasks())) {
        task.setProcessId(definition.getId());
      }
      store.put(definition.getId(), definition);
      return new ProcessDefinitionData[] {definition};
    });
    dispatcher.registerForSession(b, "findActiveProcessDefinition", call -> active(call.string(1)));
    // by process type or namespace, optionally by status
    dispatcher.registerForSession(b, "findProcessDefinitions", call -> {
      activate();
      return store.all(ProcessDefinitionData.class).stream()
          .filter(d -> (call.string(1).equals(d.getInformationObjectTypeId()) || store.find(d.getInformationObjectTypeId()) instanceof ProcessTypeData
              && call.string(1).equals(((ProcessTypeData) store.find(d.getInformationObjectTypeId())).getNamespaceId()))
              && (call.args[2] == null || call.args[2] == d.getStatus()))
          .toArray(ProcessDefinitionData[]::new);
    });
    // by process type, code and whether active (each term unset matches all); the terms the
    // stand-in does not evaluate (owner, visibility, scope, root task code, statement) are refused
    dispatcher.registerForSession(b, "findProcessTemplates", call -> {
      final ProcessTemplateSearchTermsData terms = call.args[1] != null ? (ProcessTemplateSearchTermsData) call.args[1] : new ProcessTemplateSearchTermsData();
      if (terms.getUserId() != null || terms.getVisibility() != null || terms.getScope() != null || terms.getRootTaskCode() != null
          || terms.getCqlQuery() != null) {
        throw Faults.notOffered(call.name() + " by owner, visibility, scope, root task code or statement");
      }
      return store.all(ProcessTemplateData.class).stream()
          .filter(t -> (terms.getProcessTypeId() == null || terms.getProcessTypeId().equals(t.getInformationObjectTypeId()))
              && (terms.getTemplateCode() == null || terms.getTemplateCode().equals(t.getCode()))
              && (terms.getActive() == null || terms.getActive() == t.isActive()))
          .toList();
    });
    // the instance, the receivers of its first tasks, whether they replace the receivers the tasks name
    dispatcher.registerForSession(b, "createProcessInstance",
        call -> start(call, (ProcessInstanceData) call.args[1], (ReceiversData) call.args[2], (Boolean) call.args[3]));
    // the same with another main object (if given) before the flags
    dispatcher.registerForSession(b, "createProcessInstance2", call -> {
      final ProcessInstanceData pi = (ProcessInstanceData) call.args[1];
      if (call.args[3] != null) pi.setMainObjectId(call.string(3));
      return start(call, pi, (ReceiversData) call.args[2], (Boolean) call.args[4]);
    });
    // the main object, then whether instances in the trash are wanted too, only or not
    dispatcher.registerForSession(b, "findProcessInstancesByMainObject", call -> result(store.all(ProcessInstanceData.class).stream()
        .filter(pi -> call.string(1).equals(pi.getMainObjectId()) && (call.args[2] == QueryTrashBehaviour.ANY_OBJECTS
            || trash.contains(pi.getId()) == (call.args[2] == QueryTrashBehaviour.ONLY_DELETED_OBJECTS)))
        .map(pi -> view(pi, null, -1)).toArray()));
    // the repository, the instance, the task of the view, the task states wanted
    dispatcher.registerForSession(b, "findProcessInstance", call -> {
      final ProcessInstanceData pi = instance(call.string(2));
      @SuppressWarnings("unchecked")
      final Set<TaskStatus> statuses = (Set<TaskStatus>) call.args[4];
      return view(pi, statuses, index(pi, (Long) call.args[3]));
    });
    // the repository, the instance and the task of the view: all tasks with all their models
    dispatcher.registerForSession(b, "findAllRuntimeProcessModels", call -> {
      final ProcessInstanceData pi = instance(call.string(2));
      return view(pi, null, index(pi, (Long) call.args[3]), true);
    });
    // the repository, then the task's id (or its VUUID)
    dispatcher.registerForSession(b, "findRuntimeTask", call -> {
      for (final ProcessInstanceData pi : store.all(ProcessInstanceData.class)) {
        for (int i = 0; i < pi.getTasks().length && !trash.contains(pi.getId()); i++) {
          if (call.string(2).equals(pi.getTasks()[i].getTaskId()) || call.string(2).equals(pi.getTasks()[i].getVUUID())) return view(pi, null, i);
        }
      }
      throw Faults.unknownId(call.string(2));
    });
    // the repository, then the task's numeric id
    dispatcher.registerForSession(b, "findRuntimeTaskByNumericId", call -> {
      final ProcessInstanceData pi = instanceOfTask((Long) call.args[2]);
      return view(pi, null, index(pi, (Long) call.args[2]));
    });
    dispatcher.registerForSession(b, "findBuildtimeTaskByNumericId", call -> {
      for (final ProcessDefinitionData definition : store.all(ProcessDefinitionData.class)) {
        for (final BuildtimeTaskData task : tasks(definition.getTasks())) {
          if (task.getNumericTaskId() == (Long) call.args[1]) return task;
        }
      }
      throw Faults.fault("ElementNotExists", SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_ID, "There is no task with the ID '" + call.args[1] + "'.",
          String.valueOf(call.args[1]));
    });
    // what a client may change of an instance and its tasks; the relationships sent with it
    dispatcher.registerForSession(b, "updateProcessInstance", call -> {
      final ProcessInstanceData sent = (ProcessInstanceData) call.args[1];
      final ProcessInstanceData pi = unlocked(call, instance(sent.getId()));
      final RelationshipData[] links = sent.getRelationships();
      final RuntimeTaskData[] tasks = sent.getTasks();
      sent.setRelationships(null);
      sent.setTasks(null);
      sent.setModels(null);
      Dtos.merge(pi, sent, call.session.userId, new Date());
      // the relationships live in the store, not with the instance
      pi.setRelationshipsInitialized(false);
      for (final RuntimeTaskData task : tasks == null ? new RuntimeTaskData[0] : tasks) {
        change(pi, task, call.session.userId);
      }
      pi.setTechnicalModificationDate(pi.getModificationDate());
      pi.setLogicalModificationDate(pi.getModificationDate());
      return links(call, pi, links, view(pi, null, -1));
    });
    dispatcher.registerForSession(b, "updateRuntimeTask2", call -> {
      final RuntimeTaskData task = (RuntimeTaskData) call.args[1];
      final ProcessInstanceData pi = unlocked(call, instanceOfTask(task.getNumericTaskId()));
      change(pi, task, call.session.userId);
      pi.setTechnicalModificationDate(pi.getTasks()[index(pi, task.getNumericTaskId())].getModificationDate());
      return view(pi, null, index(pi, task.getNumericTaskId()));
    });
    // every task of the instance, each a hit of its own
    dispatcher.registerForSession(b, "findAllRuntimeTasksByProcessId", call -> {
      final ProcessInstanceData pi = instance(call.string(2));
      final List<Object> hits = new ArrayList<>();
      for (int i = 0; i < pi.getTasks().length; i++) {
        hits.add(view(pi, null, i));
      }
      return result(hits.toArray());
    });
    dispatcher.registerForSession(b, "findPossibleDecisions", call -> {
      final ProcessInstanceData pi = instanceOfTask((Long) call.args[2]);
      final List<PossibleDecisionResultData> decisions = new ArrayList<>();
      for (final String decisionId : new TreeSet<>(decisionIds(pi, index(pi, (Long) call.args[2])))) {
        final PossibleDecisionResultData decision = new PossibleDecisionResultData();
        decision.setDecisionReference(decision(decisionId));
        decision.setReceiverSpecificationAllowed(true);
        decisions.add(decision);
      }
      return decisions.toArray(new PossibleDecisionResultData[0]);
    });
    // the task's repository, its numeric id and its modification date follow the ticket
    dispatcher.registerForSession(b, "acceptTask", call -> task(call, (pi, i, task) -> {
      if (task.getTaskStatus() == TaskStatus.ACTIVE) throw refused(WorkflowServiceErrorCode.TASK_ALREADY_ACCEPTED, "The task is accepted already.");
      if (task.getTaskStatus() != TaskStatus.READY) throw refused(WorkflowServiceErrorCode.TASK_NOT_READY, "The task is not ready.");
      receiver(call, task);
      task.setTaskStatus(TaskStatus.ACTIVE);
      task.setAcceptedByUserId(call.session.userId);
      task.setAcceptedAt(new Date());
    }));
    // then the decision, the receivers of the next tasks (one or an array) and a comment
    for (final String complete : new String[] {"completeTask", "completeTask2"}) {
      dispatcher.registerForSession(b, complete, call -> task(call, (pi, i, task) -> {
        if (task.getTaskStatus() != TaskStatus.READY && task.getTaskStatus() != TaskStatus.ACTIVE) {
          throw refused(WorkflowServiceErrorCode.TASK_NOT_RUNNING, "The task is not running.");
        }
        if (task.getTaskStatus() == TaskStatus.ACTIVE && !call.session.userId.equals(task.getAcceptedByUserId())) {
          throw refused(WorkflowServiceErrorCode.COMPLETION_NOT_ALLOWED, "The task is accepted by another user.");
        }
        receiver(call, task);
        final DecisionReferenceData decision = (DecisionReferenceData) call.args[4];
        final String decisionId = decision == null || decision.getDecisionReferenceType() != DecisionReferenceType.DECISION_DEFINITION_ID ? null
            : decision.getDecision();
        final AbstractProcessModelData model = containing(pi, i);
        if (model instanceof StatechartModelData && transitions(model).stream().anyMatch(t -> t.getSourceTaskIndex() == i)
            && transitions(model).stream().noneMatch(t -> t.getSourceTaskIndex() == i && carries(t, decisionId))) {
          throw refused(WorkflowServiceErrorCode.INVALID_DECISION_ON_COMPLETION, "No transition of the task carries the decision it is completed with.");
        }
        task.setTaskStatus(TaskStatus.COMPLETED);
        task.setDecisionDefinitionId(decisionId);
        task.setDecisionCode(decisionId == null ? null : store.get(decisionId, DecisionDefinitionData.class).getDecisionCode());
        task.setFinishedByUserId(call.session.userId);
        task.setFinishedAt(new Date());
        task.setUserInfo((String) call.args[6]);
        finished(pi, i, decisionId, one(call.args[5]));
      }));
    }
    // then the new receivers (one or an array)
    for (final String assign : new String[] {"assignTask", "assignTask2"}) {
      dispatcher.registerForSession(b, assign, call -> task(call, (pi, i, task) -> {
        if (task.getTaskStatus() == null || task.getTaskStatus().group != TaskStatus.Group.RUNNING || task.getTaskStatus() == TaskStatus.WAITING_FOR_SUBTASK_COMPLETION) {
          throw refused(WorkflowServiceErrorCode.ACTION_NOT_ALLOWED_FOR_STATUS, "The task cannot be assigned in the state " + task.getTaskStatus() + ".");
        }
        task.setPreviousWorkbasketId(task.getCurrentWorkbasketId());
        ready(task, workbasket(one(call.args[4])));
        if (call.args.length > 5) task.setUserInfo((String) call.args[5]);
      }));
    }
    dispatcher.registerForSession(b, "skipTask", call -> task(call, (pi, i, task) -> {
      if (!task.isOptional()) throw refused(WorkflowServiceErrorCode.SKIP_NOT_ALLOWED_FOR_MANDATORY_TASKS, "The task is mandatory.");
      if (task.getTaskStatus() != TaskStatus.WAITING && task.getTaskStatus() != TaskStatus.READY) {
        throw refused(WorkflowServiceErrorCode.ACTION_NOT_ALLOWED_FOR_STATUS, "The task cannot be skipped in the state " + task.getTaskStatus() + ".");
      }
      final boolean started = task.getTaskStatus() == TaskStatus.READY;
      task.setTaskStatus(TaskStatus.SKIPPED);
      task.setFinishedAt(new Date());
      // a waiting task is passed over when the flow reaches it
      if (started) finished(pi, i, null, null);
    }));
    dispatcher.registerForSession(b, "cancelTask", call -> task(call, (pi, i, task) -> {
      if (task.getTaskStatus() == null || task.getTaskStatus().group != TaskStatus.Group.RUNNING) {
        throw refused(WorkflowServiceErrorCode.TASK_NOT_RUNNING, "The task is not running.");
      }
      cancel(pi, i);
      final AbstractProcessModelData model = containing(pi, i);
      if (model != null) modelFinished(pi, model);
    }));
    // then the receivers of the reactivated task
    dispatcher.registerForSession(b, "recallTask", call -> task(call, (pi, i, task) -> {
      final AbstractProcessModelData model = containing(pi, i);
      if (!(model instanceof StatechartModelData)) throw refused(WorkflowServiceErrorCode.RECALL_ONLY_ALLOWED_FOR_STATECHARTS, "Only tasks of statecharts are recalled.");
      if (task.getTaskStatus() != TaskStatus.COMPLETED) {
        throw refused(WorkflowServiceErrorCode.RECALL_ONLY_ALLOWED_FOR_COMPLETED_DEST_TASK, "Only completed tasks are recalled.");
      }
      final List<RuntimeTaskData> successors = new ArrayList<>();
      for (final TransitionData transition : transitions(model)) {
        final RuntimeTaskData successor = pi.getTasks()[transition.getDestinationTaskIndex()];
        if (transition.getSourceTaskIndex() != i || successor.getTaskStatus() == TaskStatus.WAITING) continue;
        if (successor.getTaskStatus() != TaskStatus.READY && successor.getTaskStatus() != TaskStatus.READY_WITH_MISSING_RECEIVER) {
          throw refused(WorkflowServiceErrorCode.RECALL_NOT_ALLOWED_WITH_ACTIVE_SUCCESSOR_TASKS, "A successor of the task is accepted or finished.");
        }
        successors.add(successor);
      }
      for (final RuntimeTaskData successor : successors) {
        successor.setTaskStatus(TaskStatus.WAITING);
        successor.setCurrentWorkbasketId(null);
        successor.setReadyAt(null);
      }
      final ReceiversData receivers = (ReceiversData) call.args[4];
      task.setFinishedAt(null);
      task.setFinishedByUserId(null);
      task.setAcceptedByUserId(null);
      ready(task, receivers == null ? task.getCurrentWorkbasketId() : workbasket(receivers));
    }));
    // the workbasket, the maximum number of hits (none if not positive), the time limit, the terms
    dispatcher.registerForSession(b, "queryWorkbasket", call -> {
      if (StringUtils.isNotEmpty(call.string(5)) || StringUtils.isNotEmpty(call.string(6)) || StringUtils.isNotEmpty(call.string(7))) {
        throw Faults.notOffered("BpmService.queryWorkbasket with CQL conditions");
      }
      final WorkbasketQueryTermsData terms = (WorkbasketQueryTermsData) call.args[4];
      final List<Object> hits = new ArrayList<>();
      for (final ProcessInstanceData pi : store.all(ProcessInstanceData.class)) {
        for (int i = 0; i < pi.getTasks().length && !trash.contains(pi.getId()); i++) {
          final RuntimeTaskData task = pi.getTasks()[i];
          if (call.string(1).equals(task.getCurrentWorkbasketId()) && task.getTaskStatus().group == TaskStatus.Group.RUNNING
              && (terms == null || matches(terms.getTaskStatuses(), task.getTaskStatus()) && matches(terms.getRepositoryIds(), pi.getContentRepositoryId())
                  && matches(terms.getProcessTypeIds(), pi.getInformationObjectTypeId()))) {
            hits.add(view(pi, null, i));
          }
        }
      }
      final int limit = (Integer) call.args[2];
      return result((limit > 0 && hits.size() > limit ? hits.subList(0, limit) : hits).toArray());
    });
    // the repository, the instance, the task of the view, the instance's date (2: requested tasks)
    for (final String acquire : new String[] {"acquireLock", "acquireLock2"}) {
      dispatcher.registerForSession(b, acquire, call -> {
        final ProcessInstanceData pi = instance(call.string(2));
        final String[] lock = locks.get(pi.getId());
        final ProcessInstanceLockData data = new ProcessInstanceLockData();
        data.setCreatedNow(lock == null);
        data.setId(lock == null ? Store.newId() : lock[0]);
        // a lock of another session is answered as it is, marked foreign
        data.setForeign(lock != null && !lock[1].equals(call.session.id));
        if (!data.isForeign()) {
          locks.put(pi.getId(), new String[] {data.getId(), call.session.id});
          pi.setLockOwnerId(call.session.userId);
        }
        data.setObjectId(pi.getId());
        data.setObjectContentRepositoryId(pi.getContentRepositoryId());
        data.setOwnerId(pi.getLockOwnerId());
        data.setSessionId(data.isForeign() ? lock[1] : call.session.id);
        data.setProcessInstance(view(pi, null, index(pi, (Long) call.args[3])));
        return data;
      });
    }
    dispatcher.registerForSession(b, "releaseLock", call -> {
      for (final Map.Entry<String, String[]> lock : locks.entrySet()) {
        if (!lock.getValue()[0].equals(call.string(1))) continue;
        final ProcessInstanceData pi = store.get(lock.getKey(), ProcessInstanceData.class);
        if (!lock.getValue()[1].equals(call.session.id)) throw locked(pi);
        locks.remove(lock.getKey());
        pi.setLockOwnerId(null);
        return view(pi, null, -1);
      }
      throw Faults.unknownId(call.string(1));
    });
    dispatcher.registerForSession(b, "deleteProcessInstancesLogically", call -> {
      final List<ProcessInstanceData> deleted = new ArrayList<>();
      for (final InformationObjectReferenceData reference : (InformationObjectReferenceData[]) call.args[1]) {
        final ProcessInstanceData pi = unlocked(call, instance(reference.getInformationObjectId()));
        trash.add(pi.getId());
        deleted.add(view(pi, null, -1));
      }
      return deleted.toArray(new ProcessInstanceData[0]);
    });
    dispatcher.registerForSession(b, "restoreLogicallyDeletedProcessInstances", call -> {
      final List<ProcessInstanceData> restored = new ArrayList<>();
      for (final InformationObjectReferenceData reference : (InformationObjectReferenceData[]) call.args[1]) {
        if (!trash.remove(reference.getInformationObjectId())) throw Faults.unknownId(reference.getInformationObjectId());
        restored.add(view(store.get(reference.getInformationObjectId(), ProcessInstanceData.class), null, -1));
      }
      return restored.toArray(new ProcessInstanceData[0]);
    });
    // deleted physically whether in the trash or not; an unknown instance is not deleted
    dispatcher.registerForSession(b, "deleteProcessInstances", call -> {
      final InformationObjectReferenceData[] references = (InformationObjectReferenceData[]) call.args[1];
      final boolean[] deleted = new boolean[references.length];
      for (int i = 0; i < references.length; i++) {
        final Object pi = store.find(references[i].getInformationObjectId());
        if (pi instanceof ProcessInstanceData) {
          unlocked(call, (ProcessInstanceData) pi);
          trash.remove(references[i].getInformationObjectId());
          deleted[i] = store.remove(references[i].getInformationObjectId()) != null;
        }
      }
      return deleted;
    });
    // the cycles of the instance's dependency models, each with the task owning the model and a task on the cycle
    dispatcher.registerForSession(b, "validateRefinement", call -> {
      final ProcessInstanceData pi = (ProcessInstanceData) call.args[1];
      final List<ValidationResultData> results = new ArrayList<>();
      for (final AbstractProcessModelData model : models(pi)) {
        final Integer involved = model instanceof DependencyModelData ? onCycle(model) : null;
        if (involved == null) continue;
        final ValidationResultData result = new ValidationResultData();
        result.setErrorCode(WorkflowValidationErrorCode.CYCLES_NOT_ALLOWED_FOR_DEPENDENCY.asString());
        result.setErrorMessage("The dependencies between the subtasks of '" + pi.getTasks()[model.getOwningTaskIndex()].getTaskName() + "' form a cycle.");
        result.setValidationTargets(List.of(target(pi.getTasks()[model.getOwningTaskIndex()]), target(pi.getTasks()[involved])));
        results.add(result);
      }
      return results.toArray(new ValidationResultData[0]);
    });
    // the workbaskets of the session's user or role: associated with them or accessible by them
    dispatcher.registerForSession(b, "getMyWorkbasketIds", call -> store.all(WorkbasketData.class).stream()
        .filter(w -> Arrays.asList(w.getAccessibleByOrganizationalElements() == null ? new OrganizationalElementReferenceData[0]
            : w.getAccessibleByOrganizationalElements()).stream().anyMatch(r -> isSessions(call, r))
            || w.getAssociatedOrganizationalElement() != null && isSessions(call, w.getAssociatedOrganizationalElement()))
        .map(WorkbasketData::getId).toArray(String[]::new));
    // the receivers, the repository and task of the context (not needed here), whether only valid workbaskets are wanted
    dispatcher.registerForSession(b, "resolveReceivers", call -> {
      final ReceiversData receivers = (ReceiversData) call.args[1];
      final Set<String> ids = new LinkedHashSet<>();
      if (receivers.getType() != ReceiverType.RECEIVER_DEFINITION) {
        ids.add(workbasket(receivers));
      } else {
        // the workbaskets of the definition and those of its organisational elements, else its fallback workbasket
        final ActorDefinitionData actor = store.get(receivers.getId(), ReceiverDefinitionData.class).getActorDefinition();
        if (actor != null) {
          ids.addAll(actor.getWorkbasketIds() == null ? Set.of() : actor.getWorkbasketIds());
          for (final ResolvableOrganizationalElementData element : actor.getOrgaElements() == null ? new ResolvableOrganizationalElementData[0]
              : actor.getOrgaElements()) {
            final ReceiversData of = new ReceiversData();
            of.setId(element.getId());
            of.setType(ReceiverType.ORGANIZATIONAL_ELEMENT);
            ids.add(workbasket(of));
          }
          if (ids.isEmpty() && actor.getFallbackWorkbasketId() != null) ids.add(actor.getFallbackWorkbasketId());
        }
      }
      ids.remove(null);
      return new ArrayList<>(ids);
    });
    dispatcher.registerForSession(b, "findWorkbasketByAssociatedOrgaElement", call -> store.all(WorkbasketData.class).stream()
        .filter(w -> w.getAssociatedOrganizationalElement() != null && call.string(1).equals(w.getAssociatedOrganizationalElement().getId()))
        .findFirst().orElse(null));
    // the decision definition, its new owner and its last modification date
    dispatcher.registerForSession(b, "changeOwnerOfDecisionDefinition", call -> {
      final DecisionDefinitionData decision = store.get(call.string(1), DecisionDefinitionData.class);
      decision.setOwnerId(call.string(2));
      Dtos.touch(decision, new Date());
      return decision;
    });
  }

  /** A change of a task of a process instance, checked against the instance's lock. */
  private interface TaskChange {
    void apply(ProcessInstanceData pi, int index, RuntimeTaskData task) throws Exception;
  }

  /** Applies a change to the task whose numeric id follows the repository and answers the instance viewed from it. */
  private Object task(Dispatcher.Call call, TaskChange change) throws Exception {
    final ProcessInstanceData pi = unlocked(call, instanceOfTask((Long) call.args[2]));
    final int index = index(pi, (Long) call.args[2]);
    change.apply(pi, index, pi.getTasks()[index]);
    final Date now = new Date();
    pi.getTasks()[index].setModificationDate(now);
    pi.setTechnicalModificationDate(now);
    pi.setLogicalModificationDate(now);
    return view(pi, null, index);
  }

  /**
   * Applies what a client may change of a stored task: everything but where the task stands in the
   * workflow (its status, workbaskets, who accepted and finished it when, its decision and its
   * place in the instance). Tasks the instance does not hold yet are not added here.
   */
  private static void change(ProcessInstanceData pi, RuntimeTaskData task, String userId) throws SednaWSException {
    final int index = index(pi, task.getNumericTaskId());
    if (index < 0) throw Faults.notOffered("BpmService: tasks added with an update");
    task.setTaskStatus(null);
    task.setCurrentWorkbasketId(null);
    task.setOriginalWorkbasketId(null);
    task.setPreviousWorkbasketId(null);
    task.setAcceptedByUserId(null);
    task.setAcceptedAt(null);
    task.setFinishedByUserId(null);
    task.setFinishedAt(null);
    task.setReadyAt(null);
    task.setDecisionCode(null);
    task.setDecisionDefinitionId(null);
    task.setTaskId(null);
    task.setProcessId(null);
    task.setTaskNumber(pi.getTasks()[index].getTaskNumber());
    task.setParentTaskNumber(pi.getTasks()[index].getParentTaskNumber());
    Dtos.merge(pi.getTasks()[index], task, userId, new Date());
  }

  private ProcessDefinitionData active(String processTypeId) {
    activate();
    return store.all(ProcessDefinitionData.class).stream()
        .filter(d -> processTypeId.equals(d.getInformationObjectTypeId()) && d.getStatus() == ProcessDefinitionStatus.RELEASED).findFirst().orElse(null);
  }

  /** The definitions due for activation are released, the latest of a type replacing the one released before. */
  private void activate() {
    final Date now = new Date();
    final Map<String, ProcessDefinitionData> latest = new HashMap<>();
    for (final ProcessDefinitionData definition : store.all(ProcessDefinitionData.class)) {
      if (definition.getStatus() == ProcessDefinitionStatus.TO_BE_ACTIVATED && definition.getActivationDate() != null
          && !definition.getActivationDate().after(now)) {
        latest.merge(definition.getInformationObjectTypeId(), definition, (one, other) -> other.getActivationDate().after(one.getActivationDate()) ? other : one);
      }
    }
    for (final ProcessDefinitionData definition : store.all(ProcessDefinitionData.class)) {
      final ProcessDefinitionData released = latest.get(definition.getInformationObjectTypeId());
      if (released != null && definition != released && (definition.getStatus() == ProcessDefinitionStatus.RELEASED
          || definition.getStatus() == ProcessDefinitionStatus.TO_BE_ACTIVATED && !definition.getActivationDate().after(released.getActivationDate()))) {
        definition.setStatus(ProcessDefinitionStatus.OBSOLETE);
      }
    }
    latest.values().forEach(definition -> definition.setStatus(ProcessDefinitionStatus.RELEASED));
  }

  /** A new process instance: the tasks it brings or those of the active definition of its type, its root task started. */
  private ProcessInstanceData start(Dispatcher.Call call, ProcessInstanceData pi, ReceiversData receivers, boolean override) throws Exception {
    if (pi.getMainObjectId() != null && store.find(pi.getMainObjectId()) == null) throw Faults.unknownId(pi.getMainObjectId());
    final ProcessDefinitionData definition = active(pi.getInformationObjectTypeId());
    if (ArrayUtils.isEmpty(pi.getTasks())) {
      if (definition == null) {
        throw refused(WorkflowServiceErrorCode.PROCESS_DEFINITION_MISSING, "The process type has no active process definition.");
      }
      final List<RuntimeTaskData> tasks = new ArrayList<>();
      for (final BuildtimeTaskData buildtime : tasks(definition.getTasks())) {
        tasks.add(runtime(buildtime));
      }
      pi.setTasks(tasks.toArray(new RuntimeTaskData[0]));
      pi.setModels((ProcessModelData[]) Dtos.copy(definition.getModels()));
    } else if (definition != null) {
      refine(pi, definition, store.get(pi.getInformationObjectTypeId(), ProcessTypeData.class).getProcessMetaType());
    }
    final RelationshipData[] links = pi.getRelationships();
    pi.setRelationships(null);
    pi.setRelationshipsInitialized(false);
    Dtos.prepareNew(pi, call.session.userId, new Date());
    pi.setNumericId(++numbers);
    pi.setCreatorId(call.session.userId);
    pi.setTechnicalModificationDate(pi.getModificationDate());
    pi.setLogicalModificationDate(pi.getModificationDate());
    for (int i = 0; i < pi.getTasks().length; i++) {
      final RuntimeTaskData task = pi.getTasks()[i];
      final AbstractProcessModelData parent = containing(pi, i);
      task.setTaskNumber(i);
      task.setParentTaskNumber(parent == null ? -1 : parent.getOwningTaskIndex());
      task.setNumericTaskId(++numbers);
      // the task's id: the instance's and the task's number
      task.setTaskId(pi.getId() + "_" + i);
      task.setProcessId(pi.getId());
      task.setNumericProcessId(pi.getNumericId());
      task.setContentRepositoryId(pi.getContentRepositoryId());
      task.setTaskStatus(TaskStatus.WAITING);
    }
    for (int i = 0; i < pi.getTasks().length; i++) {
      if (containing(pi, i) == null) start(pi, i, receivers, override);
    }
    store.put(pi.getId(), pi);
    return links(call, pi, links, view(pi, null, -1));
  }

  /** A runtime task for a build-time task of a definition. */
  private static RuntimeTaskData runtime(BuildtimeTaskData buildtime) {
    final RuntimeTaskData task = new RuntimeTaskData();
    BeanUtils.copyProperties(buildtime, task, "id", "VUUID", "creationDate", "modificationDate", "state", "numericTaskId", "processModel");
    task.setReferencedBuildtimeTaskId(buildtime.getNumericTaskId());
    return task;
  }

  /**
   * The tasks the client brings, refined by the definition: for a type whose instances follow a
   * definition, a root task of the client that refers to no build-time task stands for the
   * definition's root task (and takes the name, code and receivers it leaves open). A task that
   * refers to a build-time task owning a model, and owns none itself, gets that model: the model's
   * tasks are added to the instance (and in turn get the models their build-time tasks own).
   */
  private static void refine(ProcessInstanceData pi, ProcessDefinitionData definition, ProcessMetaType metaType) {
    final BuildtimeTaskData[] buildtimes = definition.getTasks() == null ? new BuildtimeTaskData[0] : definition.getTasks();
    for (int root = 0; root < buildtimes.length && (metaType == ProcessMetaType.PD_REQUIRED || metaType == ProcessMetaType.PD_OPTIONAL); root++) {
      final int buildtimeRoot = root;
      if (tasks(definition.getModels()).stream().anyMatch(m -> members(inner(m)).contains(buildtimeRoot))) continue;
      for (int i = 0; i < pi.getTasks().length; i++) {
        final RuntimeTaskData task = pi.getTasks()[i];
        if (task.getReferencedBuildtimeTaskId() != null || containing(pi, i) != null || owned(pi, i) != null) continue;
        task.setReferencedBuildtimeTaskId(buildtimes[root].getNumericTaskId());
        if (task.getTaskName() == null) task.setTaskName(buildtimes[root].getTaskName());
        if (task.getTaskCode() == null) task.setTaskCode(buildtimes[root].getTaskCode());
        if (task.getPredefinedReceivers() == null) task.setPredefinedReceivers(buildtimes[root].getPredefinedReceivers());
      }
    }
    for (int i = 0; i < pi.getTasks().length; i++) {
      final Long buildtimeId = pi.getTasks()[i].getReferencedBuildtimeTaskId();
      if (buildtimeId == null || owned(pi, i) != null) continue;
      for (final ProcessModelData model : (ProcessModelData[]) Dtos.copy(tasks(definition.getModels()).toArray(new ProcessModelData[0]))) {
        final AbstractProcessModelData inner = inner(model);
        if (buildtimes[inner.getOwningTaskIndex()].getNumericTaskId() != buildtimeId) continue;
        final List<RuntimeTaskData> tasks = new ArrayList<>(Arrays.asList(pi.getTasks()));
        final Map<Integer, Integer> mapped = new HashMap<>();
        mapped.put(inner.getOwningTaskIndex(), i);
        for (final int member : members(inner)) {
          mapped.put(member, tasks.size());
          tasks.add(runtime(buildtimes[member]));
        }
        inner.setOwningTaskIndex(i);
        inner.setTasksIndexes(Arrays.stream(inner.getTasksIndexes() == null ? new int[0] : inner.getTasksIndexes()).map(mapped::get).toArray());
        for (final TransitionData transition : transitions(inner)) {
          transition.setSourceTaskIndex(mapped.get(transition.getSourceTaskIndex()));
          transition.setDestinationTaskIndex(mapped.get(transition.getDestinationTaskIndex()));
        }
        final List<ProcessModelData> models = new ArrayList<>(tasks(pi.getModels()));
        models.add(model);
        pi.setTasks(tasks.toArray(new RuntimeTaskData[0]));
        pi.setModels(models.toArray(new ProcessModelData[0]));
      }
    }
  }

  /**
   * The relationships a client sends with an instance: new ones are stored with the instance (at
   * its creation date) as their source, removed ones deleted. The answer holds the instance's
   * relationships, the stored instance their number.
   */
  private ProcessInstanceData links(Dispatcher.Call call, ProcessInstanceData pi, RelationshipData[] links, ProcessInstanceData view) {
    final Date now = new Date();
    for (final RelationshipData link : links == null ? new RelationshipData[0] : links) {
      if (link.getState() == TOState.DELETE || link.getState() == TOState.REMOVE) {
        if (link.getId() != null) store.remove(link.getId());
      } else if (link.getState() == TOState.CREATE || link.getState() == TOState.ADD) {
        final VersionedInformationObjectReferenceData reference = new VersionedInformationObjectReferenceData();
        reference.setContentRepositoryId(pi.getContentRepositoryId());
        reference.setInformationObjectId(pi.getId());
        reference.setDate(pi.getCreationDate());
        final RelationshipElementData source = new RelationshipElementData();
        source.setObjectReference(reference);
        source.setSchemaMetaType(SchemaMetaType.PROCESS);
        link.setSourceElement(source);
        Dtos.prepareNew(link, call.session.userId, now);
        link.setCreatedBy(call.session.userId);
        store.put(link.getId(), link);
      }
    }
    final RelationshipData[] all = store.all(RelationshipData.class).stream().filter(r -> r.getSourceElement() != null
        && r.getSourceElement().getObjectReference() != null && pi.getId().equals(r.getSourceElement().getObjectReference().getInformationObjectId()))
        .toArray(RelationshipData[]::new);
    pi.setRelationshipCount(all.length);
    view.setRelationshipCount(all.length);
    view.setRelationships(all);
    view.setRelationshipsInitialized(true);
    return view;
  }

  /**
   * Starts a task: one owning a model waits for its first tasks, started with it; any other is
   * ready in the workbasket of the given receivers (where they override the task's own or it names
   * none) or of those the task names.
   */
  private void start(ProcessInstanceData pi, int index, ReceiversData receivers, boolean override) throws SednaWSException {
    final RuntimeTaskData task = pi.getTasks()[index];
    if (task.getTaskStatus() == TaskStatus.SKIPPED) {
      finished(pi, index, null, receivers);
      return;
    }
    final AbstractProcessModelData model = owned(pi, index);
    if (model == null) {
      ready(task, workbasket(receivers != null && (override || task.getPredefinedReceivers() == null) ? receivers : task.getPredefinedReceivers()));
      return;
    }
    if (model instanceof BPMNModelData) throw Faults.notOffered("BpmService: BPMN models");
    task.setTaskStatus(TaskStatus.WAITING_FOR_SUBTASK_COMPLETION);
    for (final int member : members(model)) {
      if (transitions(model).stream().noneMatch(t -> t.getDestinationTaskIndex() == member)) start(pi, member, receivers, override);
    }
  }

  private static void ready(RuntimeTaskData task, String workbasketId) {
    task.setTaskStatus(workbasketId == null ? TaskStatus.READY_WITH_MISSING_RECEIVER : TaskStatus.READY);
    task.setCurrentWorkbasketId(workbasketId);
    if (task.getOriginalWorkbasketId() == null) task.setOriginalWorkbasketId(workbasketId);
    task.setAcceptedByUserId(null);
    task.setAcceptedAt(null);
    task.setReadyAt(new Date());
  }

  /** A task has finished (completed or skipped): its successors start, and its model may be done. */
  private void finished(ProcessInstanceData pi, int index, String decisionId, ReceiversData receivers) throws SednaWSException {
    final AbstractProcessModelData model = containing(pi, index);
    if (model == null) return;
    for (final TransitionData transition : transitions(model)) {
      if (transition.getSourceTaskIndex() != index) continue;
      final int successor = transition.getDestinationTaskIndex();
      final boolean starts = model instanceof StatechartModelData ? carries(transition, decisionId)
          : transitions(model).stream().filter(t -> t.getDestinationTaskIndex() == successor)
              .allMatch(t -> isDone(pi.getTasks()[t.getSourceTaskIndex()].getTaskStatus()));
      // a statechart enters a state again; a dependency model starts a task once
      final TaskStatus status = pi.getTasks()[successor].getTaskStatus();
      if (starts && (model instanceof StatechartModelData ? status.group != TaskStatus.Group.RUNNING
          : status.group == TaskStatus.Group.NOT_RUNNING || status == TaskStatus.SKIPPED)) {
        start(pi, successor, receivers, true);
      }
    }
    modelFinished(pi, model);
  }

  /** A model with no running task left completes its owner; its waiting tasks are ignored. */
  private void modelFinished(ProcessInstanceData pi, AbstractProcessModelData model) throws SednaWSException {
    for (final int member : members(model)) {
      if (pi.getTasks()[member].getTaskStatus().group == TaskStatus.Group.RUNNING) return;
    }
    for (final int member : members(model)) {
      if (pi.getTasks()[member].getTaskStatus().group == TaskStatus.Group.NOT_RUNNING) pi.getTasks()[member].setTaskStatus(TaskStatus.IGNORED);
    }
    final RuntimeTaskData owner = pi.getTasks()[model.getOwningTaskIndex()];
    if (owner.getTaskStatus() != TaskStatus.WAITING_FOR_SUBTASK_COMPLETION) return;
    owner.setTaskStatus(TaskStatus.COMPLETED);
    owner.setFinishedAt(new Date());
    finished(pi, model.getOwningTaskIndex(), null, null);
  }

  /** A task on a cycle of the model's transitions (those not removed), or null. */
  private static Integer onCycle(AbstractProcessModelData model) {
    final Map<Integer, List<Integer>> successors = new HashMap<>();
    for (final TransitionData transition : transitions(model)) {
      if (transition.getState() != TOState.DELETE && transition.getState() != TOState.REMOVE) {
        successors.computeIfAbsent(transition.getSourceTaskIndex(), k -> new ArrayList<>()).add(transition.getDestinationTaskIndex());
      }
    }
    final Set<Integer> done = new HashSet<>();
    for (final int start : successors.keySet()) {
      final Integer found = onCycle(start, successors, new HashSet<>(), done);
      if (found != null) return found;
    }
    return null;
  }

  private static Integer onCycle(int task, Map<Integer, List<Integer>> successors, Set<Integer> path, Set<Integer> done) {
    if (path.contains(task)) return task;
    if (!done.add(task)) return null;
    path.add(task);
    for (final int successor : successors.getOrDefault(task, List.of())) {
      final Integer found = onCycle(successor, successors, path, done);
      if (found != null) return found;
    }
    path.remove(task);
    return null;
  }

  /** A runtime task as the target of a validation result: by its temporary id while it is not stored. */
  private static ValidationTargetData target(RuntimeTaskData task) {
    final ValidationTargetData target = new ValidationTargetData();
    target.setTargetType(ValidationTargetType.RUNTIME_TASK);
    target.setTargetId(StringUtils.defaultIfEmpty(task.getTemporaryId(), task.getVUUID()));
    target.setTargetName(task.getTaskName());
    target.setString1(task.getTaskCode());
    return target;
  }

  /** Whether a statechart transition carries the decision (none for null). */
  private static boolean carries(TransitionData transition, String decisionId) {
    return Objects.equals(decisionId, StringUtils.defaultIfEmpty(((StatechartTransitionData) transition).getDecisionDefinitionId(), null));
  }

  private static boolean isDone(TaskStatus status) {
    return status == TaskStatus.COMPLETED || status == TaskStatus.SKIPPED;
  }

  /** Cancels a running task and the running tasks of its model. */
  private void cancel(ProcessInstanceData pi, int index) {
    final RuntimeTaskData task = pi.getTasks()[index];
    if (task.getTaskStatus().group != TaskStatus.Group.RUNNING) return;
    task.setTaskStatus(TaskStatus.CANCELED);
    task.setFinishedAt(new Date());
    final AbstractProcessModelData model = owned(pi, index);
    if (model != null) {
      for (final int member : members(model)) {
        cancel(pi, member);
      }
    }
  }

  /** The decisions the transitions leaving a task of a statechart carry. */
  private static Set<String> decisionIds(ProcessInstanceData pi, int index) {
    final Set<String> ids = new HashSet<>();
    final AbstractProcessModelData model = containing(pi, index);
    if (model instanceof StatechartModelData) {
      for (final TransitionData transition : transitions(model)) {
        final String id = ((StatechartTransitionData) transition).getDecisionDefinitionId();
        if (transition.getSourceTaskIndex() == index && StringUtils.isNotEmpty(id)) ids.add(id);
      }
    }
    return ids;
  }

  private DecisionReferenceData decision(String decisionDefinitionId) throws SednaWSException {
    final DecisionReferenceData reference = new DecisionReferenceData();
    reference.setDecisionReferenceType(DecisionReferenceType.DECISION_DEFINITION_ID);
    reference.setDecision(decisionDefinitionId);
    reference.setDecisionName(store.get(decisionDefinitionId, DecisionDefinitionData.class).getName());
    return reference;
  }

  /** The workbasket of receivers: the workbasket named, or that of the organisational element; null for none. */
  private String workbasket(ReceiversData receivers) throws SednaWSException {
    if (receivers == null || receivers.getId() == null) return null;
    if (receivers.getType() == ReceiverType.WORKBASKET) return store.get(receivers.getId(), WorkbasketData.class).getId();
    if (receivers.getType() != ReceiverType.ORGANIZATIONAL_ELEMENT) throw Faults.notOffered("receivers of the type " + receivers.getType());
    for (final WorkbasketData workbasket : store.all(WorkbasketData.class)) {
      if (workbasket.getAssociatedOrganizationalElement() != null && receivers.getId().equals(workbasket.getAssociatedOrganizationalElement().getId())) {
        return workbasket.getId();
      }
    }
    throw refused(WorkflowServiceErrorCode.ORGA_ELEMENT_HAS_NO_WORKBASKET, "The organisational element '" + receivers.getId() + "' has no workbasket.");
  }

  /** One receiver of a call: the receivers given alone or the only one of an array. */
  private static ReceiversData one(Object receivers) throws SednaWSException {
    if (!(receivers instanceof ReceiversData[])) return (ReceiversData) receivers;
    final ReceiversData[] all = (ReceiversData[]) receivers;
    if (all.length > 1) throw refused(WorkflowServiceErrorCode.MULTIPLE_RECEIVER_NOT_POSSIBLE, "A task goes to one receiver only.");
    return all.length == 0 ? null : all[0];
  }

  /** Refuses a session whose user or role is not a receiver of the task's workbasket. */
  private void receiver(Dispatcher.Call call, RuntimeTaskData task) throws SednaWSException {
    final WorkbasketData workbasket = task.getCurrentWorkbasketId() == null ? null : store.get(task.getCurrentWorkbasketId(), WorkbasketData.class);
    final List<OrganizationalElementReferenceData> receivers = new ArrayList<>();
    if (workbasket != null && workbasket.getAssociatedOrganizationalElement() != null) receivers.add(workbasket.getAssociatedOrganizationalElement());
    if (workbasket != null && workbasket.getAccessibleByOrganizationalElements() != null) {
      receivers.addAll(Arrays.asList(workbasket.getAccessibleByOrganizationalElements()));
    }
    if (receivers.stream().noneMatch(r -> r.getId().equals(call.session.userId) || r.getId().equals(call.session.roleId))) {
      throw refused(WorkflowServiceErrorCode.WORKBASKET_NOT_ACCESSIBLE, "The task's workbasket is not accessible for the session's user.");
    }
  }

  /** Whether an organisational element is the session's user or role. */
  private static boolean isSessions(Dispatcher.Call call, OrganizationalElementReferenceData element) {
    return element.getId().equals(call.session.userId) || element.getId().equals(call.session.roleId);
  }

  private ProcessInstanceData unlocked(Dispatcher.Call call, ProcessInstanceData pi) throws SednaWSException {
    final String[] lock = locks.get(pi.getId());
    if (lock != null && !lock[1].equals(call.session.id)) throw locked(pi);
    return pi;
  }

  private static SednaWSException locked(ProcessInstanceData pi) {
    return Faults.fault("ProcessInstanceLocked", WorkflowServiceErrorCode.PROCESS_INSTANCE_LOCKED,
        "The process instance '" + pi.getId() + "' is locked by another session.", pi.getId());
  }

  private static SednaWSException refused(WorkflowServiceErrorCode code, String message) {
    return Faults.fault("WorkflowService", code, message);
  }

  /** A process instance not in the trash. */
  private ProcessInstanceData instance(String id) throws SednaWSException {
    if (trash.contains(id)) throw Faults.unknownId(id);
    return store.get(id, ProcessInstanceData.class);
  }

  private ProcessInstanceData instanceOfTask(long numericTaskId) throws SednaWSException {
    for (final ProcessInstanceData pi : store.all(ProcessInstanceData.class)) {
      if (!trash.contains(pi.getId()) && index(pi, numericTaskId) >= 0) return pi;
    }
    throw Faults.fault("ElementNotExists", SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_ID, "There is no task with the ID '" + numericTaskId + "'.",
        String.valueOf(numericTaskId));
  }

  /** The index of the task with the numeric id in the instance, or -1. */
  private static int index(ProcessInstanceData pi, Long numericTaskId) {
    for (int i = 0; numericTaskId != null && i < pi.getTasks().length; i++) {
      if (pi.getTasks()[i].getNumericTaskId() == numericTaskId) return i;
    }
    return -1;
  }

  private static <T> List<T> tasks(T[] tasks) {
    return tasks == null ? new ArrayList<>() : Arrays.asList(tasks);
  }

  /** The models of an instance. */
  private static List<AbstractProcessModelData> models(ProcessInstanceData pi) {
    final List<AbstractProcessModelData> models = new ArrayList<>();
    for (final ProcessModelData model : tasks(pi.getModels())) {
      models.add(inner(model));
    }
    return models;
  }

  /** The statechart, dependency or BPMN model a model holds. */
  private static AbstractProcessModelData inner(ProcessModelData model) {
    return model.getStatechartModel() != null ? model.getStatechartModel()
        : model.getDependencyModel() != null ? model.getDependencyModel() : model.getBPMNModel();
  }

  private static AbstractProcessModelData owned(ProcessInstanceData pi, int index) {
    return models(pi).stream().filter(m -> m.getOwningTaskIndex() == index).findFirst().orElse(null);
  }

  private static AbstractProcessModelData containing(ProcessInstanceData pi, int index) {
    return models(pi).stream().filter(m -> members(m).contains(index)).findFirst().orElse(null);
  }

  /** The tasks of a model: those it lists and those its transitions join. */
  private static Set<Integer> members(AbstractProcessModelData model) {
    final Set<Integer> members = new TreeSet<>();
    for (final int index : model.getTasksIndexes() == null ? new int[0] : model.getTasksIndexes()) {
      members.add(index);
    }
    for (final TransitionData transition : transitions(model)) {
      members.add(transition.getSourceTaskIndex());
      members.add(transition.getDestinationTaskIndex());
    }
    return members;
  }

  /** The transitions of a statechart or dependency model (a BPMN model has its flow in its document). */
  private static List<TransitionData> transitions(AbstractProcessModelData model) {
    if (model instanceof StatechartModelData) return tasks(((StatechartModelData) model).getTransitions());
    if (model instanceof DependencyModelData) return tasks(((DependencyModelData) model).getTransitions());
    return new ArrayList<>();
  }

  private static boolean matches(Collection<?> allowed, Object value) {
    return allowed == null || allowed.isEmpty() || allowed.contains(value);
  }

  /**
   * The instance as a client sees it: its tasks side by side (known by their numbers and their
   * parents' numbers), without the models, which only {@link #view(ProcessInstanceData, Set, int,
   * boolean)} with models gives.
   */
  private static ProcessInstanceData view(ProcessInstanceData pi, Set<TaskStatus> statuses, int referencing) {
    return view(pi, statuses, referencing, false);
  }

  /**
   * The instance as a client sees it: a copy holding the tasks in the given states (all for none)
   * with the tasks whose models hold them, the models narrowed to those tasks (if wanted), and the
   * task the view is of (an index of the stored tasks, or -1).
   */
  private static ProcessInstanceData view(ProcessInstanceData pi, Set<TaskStatus> statuses, int referencing, boolean withModels) {
    final ProcessInstanceData view = new ProcessInstanceData();
    BeanUtils.copyProperties(pi, view);
    final Set<Integer> kept = new TreeSet<>();
    for (int i = 0; i < pi.getTasks().length; i++) {
      if (statuses == null || statuses.isEmpty() || statuses.contains(pi.getTasks()[i].getTaskStatus()) || i == referencing) {
        // the task and the owners of the models that hold it
        for (int task = i; task >= 0 && kept.add(task); ) {
          final AbstractProcessModelData model = containing(pi, task);
          task = model == null ? -1 : model.getOwningTaskIndex();
        }
      }
    }
    final int[] mapped = new int[pi.getTasks().length];
    final List<RuntimeTaskData> tasks = new ArrayList<>();
    for (int i = 0; i < mapped.length; i++) {
      mapped[i] = kept.contains(i) ? tasks.size() : -1;
      if (kept.contains(i)) tasks.add(pi.getTasks()[i]);
    }
    view.setTasks(tasks.toArray(new RuntimeTaskData[0]));
    view.setReferencingTaskIndex(referencing < 0 ? -1 : mapped[referencing]);
    view.setAllTasksProvided(tasks.size() == mapped.length);
    view.setProvidedTaskStatuses(statuses);
    final List<ProcessModelData> models = new ArrayList<>();
    for (final ProcessModelData model : withModels ? (ProcessModelData[]) Dtos.copy(tasks(pi.getModels()).toArray(new ProcessModelData[0])) : new ProcessModelData[0]) {
      final AbstractProcessModelData narrowed = inner(model);
      if (mapped[narrowed.getOwningTaskIndex()] < 0) continue;
      narrowed.setOwningTaskIndex(mapped[narrowed.getOwningTaskIndex()]);
      narrowed.setTasksIndexes(Arrays.stream(narrowed.getTasksIndexes() == null ? new int[0] : narrowed.getTasksIndexes())
          .filter(t -> mapped[t] >= 0).map(t -> mapped[t]).toArray());
      final List<TransitionData> transitions = new ArrayList<>();
      for (final TransitionData transition : transitions(narrowed)) {
        if (mapped[transition.getSourceTaskIndex()] < 0 || mapped[transition.getDestinationTaskIndex()] < 0) continue;
        transition.setSourceTaskIndex(mapped[transition.getSourceTaskIndex()]);
        transition.setDestinationTaskIndex(mapped[transition.getDestinationTaskIndex()]);
        transitions.add(transition);
      }
      if (narrowed instanceof StatechartModelData) ((StatechartModelData) narrowed).setTransitions(transitions.toArray(new StatechartTransitionData[0]));
      if (narrowed instanceof DependencyModelData) ((DependencyModelData) narrowed).setTransitions(transitions.toArray(new DependencyTransitionData[0]));
      models.add(model);
    }
    view.setModels(models.toArray(new ProcessModelData[0]));
    return view;
  }

  private static ProcessInstanceSearchResultData result(Object[] hits) {
    final ProcessInstanceSearchResultData result = new ProcessInstanceSearchResultData();
    result.setSearchHits(Arrays.copyOf(hits, hits.length, ProcessInstanceData[].class));
    result.setTotalHitCount(hits.length);
    return result;
  }
}
