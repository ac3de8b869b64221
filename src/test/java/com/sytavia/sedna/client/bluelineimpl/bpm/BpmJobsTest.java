/*
 * Runs the workflow API end to end against a fixture server. start builds the schema once through
 * the underlying sessions of both roles, including a three-task approval model, then opens the
 * sessions the tests use and archives one order document. Most tests call startProcess for a fresh
 * instance on that document, so they do not share tasks. They drive tasks through accept, assign,
 * complete, decision or cancel and check the states by reading the instance again through the
 * service. The static fields are set in start and only read by the tests.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.bpm.IBpmService;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.IDmnDefinition;
import com.sytavia.blueline.bpm.IPossibleDecision;
import com.sytavia.blueline.bpm.IProcessDefinition;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessInstanceLockInfo;
import com.sytavia.blueline.bpm.IProcessModelValidationResult;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.IWorkbasketContent;
import com.sytavia.blueline.bpm.ProcessModelValidationErrorCode;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.BpmFactory;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.dmn.DMNDefinitionType;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.DecisionDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessDefinitionStatus;
import com.sytavia.sedna.client.model.workflow.ProcessMetaType;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ReceiverType;
import com.sytavia.sedna.client.model.workflow.StatechartModel;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.services.workflow.WorkflowServiceErrorCode;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Blueline workflow jobs against the stand-in server: process types and their definitions; a
 * process started on a document; its tasks found by instance, by id and in a workbasket, accepted,
 * changed and committed, assigned and completed (also with a decision), cancelled; an instance changed and
 * committed and locked for one session; receivers and receiver definitions resolved; decision
 * definitions found and a DMN decision table evaluated; a completion twice or by a non-receiver
 * refused with the server's code; adhoc subtasks with cyclic dependencies validated with the
 * result's texts.
 */
class BpmJobsTest {
  /**
   * Holds the running server and the adapter factory; closed in stop after all tests.
   */
  private static BluelineFixture blueline;
  private static IDocumentServer server;
  /** Logged in with the role whose workbasket the tasks go to, and with the other role. */
  private static ISession editor;
  private static ISession admin;
  /**
   * The editor's service; tests acting as the other role use admin.getBpmService instead.
   */
  private static IBpmService bpm;
  private static IDocument document;
  /**
   * Both ids are set in buildtime, so tests can create receiver and decision definitions in the
   * same namespace and load the DMN table.
   */
  private static String namespaceId;
  private static String dmnId;

  @BeforeAll
  static void start() throws Exception {
    blueline = BluelineFixture.start();
    server = blueline.documentServer;
    // The schema is built through separate sessions of both roles, because each workbasket is
    // created for the role that the given session is logged in with.
    final ISession setup = login("Editors");
    final ISession other = login("Administrators");
    buildtime(((Session) setup).getSednaSession(), ((Session) other).getSednaSession());
    // The sessions the tests use are opened only after the schema exists.
    editor = login("Editors");
    admin = login("Administrators");
    bpm = editor.getBpmService();
    // the document the processes run on
    document = blueline.factory.getDocumentInstance(editor, server.getArchiveClassByName(editor, "order"), editor.getDatabaseByName("OR"), new Date());
    // Every process started by startProcess refers to this archived document by its id.
    server.archiveDocument(document, editor);
  }

  private static ISession login(String role) {
    // Each call opens a new server session for the role, with the configured user and password, so
    // no two calls share a session.
    return server.createSession(server.login(blueline.system(), blueline.settings.getUser(), blueline.settings.getPassword().toCharArray(), role));
  }

  /**
   * The archive class order and its database OR, the workflow repository WF, the workbaskets of
   * both roles, the decision rejected, the DMN table order approval and the process type approval
   * (with its client metadata) whose statechart leads from review to sign, or on rejection to
   * rework.
   */
  private static void buildtime(SEDNASession sedna, SEDNASession other) throws Exception {
    final BpmFactory factory = sedna.getBpmFactory();
    // The namespace id is kept so that later tests can create objects in the same namespace.
    namespaceId = StandInFixture.namespace(sedna, "http://standin.test/blbpm", "wf");
    StandInFixture.contentRepository(sedna, namespaceId, "http://127.0.0.1:1/storage", "orders", "OR");

    // The runtime repository WF is the database that startProcess creates instances in.
    sedna.getBpmService().createWorkflowRuntimeRepository(factory.createWorkflowRuntimeRepository(namespaceId, "workflows", "WF"));
    final ProcessType type = factory.createProcessType(namespaceId, "approval", null, false, false, null, null);
    // The meta type is set before the type is created, so it is stored with it.
    type.setProcessMetaType(ProcessMetaType.PD_REQUIRED);
    // The returned type is used from here on; its id ties the client metadata and the process
    // definition to the stored type.
    final ProcessType approval = sedna.getBpmService().createProcessType(type);
    // the client metadata of the process class
    BluelineFixture.metadata(sedna, BluelineFixture.metadataTypes(sedna, "ProcessClass").get("ProcessClass"), approval.getSednaId(), "approval",
        "<ProcessClass Name=\"approval\"/>", null);
    // The workbasket of the Editors role, the role this session is logged in with; every task of
    // the model goes here.
    final Workbasket editors = sedna.getBpmService().createWorkbasket(factory.createWorkbasket(sedna.getSessionService().getRoleUserIsLoggedIn().getSednaId()));
    // The Administrators role gets its own workbasket, which tests use for reassignment and as a
    // non-receiver.
    sedna.getBpmService().createWorkbasket(factory.createWorkbasket(other.getSessionService().getRoleUserIsLoggedIn().getSednaId()));
    // The decision rejected labels the review-to-rework transition below.
    final DecisionDefinition rejected = sedna.getBpmService().createDecisionDefinition(factory.createDecisionDefinition(namespaceId, "rejected"));

    // the approval of an order by its amount: a decision table with the descriptors amount and approval
    StandInFixture.documentType(sedna, namespaceId, "order", StandInFixture.attributeDefinition(sedna, namespaceId, "amount", AttributeDataType.LONGINTEGER));
    StandInFixture.attributeDefinition(sedna, namespaceId, "approval", AttributeDataType.STRING);
    // Hit policy FIRST with two rules: an amount up to 1000 gives automatic, and an amount above
    // 1000 gives manager, so the test input 5000 yields manager.
    final DMNDefinition table = sedna.getDMNFactory().createDMNDefinition(DMNDefinitionType.DECISION, ("<definitions xmlns=\"https://www.omg.org/spec/DMN/20191111/MODEL/\" "
        + "id=\"approval\" name=\"approval\" namespace=\"test\"><decision id=\"approve\" name=\"approve\"><decisionTable id=\"table\" hitPolicy=\"FIRST\">"
        + "<input id=\"in\"><inputExpression typeRef=\"number\"><text>amount</text></inputExpression></input><output id=\"out\" name=\"approval\" typeRef=\"string\"/>"
        + "<rule><inputEntry><text>&lt;= 1000</text></inputEntry><outputEntry><text>\"automatic\"</text></outputEntry></rule>"
        + "<rule><inputEntry><text>&gt; 1000</text></inputEntry><outputEntry><text>\"manager\"</text></outputEntry></rule>"
        + "</decisionTable></decision></definitions>").getBytes(StandardCharsets.UTF_8), "order approval");
    // The namespace is set before the definition is created, and the stored definition's id is
    // kept in dmnId.
    table.setNamespaceId(namespaceId);
    dmnId = sedna.getDMNService().createDMNDefinition(table).getSednaId();

    final ProcessDefinition definition = factory.createProcessDefinition(approval, "v1");
    final StatechartModel<BuildtimeTask> model = factory.createStatechartModel();
    // All three tasks are received by the editors' workbasket.
    final BuildtimeTask review = buildtimeTask(factory, model, "review", editors);
    final BuildtimeTask sign = buildtimeTask(factory, model, "sign", editors);
    final BuildtimeTask rework = buildtimeTask(factory, model, "rework", editors);
    // review leads to sign without a decision and to rework only with the decision rejected. A
    // plain completion therefore makes sign ready and leaves rework ignored once the instance
    // ends.
    model.addTransition(review, sign);
    model.addTransition(review, rework).setDecisionDefinitionId(rejected.getSednaId());
    definition.getRootTask().setProcessModel(model);
    // Released before it is created; findsProcessTypes reads it back as the type's active
    // definition with the code v1.
    definition.setStatus(ProcessDefinitionStatus.RELEASED);
    sedna.getBpmService().createProcessDefinition(definition);
  }

  /**
   * Gives the task the same string as its name and its code and one predefined receiver, the
   * workbasket, then adds it to the model; the caller adds the transitions.
   */
  private static BuildtimeTask buildtimeTask(BpmFactory factory, StatechartModel<BuildtimeTask> model, String name, Workbasket workbasket) {
    final BuildtimeTask task = factory.createBuildtimeTask();
    task.setTaskName(name);
    task.setTaskCode(name);
    task.setPredefinedReceivers(factory.createReceivers(workbasket.getSednaId(), ReceiverType.WORKBASKET));
    model.addTask(task);
    return task;
  }

  @AfterAll
  static void stop() {
    blueline.close();
  }

  @Test
  void findsProcessTypesAndTheirDefinitions() {
    final IProcessType approval = bpm.getProcessTypeByName("approval");
    assertTrue(bpm.getProcessTypes().contains(approval));
    final IProcessDefinition active = approval.getActiveProcessDefinition();
    assertEquals("v1", active.getCode());
    // The three model tasks are compared as a set of names, so their order does not matter.
    assertEquals(Set.of("review", "sign", "rework"),
        active.getRootTaskDefinition().findSubTaskDefinitions().stream().map(t -> t.getName()).collect(Collectors.toSet()));
  }

  /** A process of the type approval started on the document, its root task and first task ready for the editors. */
  private static IProcessInstance startProcess() {
    // Created in the WF runtime database; the commit stores it with the document's id as its main
    // information object.
    final IProcessInstance instance = bpm.createProcessInstanceObject(bpm.getProcessTypeByName("approval"), editor.getDatabaseByName("WF"), null);
    instance.setMainInformationObjectID(document.getDocumentID().getID());
    instance.commit();
    return instance;
  }

  @Test
  void startsAProcessOnADocument() {
    final IProcessInstance started = startProcess();
    final IProcessInstance found = bpm.findProcessInstance(started.getID());
    assertEquals("WF", found.getBpmDatabase().getDatabaseName());
    // The database's allowed workbaskets include the editors' one, the receiver of all three
    // tasks.
    assertTrue(found.getBpmDatabase().getAllowedWorkbasketIDs().contains(workbasket(editor).getID()));
    assertEquals(document.getDocumentID().getID(), ((ProcessInstance) found).getMainInformationObjectID());
    // The root task waits for its subtasks; only review is ready, because sign and rework follow
    // it.
    assertEquals(TaskStatus.WAITING_FOR_SUBTASK_COMPLETION, found.getLoadedRootTask().getStatus());
    assertEquals(Map.of("review", TaskStatus.READY, "sign", TaskStatus.WAITING, "rework", TaskStatus.WAITING), statuses(found));
  }

  /** The statuses of the tasks of the instance below its root task by their names. */
  private static Map<String, TaskStatus> statuses(IProcessInstance instance) {
    // The root task is left out; toMap throws on a duplicate key, which the three distinct task
    // names avoid.
    return instance.findTasks().stream().filter(t -> !t.isRootTask()).collect(Collectors.toMap(ITask::getName, ITask::getStatus));
  }

  /** The task of the instance with the name. */
  private static ITask task(IProcessInstance instance, String name) {
    // Returns the first task with that name and throws NoSuchElementException when none has it.
    return instance.findTasks().stream().filter(t -> name.equals(t.getName())).findFirst().orElseThrow();
  }

  private static IWorkbasket workbasket(ISession session) {
    // Looks up the workbasket tied to the session's current role, so editor and admin give
    // different workbaskets.
    return session.getBpmService().getWorkbasketByAssociatedOrgaElement(session.getCurrentRole());
  }

  @Test
  void findsTheTasksOfAnInstanceAndOfAWorkbasket() {
    final ITask review = task(startProcess(), "review");
    // A task found by id is the same task that was found through its instance.
    assertEquals(review.getID(), bpm.findTask(review.getID()).getID());
    assertEquals(workbasket(editor).getID(), review.getCurrentWorkbasket().getID());
    final IWorkbasketContent content = workbasket(editor).createWorkbasketContentView();
    // The content view is filled by query before its tasks are read.
    content.query();
    assertTrue(content.getTasks().stream().anyMatch(t -> t.getID().equals(review.getID())));
    assertTrue(workbasket(admin).createWorkbasketContentView().getTasks().stream().noneMatch(t -> t.getID().equals(review.getID())));
  }

  @Test
  void acceptsAssignsCompletesAndCommitsTasks() {
    final IProcessInstance started = startProcess();
    final ITask review = task(started, "review");
    // Accepting makes the task active and records the accepting user.
    review.accept();
    assertEquals(TaskStatus.ACTIVE, review.getStatus());
    assertEquals(editor.getUser().getID(), review.getAcceptedBy().getID());
    ((Task) review).setSubject("urgent");
    // The commit stores the subject, so the instance read again below shows it.
    review.commit();
    assertEquals("urgent", ((Task) task(bpm.findProcessInstance(started.getID()), "review")).getSubject());
    // A completion without a decision takes the plain transition and makes sign ready.
    review.complete();

    final ITask sign = task(bpm.findProcessInstance(started.getID()), "sign");
    assertEquals(TaskStatus.READY, sign.getStatus());
    // Moves sign to the admin's workbasket; the read that follows shows the change was stored.
    sign.assign(workbasket(admin));
    assertEquals(workbasket(admin).getID(), task(bpm.findProcessInstance(started.getID()), "sign").getCurrentWorkbasket().getID());
    // The admin completes sign through its own session; the root task then completes, and rework,
    // never reached, is ignored.
    task(admin.getBpmService().findProcessInstance(started.getID()), "sign").complete();
    final IProcessInstance finished = bpm.findProcessInstance(started.getID());
    assertEquals(TaskStatus.COMPLETED, finished.getLoadedRootTask().getStatus());
    assertEquals(Map.of("review", TaskStatus.COMPLETED, "sign", TaskStatus.COMPLETED, "rework", TaskStatus.IGNORED), statuses(finished));
  }

  @Test
  void cancelsATask() {
    final ITask review = task(startProcess(), "review");
    // Cancelling the ready review cancels it and marks both successors ignored.
    review.cancel();
    assertEquals(Map.of("review", TaskStatus.CANCELED, "sign", TaskStatus.IGNORED, "rework", TaskStatus.IGNORED),
        statuses(bpm.findProcessInstance(review.getProcessInstance().getID())));
  }

  @Test
  void completesATaskWithADecision() {
    final ITask review = task(startProcess(), "review");
    // Only the decision on an outgoing transition is offered, so the plain review-to-sign
    // transition adds none.
    final List<IPossibleDecision> decisions = review.findPossibleDecisions();
    assertEquals(List.of("rejected"), decisions.stream().map(d -> d.getDecision().getName()).collect(Collectors.toList()));
    // Completing with rejected follows the review-to-rework transition: rework becomes ready and
    // sign keeps waiting.
    review.complete(bpm.createDecisionObject(decisions.get(0)));
    assertEquals(Map.of("review", TaskStatus.COMPLETED, "sign", TaskStatus.WAITING, "rework", TaskStatus.READY),
        statuses(bpm.findProcessInstance(review.getProcessInstance().getID())));
  }

  @Test
  void changesAndCommitsAProcessInstance() {
    final IProcessInstance started = startProcess();
    ((ProcessInstance) started).setSubject("order 4711");
    started.commit();
    final IProcessInstance found = bpm.findProcessInstance(started.getID());
    assertEquals("order 4711", ((ProcessInstance) found).getSubject());
    assertEquals(Map.of("review", TaskStatus.READY, "sign", TaskStatus.WAITING, "rework", TaskStatus.WAITING), statuses(found));
  }

  @Test
  void locksAProcessInstanceForOneSession() {
    final IProcessInstance started = startProcess();
    // A lock taken through the owning service is not foreign to it.
    final IProcessInstanceLockInfo lock = bpm.lockProcessInstance(started);
    assertFalse(lock.isForeign());
    // A new Editors session is a different session, so the lock is foreign there, and accepting a
    // task of the locked instance throws.
    final IBpmService other = login("Editors").getBpmService();
    final IProcessInstance seen = other.findProcessInstance(started.getID());
    assertTrue(other.lockProcessInstance(seen).isForeign());
    assertThrows(BlueLineException.class, () -> task(seen, "review").accept());
    // Once unlock returns true, the other session can accept review.
    assertTrue(started.unlock());
    final ITask review = task(other.findProcessInstance(started.getID()), "review");
    review.accept();
    assertEquals(TaskStatus.ACTIVE, review.getStatus());
  }

  @Test
  void resolvesReceiversAndReceiverDefinitions() {
    // A workbasket resolves to itself, and a role resolves to the workbasket associated with it.
    assertEquals(Set.of(workbasket(editor).getID()), ids(bpm.resolveReceivers(bpm.createReceivers(workbasket(editor)))));
    assertEquals(Set.of(workbasket(admin).getID()), ids(bpm.resolveReceivers(bpm.createReceivers(admin.getCurrentRole()))));

    // Created in the test namespace under the name reviewers and stored by commit.
    final IReceiverDefinition reviewers = bpm.createReceiverDefinitionObject(server.getNamespace(editor, namespaceId), "reviewers");
    reviewers.addWorkbasket(workbasket(editor));
    reviewers.addWorkbasket(workbasket(admin));
    reviewers.commit();
    final IReceiverDefinition found = bpm.getReceiverDefinitionByName("reviewers");
    assertEquals(reviewers.getID(), found.getID());
    // A receiver definition resolves to all the workbaskets added to it.
    assertEquals(Set.of(workbasket(editor).getID(), workbasket(admin).getID()), ids(bpm.resolveReceivers(bpm.createReceivers(found))));
  }

  private static Set<String> ids(Collection<IWorkbasket> workbaskets) {
    // Collecting into a set makes the comparisons ignore order and duplicates.
    return workbaskets.stream().map(IWorkbasket::getID).collect(Collectors.toSet());
  }

  @Test
  void findsDecisionDefinitionsAndEvaluatesADecisionTable() {
    // The decision from buildtime is found by name, listed among all decisions and found again by
    // its id.
    final IDecisionDefinition rejected = bpm.getDecisionDefinitionByName("rejected");
    assertTrue(bpm.getDecisionDefinitions().stream().anyMatch(d -> d.getID().equals(rejected.getID())));
    assertEquals(rejected.getID(), bpm.getDecisionDefinition(rejected.getID()).getID());

    final IDmnDefinition approval = bpm.getDmnDefinition(dmnId);
    // The input is the amount descriptor with the one value 5000, which only the table's second
    // rule, above 1000, matches.
    final IValueDescriptor amount = blueline.factory.getValueDescriptorInstance(server.getDescriptorForName(editor, "amount"), new String[] {"5000"});
    final List<List<IValueDescriptor>> rows = approval.evaluate2(List.of(amount));
    // The first value of each row's first output is read, giving one row with manager.
    assertEquals(List.of("manager"), rows.stream().map(row -> row.get(0).getStringValues()[0]).collect(Collectors.toList()));
  }

  /** A decision definition that requires amount and approval, read, then changed by a copy to require amount alone, and refreshed. */
  @Test
  void aRefreshedDecisionDefinitionAnswersOnlyItsCurrentMandatoryDescriptors() {
    final IDescriptor amount = server.getDescriptorForName(editor, "amount");
    final IDescriptor approval = server.getDescriptorForName(editor, "approval");
    // Cast to this package's decision definition class to reach the methods for mandatory
    // descriptors.
    final var checked = (com.sytavia.sedna.client.bluelineimpl.bpm.DecisionDefinition) bpm.createDecisionDefinitionObject(
        server.getNamespace(editor, namespaceId), "checked", "checked");
    // Set.of is immutable, so its elements are copied into a HashSet before being set.
    checked.setMandatoryDescriptors(new HashSet<>(Set.of(amount, approval)));
    checked.commit();
    final var read = (com.sytavia.sedna.client.bluelineimpl.bpm.DecisionDefinition) bpm.getDecisionDefinition(checked.getID());
    assertEquals(Set.of(amount.getId(), approval.getId()), read.getMandatoryDescriptors().stream().map(IDescriptor::getId).collect(Collectors.toSet()));

    // The change goes through a modifiable copy that is committed on its own; read is then
    // refreshed and must answer amount alone.
    final var changed = (com.sytavia.sedna.client.bluelineimpl.bpm.DecisionDefinition) read.getModifiableCopy(editor);
    changed.setMandatoryDescriptors(new HashSet<>(Set.of(amount)));
    changed.commit();
    read.refresh();
    assertEquals(Set.of(amount.getId()), read.getMandatoryDescriptors().stream().map(IDescriptor::getId).collect(Collectors.toSet()));
  }

  @Test
  void refusesACompletionTwiceOrByANonReceiver() {
    final String reviewId = task(startProcess(), "review").getID();
    // The Administrators role is not a receiver of review, so the completion fails with the code
    // WORKBASKET_NOT_ACCESSIBLE.
    final BlueLineException notReceiver = assertThrows(BlueLineException.class, () -> admin.getBpmService().findTask(reviewId).complete());
    assertEquals(WorkflowServiceErrorCode.WORKBASKET_NOT_ACCESSIBLE.asString(), notReceiver.getErrorIdentifier());
    // After the editor completes review, a second completion fails with TASK_NOT_RUNNING.
    bpm.findTask(reviewId).complete();
    final BlueLineException twice = assertThrows(BlueLineException.class, () -> bpm.findTask(reviewId).complete());
    assertEquals(WorkflowServiceErrorCode.TASK_NOT_RUNNING.asString(), twice.getErrorIdentifier());
  }

  @Test
  void validatesAdhocSubtasksAndNamesTheCycle() {
    final ITask review = task(startProcess(), "review");
    // Adhoc definitions are added through the implementation class; the two dependencies below
    // point both ways between check and approve and so form a cycle.
    final ITaskDefinition check = ((Task) review).addNewAdhocSubTaskDefinition("check", "check");
    final ITaskDefinition approve = ((Task) review).addNewAdhocSubTaskDefinition("approve", "approve");
    review.addNewAdhocDependency(check, approve);
    review.addNewAdhocDependency(approve, check);
    final List<IProcessModelValidationResult> results = review.validateAdhocSubTaskDefinitions();
    // The cycle yields exactly one result, whose error code maps back to
    // CYCLES_NOT_ALLOWED_FOR_DEPENDENCY.
    assertEquals(1, results.size());
    assertEquals(ProcessModelValidationErrorCode.CYCLES_NOT_ALLOWED_FOR_DEPENDENCY,
        ProcessModelValidationErrorCode.getProcessModelValidationErrorCode(results.get(0).getErrorCode()));
    final String display = results.get(0).getDisplayString();
    // The display string starts with the message and the parent task's name, each ended by a
    // newline; the involved task names are checked only by their label. display is passed as the
    // failure message.
    assertTrue(display.startsWith("Dependencies must not form a cycle.\nParent task name: review\n"), display);
    assertTrue(display.contains("Involved task name: "), display);
  }
}
