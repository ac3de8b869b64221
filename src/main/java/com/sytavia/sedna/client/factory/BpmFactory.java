package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.model.ID;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.OrganizationalElementReference;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.workflow.BPMN2JobQueryTerms;
import com.sytavia.sedna.client.model.workflow.BPMN2Model;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.DecisionDefinition;
import com.sytavia.sedna.client.model.workflow.DependencyModel;
import com.sytavia.sedna.client.model.workflow.DependencyTransition;
import com.sytavia.sedna.client.model.workflow.ModifiableWorkbasketQueryTerms;
import com.sytavia.sedna.client.model.workflow.ProcessACE;
import com.sytavia.sedna.client.model.workflow.ProcessDefinition;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.model.workflow.ProcessTemplate;
import com.sytavia.sedna.client.model.workflow.ProcessTemplateSearchTerms;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ReceiverCandidate;
import com.sytavia.sedna.client.model.workflow.ReceiverDefinition;
import com.sytavia.sedna.client.model.workflow.ReceiverType;
import com.sytavia.sedna.client.model.workflow.Receivers;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.StatechartModel;
import com.sytavia.sedna.client.model.workflow.StatechartTransition;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.model.workflow.TaskRequestByIdAndDate;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;

import java.util.Date;

/**
 * Factory to create some datatypes for relevant for calls involving the bpm services.
 *
 *
 */
public interface BpmFactory {

    /**
     * The port is passed as a String. The overload below adds a user.
     */
    public WorkflowRuntimeRepository createWorkflowRuntimeRepository(String name, String host, String port);

    public WorkflowRuntimeRepository createWorkflowRuntimeRepository(String name, String host, String port, String user);

    /**
     * Creation of a new process-type.
     * 
     * @param id
     *            the id of the processtype, must not be null.
     * @param name
     *            the name of the processtype, must not be null.
     * @param description
     *            the description of the processtype, maybe null if no description is provided.
     * @param versioned
     *            reports if this process type will be versioned after upload.
     * @param saveState
     *            reports if this process will serialize it state.
     * @param bpmType
     *            the {@link WorkFlowModelType} will be used during process instantiation.
     * @param path
     *            path of the process type
     * @return new ProcessType
     */
    public ProcessType createProcessType(String id, String name, String description, boolean versioned, boolean saveState,
            String bpmType, String path);

    /**
     * Creation of a new ProcessDefinition only containing the id and the name.
     *
     * @param id
     *            ID Object
     * @param name
     *            Uniqueprocess-Name
     * @return instance of ProcessDefinition
     */
    public ProcessDefinition createProcessDefinition(String id, String name);

    /**
     * Builds the definition from a ProcessType instead of a string id.
     */
    public ProcessDefinition createProcessDefinition(ProcessType type, String name);

    /**
     *
     * @return an instance of {@link BuildtimeTask}
     */
    public BuildtimeTask createBuildtimeTask();

    /**
     * The useMetaData flag is chosen by the caller. The no-argument overload below leaves the
     * choice to the implementation.
     */
    public RuntimeTask createRuntimeTask(boolean useMetaData);

    public RuntimeTask createRuntimeTask();

    public ProcessInstance createProcessInstance(String name, String manager);

    public ProcessInstance createProcessInstance(final ProcessType pType, final WorkflowRuntimeRepository wfRuntimeRepository);

    /**
     * For migrated instances the caller supplies the numeric id and the created, modified and
     * finished dates.
     */
    public ProcessInstance createMigratedProcessInstance(final String name, final String manager, final long numericId, final Date created, final Date modified, final Date finished);

    /**
     * Creates a DependencyModel
     *
     * @return a new DependencyModel
     */
    public <T extends Task<T>> DependencyModel<T> createDependencyModel();

    /**
     * Creates a StatechartModel
     *
     * @return a new StatechartModel
     */
    public <T extends Task<T>> StatechartModel<T> createStatechartModel();

    /**
     * Creates a BPMN2Model
     *
     * @return a new BPMN2Model
     */
    public <T extends Task<T>> BPMN2Model<T> createBPMNModel();

    /**
     * The self-bounded T keeps the source and target to one task type. The second argument is a
     * single task, so each transition links one source to one target.
     */
    public <T extends Task<T>> DependencyTransition<T> createDependencyTransition(T source, T targets);

    /**
     * Same shape as createDependencyTransition: one source and one target task of type T.
     */
    public <T extends Task<T>> StatechartTransition<T> createStatechartTransition(T source, T targets);

    /**
     * Workbaskets can be created from a plain id, an organizational element reference or an
     * organizational element.
     */
    public Workbasket createWorkbasket(String id);

    public Workbasket createWorkbasket(final OrganizationalElementReference reference);

    public Workbasket createWorkbasket(OrganizationalElement participant);

    public ModifiableWorkbasketQueryTerms createWorkbasketQueryTerms();

    /**
     * Receivers come from a candidate, an id with an explicit ReceiverType, or an organizational
     * element reference.
     */
    public Receivers createReceivers(ReceiverCandidate receiverCandidate);

    public Receivers createReceivers(String id, ReceiverType type);

    public Receivers createReceivers(OrganizationalElementReference ref);

    /**
     * Two forms: one with name and type, one with a single arguments string.
     * createDecisionDefinition follows the same pattern.
     */
    public ReceiverDefinition createReceiverDefinition(String id, String name, String type);

    public ReceiverDefinition createReceiverDefinition(String id, String arguments);

    public DecisionDefinition createDecisionDefinition(String id, String name, String arguments);

    public DecisionDefinition createDecisionDefinition(String id, String arguments);

    /**
     * Process ACEs can be built from a resolvable organizational element, a plain name, or a
     * receiver definition.
     */
    public ProcessACE createProcessAce(ResolvableOrganizationalElement processAce);

    public ProcessACE createProcessAce(String processAceName);

    public ProcessACE createProcessAce(ReceiverDefinition receiverDef);

    /**
     * Takes both the string and the Long form of the id.
     */
    public ID createId(String idAsString, Long idAsLong);

    public ID createId(Identifiable identifiable);

    public ID createId(Task<?> task);

    /**
     * Wraps a runtime task as a versioned information object reference.
     */
    public VersionedInformationObjectReference createTaskReference(RuntimeTask runtimeTask);

    public ProcessTemplate createProcessTemplate(String id, String name);

    public ProcessTemplateSearchTerms createProcessTemplateSearchTerms();

    public BPMN2JobQueryTerms createBpmn2JobQueryTerms();

    /**
     * Create TaskRequestByIdAndDate
     *
     * @return the new instance of the TaskRequestByIdAndDate
     */
    public TaskRequestByIdAndDate createTaskRequestByIdAndDate();

    /**
     * Create TaskRequestByIdAndDate
     *
     * @param taskId
     *            Task id used by the new instance
     * @param date
     *            Date used by the new instance
     * @return the new instance of the TaskRequestByIdAndDate
     */
    public TaskRequestByIdAndDate createTaskRequestByIdAndDate(long taskId, Date date);

    /**
     * Create TaskRequestByIdAndDate
     *
     * @param task
     *            a task used to set an id and a Date to the new instance.
     * @return a new TaskRequestByIdAndDate
     */
    public default TaskRequestByIdAndDate createTaskRequestByIdAndDate(Task<?> task) {
        // A null task throws NullPointerException. The request captures the task's numeric id and
        // modification date as they are at call time.
        return createTaskRequestByIdAndDate(task.getNumericTaskId(), task.getModificationDate());
    }

}
