/*
 * Tests the workflow services against one server that StandInFixture starts for the whole class.
 * The start method logs in two sessions with the roles "Editors" and "Administrators" and gives
 * each role a workbasket. It also creates a document, a runtime repository, the process type
 * approval, the decision definition rejected and an active process definition. In that definition
 * review leads to check and then sign, and review leads to rework only under the decision
 * rejected. Each workflow test starts its own instance through startProcess and reads tasks by
 * name through task. Calls on bpm act as the editor; admin.getBpmService() acts as the other role.
 */
package com.sytavia.sedna.client.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.factory.BpmFactory;
import com.sytavia.sedna.client.model.CloseableIterator;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.UserType;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.DecisionDefinition;
import com.sytavia.sedna.client.model.workflow.PossibleDecisionResult;
import com.sytavia.sedna.client.model.workflow.ProcessDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessDefinitionStatus;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.model.workflow.ProcessInstanceLock;
import com.sytavia.sedna.client.model.workflow.ProcessTemplate;
import com.sytavia.sedna.client.model.workflow.ProcessTemplateSearchTerms;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinition;
import com.sytavia.sedna.client.model.workflow.ReceiverType;
import com.sytavia.sedna.client.model.workflow.Receivers;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.StatechartModel;
import com.sytavia.sedna.client.model.workflow.StatechartTransition;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.services.workflow.WorkflowServiceErrorCode;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The workflow jobs of the client against the stand-in server: build-time objects (process types,
 * definitions, templates, receiver and decision definitions, workbaskets, runtime repositories),
 * templates found by their process type; references changed to other objects; a decision
 * definition given another owner; a process started on a document and its tasks accepted,
 * completed, skipped, assigned, recalled and canceled by a receiver of their workbasket;
 * workbaskets queried; process instances locked, deleted logically, restored and deleted; a task
 * completed twice or by a non-receiver refused.
 */
class BpmJobsTest {
  private static StandInFixture standIn;
  /** Logged in with the role whose workbasket the tasks go to, and with the other role. */
  private static SEDNASession editor;
  private static SEDNASession admin;
  /**
   * The editor's BpmService; the tests use it for every call that is not meant to run under the
   * administrators role.
   */
  private static BpmService bpm;
  private static String namespaceId;
  /**
   * The one document that every started process uses as its main object.
   */
  private static Document document;
  private static WorkflowRuntimeRepository repository;
  private static ProcessType approval;
  private static Workbasket editors;
  private static Workbasket admins;
  private static DecisionDefinition rejected;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    editor = standIn.login("Editors");
    admin = standIn.login("Administrators");
    bpm = editor.getBpmService();
    final BpmFactory factory = editor.getBpmFactory();
    namespaceId = StandInFixture.namespace(editor, "http://standin.test/bpm", "wf");
    document = newDocument();
    repository = bpm.createWorkflowRuntimeRepository(factory.createWorkflowRuntimeRepository(namespaceId, "workflows", "WF"));
    approval = bpm.createProcessType(factory.createProcessType(namespaceId, "approval", null, false, false, null, null));
    // Each workbasket is bound to the id of the role its session is logged in with. editors must
    // exist before buildtimeTask is called, since every task's receivers point at it.
    editors = bpm.createWorkbasket(factory.createWorkbasket(editor.getSessionService().getRoleUserIsLoggedIn().getSednaId()));
    admins = bpm.createWorkbasket(factory.createWorkbasket(admin.getSessionService().getRoleUserIsLoggedIn().getSednaId()));
    rejected = bpm.createDecisionDefinition(factory.createDecisionDefinition(namespaceId, "rejected"));

    // review, then (if not rejected) an optional check, then sign; all for the editors
    final ProcessDefinition definition = factory.createProcessDefinition(approval, "v1");
    final StatechartModel<BuildtimeTask> model = factory.createStatechartModel();
    final BuildtimeTask review = buildtimeTask(model, "review", false);
    final BuildtimeTask check = buildtimeTask(model, "check", true);
    final BuildtimeTask sign = buildtimeTask(model, "sign", false);
    final BuildtimeTask rework = buildtimeTask(model, "rework", false);
    model.addTransition(review, check);
    model.addTransition(check, sign);
    // Only this transition carries a decision. A review completed with rejected leads to rework; a
    // review completed without a decision leads to check, and rework ends IGNORED.
    final StatechartTransition<BuildtimeTask> back = model.addTransition(review, rework);
    back.setDecisionDefinitionId(rejected.getSednaId());
    definition.getRootTask().setProcessModel(model);
    definition.setStatus(ProcessDefinitionStatus.TO_BE_ACTIVATED);
    // The activation time lies 60_000 ms (one minute) in the past, so v1 is due at once; the first
    // test reads it back as RELEASED.
    definition.setActivationDate(new Date(System.currentTimeMillis() - 60_000));
    bpm.createProcessDefinition(definition);
  }

  /**
   * Creates an order document type and a content repository in the namespace, then stores a
   * released document of that type in that repository.
   */
  private static Document newDocument() throws Exception {
    final DocumentType order = StandInFixture.documentType(editor, namespaceId, "order");
    final ContentRepository orders = StandInFixture.contentRepository(editor, namespaceId, "http://127.0.0.1:1/storage", "orders", "OR");
    return editor.getDocumentService().createDocument(editor.getDocumentFactory().createDocument(order, orders, new Date(), false,
        ReleaseStatus.RELEASED, List.of()));
  }

  /**
   * Builds a named task whose predefined receivers are the editors workbasket, adds it to the
   * model and returns it so that transitions can link it.
   */
  private static BuildtimeTask buildtimeTask(StatechartModel<BuildtimeTask> model, String name, boolean optional) {
    final BuildtimeTask task = editor.getBpmFactory().createBuildtimeTask();
    task.setTaskName(name);
    task.setOptional(optional);
    task.setPredefinedReceivers(editor.getBpmFactory().createReceivers(editors.getSednaId(), ReceiverType.WORKBASKET));
    model.addTask(task);
    return task;
  }

  @AfterAll
  static void stop() throws Exception {
    // Both sessions are closed before the server they talk to.
    admin.close();
    editor.close();
    standIn.close();
  }

  /**
   * Each call creates a new instance on the one document and repository. Tests therefore do not
   * share tasks, but they do share the workbaskets.
   */
  private static ProcessInstance startProcess() throws Exception {
    final ProcessInstance instance = editor.getBpmFactory().createProcessInstance(approval, repository);
    instance.setMainObjectId(document.getSednaId());
    return bpm.createProcessInstance(instance, null, false, false);
  }

  /** The task of the process with the name, found among all its tasks. */
  private static RuntimeTask task(ProcessInstance instance, String name) throws Exception {
    // Each call queries the server anew, so the status reflects the latest change. This is why the
    // tests call task again after every step instead of reusing an earlier object.
    // Try-with-resources closes the iterator even on the early return.
    try (CloseableIterator<ProcessInstance> tasks = bpm.findAllRuntimeTasks(instance)) {
      while (tasks.hasNext()) {
        // Each element is a process instance whose referencing task is one of the tasks.
        final RuntimeTask task = tasks.next().getReferencingTask();
        if (name.equals(task.getTaskName())) return task;
      }
    }
    // Reached only when no task has the name, which fails the calling test.
    throw new AssertionError("no task " + name);
  }

  private static String code(BpmServiceException e) {
    return e.getErrorCode();
  }

  @Test
  void storesAndFindsBuildtimeObjects() throws Exception {
    final BpmFactory factory = editor.getBpmFactory();
    assertEquals(approval.getSednaId(), bpm.findProcessTypeByNameAndNamespaceId("approval", namespaceId).getSednaId());
    final ProcessDefinition next = factory.createProcessDefinition(approval, "v2");
    next.setStatus(ProcessDefinitionStatus.TO_BE_ACTIVATED);
    // v2 activates 86_400_000 ms (one day) ahead, so v1 stays the active definition.
    next.setActivationDate(new Date(System.currentTimeMillis() + 86_400_000));
    bpm.createProcessDefinition(next);
    final ProcessDefinition active = bpm.findActiveProcessDefinition(approval);
    assertEquals("v1", active.getCode());
    assertEquals(ProcessDefinitionStatus.RELEASED, active.getStatus());
    assertEquals(Set.of("review", "check", "sign", "rework"),
        active.getRootTask().getProcessModel().getTasks().stream().map(BuildtimeTask::getTaskName).collect(Collectors.toSet()));
    assertEquals(repository.getSednaId(), bpm.findWorkflowRuntimeRepositoryByShortName("WF").getSednaId());
    assertEquals(editors.getSednaId(), bpm.findWorkbasketByAssociatedOrganizationalElementId(
        editor.getSessionService().getRoleUserIsLoggedIn().getSednaId()).getSednaId());

    final ReceiverDefinition reviewers = bpm.createReceiverDefinition(factory.createReceiverDefinition(namespaceId, "reviewers"));
    assertEquals(reviewers.getSednaId(), bpm.findReceiverDefinitionByNameAndNamespaceId("reviewers", namespaceId).getSednaId());
    final ProcessTemplate template = bpm.createProcessTemplate(factory.createProcessTemplate(approval.getSednaId(), "quick approval"));
    // The second argument given to createProcessTemplate comes back as the template's code.
    assertEquals("quick approval", bpm.findProcessTemplate(template.getSednaId()).getCode());
    final ProcessTemplateSearchTerms terms = factory.createProcessTemplateSearchTerms();
    terms.setProcessTypeId(approval.getSednaId());
    // Exactly one template is expected for approval, so no other test may create templates for
    // that type.
    assertEquals(List.of(template.getSednaId()), bpm.findProcessTemplates(terms).stream().map(ProcessTemplate::getSednaId).collect(Collectors.toList()));
    // A fresh process type has no templates, so the search returns an empty list.
    terms.setProcessTypeId(bpm.createProcessType(factory.createProcessType(namespaceId, "leave", null, false, false, null, null)).getSednaId());
    assertEquals(List.of(), bpm.findProcessTemplates(terms));
    assertTrue(bpm.findAllDecisionDefinitionIds().contains(rejected.getSednaId()));
  }

  @Test
  void answersTheObjectOfAChangedReference() throws Exception {
    final BpmFactory factory = editor.getBpmFactory();
    // approvers and the model below are never stored; the test checks only that the client-side
    // references answer the object last set.
    final ReceiverDefinition approvers = factory.createReceiverDefinition(namespaceId, "approvers");
    approvers.setRefersToProcessType(approval);
    approvers.getActorDefinition().setFallbackWorkbasket(editors);
    assertEquals(approval.getSednaId(), approvers.getRefersToProcessType().getSednaId());
    assertEquals(editors.getSednaId(), approvers.getActorDefinition().getFallbackWorkbasket().getSednaId());
    final ProcessType holiday = bpm.createProcessType(factory.createProcessType(namespaceId, "holiday", null, false, false, null, null));
    approvers.setRefersToProcessType(holiday);
    approvers.getActorDefinition().setFallbackWorkbasket(admins);
    assertEquals(holiday.getSednaId(), approvers.getRefersToProcessType().getSednaId());
    assertEquals(admins.getSednaId(), approvers.getActorDefinition().getFallbackWorkbasket().getSednaId());

    final StatechartModel<BuildtimeTask> model = factory.createStatechartModel();
    final StatechartTransition<BuildtimeTask> next = model.addTransition(buildtimeTask(model, "ask", false), buildtimeTask(model, "answer", false));
    next.setDecisionDefinition(rejected);
    assertEquals(rejected.getSednaId(), next.getDecisionDefinition().getSednaId());
    final DecisionDefinition accepted = bpm.createDecisionDefinition(factory.createDecisionDefinition(namespaceId, "accepted"));
    next.setDecisionDefinition(accepted);
    assertEquals(accepted.getSednaId(), next.getDecisionDefinition().getSednaId());
  }

  @Test
  void changesTheOwnerOfADecisionDefinition() throws Exception {
    final DecisionDefinition approved = bpm.createDecisionDefinition(editor.getBpmFactory().createDecisionDefinition(namespaceId, "approved"));
    // The user type and the user ida are created through the admin session.
    final String personType = admin.getOrgaManagementService().createUserType(admin.getSchemaFactory().createInformationObjectType(namespaceId,
        "person", false, SchemaMetaType.USER, null, false, null)).getSednaId();
    final User ida = admin.getOrgaManagementService().createUser(admin.getOrgaFactory().createUser(personType, UserType.USER, "ida", "ida", "secret", null));
    // The returned definition keeps its id and carries ida's id as owner.
    final DecisionDefinition changed = bpm.changeOwnerOfDecisionDefinition(approved, ida);
    assertEquals(approved.getSednaId(), changed.getSednaId());
    assertEquals(ida.getSednaId(), changed.getOwnerId());
  }

  @Test
  void startsAProcessOnADocumentAndWorksItsTasks() throws Exception {
    final ProcessInstance started = startProcess();
    assertEquals(List.of(started.getSednaId()), bpm.findProcessInstancesByMainObject(document.getSednaId(), QueryTrashBehaviour.NON_DELETED_OBJECTS)
        .getHits().stream().map(ProcessInstance::getSednaId).filter(started.getSednaId()::equals).collect(Collectors.toList()));
    final RuntimeTask review = task(started, "review");
    assertEquals(TaskStatus.READY, review.getTaskStatus());
    assertEquals(editors.getSednaId(), review.getCurrentWorkbasketId());
    // sign waits until review and check are done.
    assertEquals(TaskStatus.WAITING, task(started, "sign").getTaskStatus());

    assertEquals(TaskStatus.ACTIVE, bpm.acceptTask(review).getReferencingTask().getTaskStatus());
    bpm.completeTask(task(started, "review"));
    final RuntimeTask check = task(started, "check");
    assertEquals(TaskStatus.READY, check.getTaskStatus());
    // check was built as optional, so it may be skipped; this makes sign ready.
    bpm.skipTask(check);
    assertEquals(TaskStatus.SKIPPED, task(started, "check").getTaskStatus());

    final RuntimeTask sign = task(started, "sign");
    assertEquals(TaskStatus.READY, sign.getTaskStatus());
    // After the assignment sign sits in the administrators' workbasket, which is why the admin
    // session completes it.
    final ProcessInstance assigned = bpm.assignTask(sign, editor.getBpmFactory().createReceivers(admins.getSednaId(), ReceiverType.WORKBASKET));
    assertEquals(admins.getSednaId(), assigned.getReferencingTask().getCurrentWorkbasketId());
    admin.getBpmService().completeTask(task(started, "sign"));

    final ProcessInstance finished = bpm.findProcessInstance(repository.getSednaId(), started.getSednaId(), -1, null);
    // The first task of the re-read instance is expected to be COMPLETED once sign is done.
    assertEquals(TaskStatus.COMPLETED, finished.getTasks().get(0).getTaskStatus());
    // review was completed without the rejected decision, so the rework branch is ignored.
    assertEquals(TaskStatus.IGNORED, task(started, "rework").getTaskStatus());
  }

  @Test
  void completesWithADecisionRecallsAndCancels() throws Exception {
    final ProcessInstance started = startProcess();
    final RuntimeTask review = task(started, "review");
    final List<PossibleDecisionResult> decisions = bpm.findPossibleDecisionResults(review);
    // Only the transition to rework carries a decision, so rejected is the single possible result.
    assertEquals(List.of("rejected"), decisions.stream().map(d -> d.getDecisionReference().getDecisionName()).collect(Collectors.toList()));
    // The cast selects the completeTask overload that takes Receivers; the text is passed as the
    // last argument.
    bpm.completeTask(review, decisions.get(0).getDecisionReference(), (Receivers) null, "not like this");
    assertEquals(TaskStatus.READY, task(started, "rework").getTaskStatus());
    assertEquals(TaskStatus.WAITING, task(started, "check").getTaskStatus());

    // The recall undoes the decision: review is ready again and rework waits.
    bpm.recallTask(task(started, "review"), null);
    assertEquals(TaskStatus.READY, task(started, "review").getTaskStatus());
    assertEquals(TaskStatus.WAITING, task(started, "rework").getTaskStatus());

    bpm.cancelTask(task(started, "review"));
    // The set restricts the loaded tasks to the given status; exactly review is expected among the
    // canceled ones.
    final ProcessInstance canceled = bpm.findProcessInstance(repository.getSednaId(), started.getSednaId(), -1, Set.of(TaskStatus.CANCELED));
    assertEquals(List.of("review"), canceled.getTasks().stream().filter(t -> t.getTaskStatus() == TaskStatus.CANCELED).map(RuntimeTask::getTaskName)
        .collect(Collectors.toList()));
    assertEquals(TaskStatus.COMPLETED, canceled.getTasks().get(0).getTaskStatus());
  }

  @Test
  void refusesACompletionTwiceOrByANonReceiver() throws Exception {
    final ProcessInstance started = startProcess();
    final RuntimeTask review = task(started, "review");
    // review lies in the editors workbasket, so the administrators role may not complete it.
    final BpmServiceException notReceiver = assertThrows(BpmServiceException.class, () -> admin.getBpmService().completeTask(review));
    assertEquals(WorkflowServiceErrorCode.WORKBASKET_NOT_ACCESSIBLE.asString(), code(notReceiver));
    // A READY task can be completed without accepting it first.
    bpm.completeTask(review);
    // The same task completed again is no longer running.
    final BpmServiceException twice = assertThrows(BpmServiceException.class, () -> bpm.completeTask(review));
    assertEquals(WorkflowServiceErrorCode.TASK_NOT_RUNNING.asString(), code(twice));
    // sign was built as not optional, so skipping it is refused for that reason.
    final BpmServiceException mandatory = assertThrows(BpmServiceException.class, () -> bpm.skipTask(task(started, "sign")));
    assertEquals(WorkflowServiceErrorCode.SKIP_NOT_ALLOWED_FOR_MANDATORY_TASKS.asString(), code(mandatory));
  }

  @Test
  void queriesAWorkbasket() throws Exception {
    final ProcessInstance started = startProcess();
    final List<String> ready = bpm.queryWorkbasket(editors.getSednaId(), 0, null, null, null, null, 0).getHits().stream()
        .map(pi -> pi.getSednaId() + "/" + pi.getReferencingTask().getTaskName()).collect(Collectors.toList());
    assertTrue(ready.contains(started.getSednaId() + "/review"), ready.toString());
    // sign is still waiting, so it does not appear in the workbasket.
    assertFalse(ready.contains(started.getSednaId() + "/sign"), ready.toString());
    // With 1 in place of 0 as the second argument, the query yields exactly one hit.
    assertEquals(1, bpm.queryWorkbasket(editors.getSednaId(), 1, null, null, null, null, 0).getHits().stream().count());
  }

  @Test
  void locksAProcessInstanceForOneSession() throws Exception {
    final ProcessInstance started = startProcess();
    // isCreatedNow is true because the lock did not exist before this call.
    final ProcessInstanceLock lock = admin.getBpmService().acquireLock(started);
    assertTrue(lock.isCreatedNow());
    // While the administrators' session holds the lock, the editor cannot accept a task of the
    // instance, and asking for the lock reports it as foreign.
    assertThrows(BpmServiceException.class, () -> bpm.acceptTask(task(started, "review")));
    assertTrue(bpm.acquireLock(started).isForeign());
    // The lock is released by its id; after that the editor's accept succeeds.
    admin.getBpmService().releaseLock(lock.getSednaId());
    assertEquals(TaskStatus.ACTIVE, bpm.acceptTask(task(started, "review")).getReferencingTask().getTaskStatus());
  }

  @Test
  void deletesLogicallyRestoresAndDeletes() throws Exception {
    final ProcessInstance started = startProcess();
    // A logically deleted instance can no longer be found by findProcessInstance until it is
    // restored.
    assertEquals(1, bpm.deleteProcessInstancesLogically(started).size());
    assertThrows(BpmServiceException.class, () -> bpm.findProcessInstance(repository.getSednaId(), started.getSednaId(), -1, null));
    assertEquals(started.getSednaId(), bpm.restoreLogicallyDeletedProcessInstances(started).get(0).getSednaId());
    assertNotNull(bpm.findProcessInstance(repository.getSednaId(), started.getSednaId(), -1, null));
    // deleteProcessInstances reports one result per instance; after this delete the instance
    // cannot be found.
    assertEquals(List.of(true), bpm.deleteProcessInstances(started));
    assertThrows(BpmServiceException.class, () -> bpm.findProcessInstance(repository.getSednaId(), started.getSednaId(), -1, null));
  }
}
