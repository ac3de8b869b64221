package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.bpm.CreateProcessTemplateException;
import com.sytavia.blueline.bpm.IBpmCachable;
import com.sytavia.blueline.bpm.IBpmDatabase;
import com.sytavia.blueline.bpm.IBpmService;
import com.sytavia.blueline.bpm.IDecision;
import com.sytavia.blueline.bpm.IDecisionDefinition;
import com.sytavia.blueline.bpm.IDmnDefinition;
import com.sytavia.blueline.bpm.IPossibleDecision;
import com.sytavia.blueline.bpm.IProcessDefinition;
import com.sytavia.blueline.bpm.IProcessDisplay;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessInstanceLockInfo;
import com.sytavia.blueline.bpm.IProcessTemplate;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.bpm.IResolvableOrgaElement;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskCount;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.IWorkbasketContentViewDefinition;
import com.sytavia.blueline.bpm.OrgaElementResolution;
import com.sytavia.blueline.bpm.ProcessMetaType;
import com.sytavia.blueline.bpm.ProcessTemplateScope;
import com.sytavia.blueline.bpm.ProcessTemplateVisibility;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.dmnservice.DMNServiceException;
import com.sytavia.sedna.client.model.OrganizationalElementReference;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.ClientAllowedReceiversMode;
import com.sytavia.sedna.client.model.workflow.ProcessInstanceLock;
import com.sytavia.sedna.client.model.workflow.ProcessTemplateSearchTerms;
import com.sytavia.sedna.client.model.workflow.RefinementType;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.TaskAutoCompletionRule;
import com.sytavia.sedna.client.model.workflow.TaskCounts;
import com.sytavia.sedna.client.model.workflow.TaskMetaType;
import com.sytavia.sedna.client.model.workflow.TaskRequestByIdAndDate;
import com.sytavia.sedna.client.model.workflow.WorkflowType;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import de.serac.bluelineimpl.interfaces.bpm.IInternalBpmService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Client-side BPM facade over a session. Each kind of definition, and the workbaskets, are cached
 * in maps that are loaded on first use, each guarded by its own lock, and replaced as a whole on
 * reinit. Lookups by id fall back to the server and add what they find.
 */
@NotThreadSafe
public class BpmService extends AbstractBpmBase implements IInternalBpmService
{

    private static final Log LOG = LogFactory.getLog(BpmService.class);

    public BpmService( ISession session)
    {
        super(session);
        // When the system property is set, the static flag starts as true and the server version
        // is never consulted.
        if(!USE_PREPARE_REFINEMENT)
        {
            // USE_PREPARE_REFINEMENT is static and only re-evaluated while it is false. Once any
            // session on a server older than 3.3.0 sets it to true, it stays true for every later
            // BpmService in the JVM. While it is false, each new instance overwrites it with its
            // own server's check.
            USE_PREPARE_REFINEMENT = getSession().compareServerVersionTo(3, 3, 0) < 0;
        }
    }

    /**
     * enabled by -Dde.ser.doxis4.java-api.useRefineCall or for servers older than 3.3.0
     */
    static boolean USE_PREPARE_REFINEMENT =  System.getProperty("de.sytavia.doxis4.java-api.useRefineCall") != null;

    /**
     * Automatic loading of runtime models is on by default. Setting the system property turns it
     * off at construction; the enable and disable methods change it later.
     */
    private boolean loadRuntimeModelsAutomatically = System.getProperty("de.sytavia.doxis4.java-api.doNotLoadRuntimeModelsAutomatically") == null;

    /**
     * This map and the task map are not volatile. They are published through
     * processDefinitionsInitialized and replaced under processDefinitionsLock.
     */
    private ConcurrentHashMap<String, IProcessDefinition> processDefinitionsMapById = null;
    private ConcurrentHashMap<Long, ITaskDefinition> taskDefinitionsMapByNumericBuildtimeTaskId = null;
    private volatile boolean processDefinitionsInitialized = false;
    private Lock processDefinitionsLock = new ReentrantLock();

    /**
     * Volatile because the null check in initProcessTypesCache runs without the lock.
     */
    private volatile ConcurrentHashMap<String, IProcessType> processTypesMapById = null;
    private Lock processTypesLock = new ReentrantLock();

    private volatile ConcurrentHashMap<String, IDecisionDefinition> decisionDefinitionsMapById = null;
    private Lock decisionDefinitionsLock = new ReentrantLock();

    private volatile ConcurrentHashMap<String, IReceiverDefinition> receiverDefinitionsMapById = null;
    private Lock receiverDefinitionsLock = new ReentrantLock();

    private volatile ConcurrentHashMap<String, IDmnDefinition> dmnDefinitionsMapById = null;
    private Lock dmnDefinitionsLock = new ReentrantLock();

    /**
     * The two workbasket maps are published through workbasketsInitialized and are always replaced
     * together in reinitWorkbasketsCache.
     */
    private ConcurrentHashMap<String, IWorkbasket> workbasketsMapById = null;
    private ConcurrentHashMap<String, IWorkbasket> workbasketsMapByOrgaElementInternalId = null;
    /**
     * Holds the workbaskets reported as accessible to the current user. It is replaced as a whole,
     * unmodifiable set on each reload.
     */
    private Set<IWorkbasket> accessibleWorkbaskets = null;
    private volatile boolean workbasketsInitialized = false;
    private Lock workbasketsLock = new ReentrantLock();

    /**
     * turns off loading runtime models automatically from DB for every tasks which runtime models have not been loaded yet
     */
    @Override
    public void disableLoadingRuntimeModelsAutomatically()
    {
        // Affects only later lookups. Instances already loaded keep whatever models they have.
        loadRuntimeModelsAutomatically = false;
    }

    /**
     * turns on loading runtime models automatically from DB for every tasks which runtime models have not been loaded yet
     */
    @Override
    public void enableLoadingRuntimeModelsAutomatically()
    {
        loadRuntimeModelsAutomatically = true;
    }

    /**
     * @return true if runtime models will be loaded automatically from DB for every tasks which runtime models have not been loaded yet, false otherwise
     */
    @Override
    public boolean isLoadingRuntimeModelsAutomaticallyEnabled()
    {
        return loadRuntimeModelsAutomatically;
    }

    /**
     * returns a list of TaskCounts representing workbasket/task status pairs matching the given filter criteria
     * 
     * @param workbasketIDs workbasket filter, may be null
     * @param databaseIDs repository filter, may be null
     * @param taskStatuses task status filter, may be null
     * @param reminderStatuses reminder status filter, may be null
     * @param processTypeIDs process type filter, may be null
     */
    @Override
    public List<ITaskCount> countTasks(Set<String> workbasketIDs,
                                      Set<String> databaseIDs,
                                      Set<TaskStatus> taskStatuses,
                                      Set<ReminderStatus> reminderStatuses,
                                      Set<String> processTypeIDs)
    {
        Set<com.sytavia.sedna.client.model.workflow.TaskStatus> sednaTaskStatuses = SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskStatus.class, taskStatuses);
        Set<com.sytavia.sedna.client.model.workflow.ReminderStatus> sednaReminderStatuses = SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ReminderStatus.class, reminderStatuses);

        TaskCounts taskCounts;
        try
        {
            taskCounts = getSednaBpmService().countTasks(workbasketIDs, databaseIDs, sednaTaskStatuses,sednaReminderStatuses, processTypeIDs);
        }
        catch(BpmServiceException e)
        {
            throw new SEDNABlueLineException(e);
        }

        List<ITaskCount> taskCountList = new ArrayList<>();
        // A null response or a null count list yields an empty list, never null.
        if(taskCounts != null)
        {
            List<com.sytavia.sedna.client.model.workflow.TaskCount> counts = taskCounts.getCounts();
            if(counts != null)
            {
                for(com.sytavia.sedna.client.model.workflow.TaskCount taskCount : counts)
                {
                    // Every count gets the timestamp of the whole response, not a timestamp of its
                    // own.
                    TaskCount tc = new TaskCount(taskCount, taskCounts.getTimestamp());
                    taskCountList.add(tc);
                }
            }
        }
        return taskCountList;
    }

    /**
     * Creating a instance of decision definition object
     * 
     * @param namespace namespace of the decision definition
     * @param name name of the decision definition including the namespace path
     * @param code code of the decision
     */
    @Override
    public IDecisionDefinition createDecisionDefinitionObject(INamespace namespace, String name, String code)
    {
        return new DecisionDefinition(session, namespace, name, code, true);
    }

    @Override
    public IDecision createDecisionObject(final IPossibleDecision possibleDecision)
    {
        // A null possible decision gives null. Otherwise the decision it already holds is
        // returned, and no new object is created.
        IDecision decision = null;
        if (possibleDecision != null)
        {
            decision = possibleDecision.getDecision();
        }
        return decision;
    }

    @Override
    public IDecision createDecisionObject(String decisionCode, String decisionDefinitionId)
    {
        IDecision decision = null;
        // Null is returned only when both code and definition id are null. Either one alone is
        // enough to create a Decision.
        if (decisionCode != null || decisionDefinitionId != null)
        {
            decision = new Decision(session, decisionCode, decisionDefinitionId);
        }
        return decision;
    }

    /**
     * For the needs of migration: allows to create a new process instance with historical properties, such as instance date, creation and modification dates
     * 
     *  @param processType the type
     *  @param database can be null
     * @param historicaProcessInstanceID the historical/external process instance id
     * @param instanceDate date of original creation/start of process instance in old WF system
     * @param creationDate creation date of process instance
     * @param modificationDate modification date of process instance
     */
    @Override
    public IProcessInstance createMigratedProcessInstanceObject(IProcessType processType, 
                                                               IDatabase database,
                                                               long historicaProcessInstanceID,
                                                               Date instanceDate,
                                                               Date creationDate,
                                                               Date modificationDate)
    {
        // Only the process type is required. A null database leaves the repository id null.
        checkParameterNotNull(processType, "processType");

        String repositoryID = null;
        if (database != null)
        {
            repositoryID = database.getDatabaseID();
        }
        com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = getSednaBpmFactory().createMigratedProcessInstance(processType.getID(),
                                                                                                                    repositoryID,
                                                                                                                    historicaProcessInstanceID,
                                                                                                                    instanceDate,
                                                                                                                    creationDate,
                                                                                                                    modificationDate);

        ProcessInstance pi = new ProcessInstance(session, sPi);
        // Migrated instances always fail on receiver evaluation errors. No overload offers to turn
        // this off.
        pi.getCreationModifier().setFailOnReceiverEvaluationError(true);
        return pi;
    }

    @Override
    @Deprecated
    public IProcessInstance createProcessInstanceObject(IProcessType processType)
    {
        return buildProcessInstanceObject().setProcessType(processType).build();
    }

    @Override
    @Deprecated
    public IProcessInstance createProcessInstanceObject(IProcessType processType, IDatabase database, IWorkbasket rootTaskWorkbasket)
    {
        return createProcessInstanceObject(processType, database, rootTaskWorkbasket, null, true, true);
    }

    @Override
    @Deprecated
    public IProcessInstance createProcessInstanceObject(IProcessType processType,
                                                       IDatabase database,
                                                       IWorkbasket rootTaskWorkbasket,
                                                       IWorkbasket startupWorkbasket)
    {
        return createProcessInstanceObject(processType,
                                           database,
                                           rootTaskWorkbasket,
                                           startupWorkbasket,
                                           true,
                                           true);
    }

    /*
     * Creates a new process instance object with the specified parameters.
     * @param processType the type of the process
     * @param database can be null
     * @param rootTaskWorkbasket the receiver of the root task, can be null
     * @param startupWorkbasket the startup workbasket, can be null
     * @param failOnReceiverEvaluationError if predefined receivers has to be evaluated, then this parameter controls
     *     if the process instance shall be created or not
     */
    @Override
    @Deprecated
    public IProcessInstance createProcessInstanceObject(IProcessType processType,
                                                       IDatabase database,
                                                       IWorkbasket rootTaskWorkbasket,
                                                       IWorkbasket startupWorkbasket,
                                                       boolean failOnReceiverEvaluationError)
    {
        return createProcessInstanceObject(processType,
                                           database,
                                           rootTaskWorkbasket,
                                           startupWorkbasket,
                                           failOnReceiverEvaluationError,
                                           true);
    }

    /*
     * Creates a new process instance object with the specified parameters.
     * @param processType the type of the process
     * @param database can be null, otherwise it has to be an IBpmDatabase
     * @param rootTaskWorkbasket the receiver of the root task, can be null
     * @param startupWorkbasket the startup workbasket, can be null
     * @param failOnReceiverEvaluationError if predefined receivers has to be evaluated, then this parameter controls
     *     if the process instance shall be created or not
     * @param returnAllTasksAndModels not evaluated by this implementation
     */
    @Override
    @Deprecated
    public IProcessInstance createProcessInstanceObject(IProcessType processType,
                                                       IDatabase database,
                                                       IWorkbasket rootTaskWorkbasket,
                                                       IWorkbasket startupWorkbasket,
                                                       boolean failOnReceiverEvaluationError,
                                                       boolean returnAllTasksAndModels)
    {
        // The check comes before the cast below, so a plain IDatabase is rejected with a
        // BlueLineException instead of a ClassCastException.
        if(database != null && ! (database instanceof IBpmDatabase) )
        {
            throw new BlueLineException("process instance creation is only allowed for IBpmDatabases");
        }
        // All create overloads funnel into the builder, so process instance creation has a single
        // path.
        IProcessInstanceBuilder processInstanceBuilder = buildProcessInstanceObject()
                                                                                    .setProcessType(processType)
                                                                                    .setBpmDatabase((IBpmDatabase)database)
                                                                                    .setRootTaskWorkbasket(rootTaskWorkbasket)
                                                                                    .setStartupWorkbasket(startupWorkbasket);
        // The builder defaults to failing, so it only needs to be told when failing is turned off.
        if(!failOnReceiverEvaluationError)
        {
            processInstanceBuilder.disableFailOnReceiverEvaluationError();
        }
        return processInstanceBuilder.build();
    }

    /**
     * builds a process instance object by entering parameters step-by-step
     *
     * Example usage:
     * <code>
     *     IProcessInstance processInstance = bpmService.buildProcessInstanceObject()
     *                                                  .setProcessType(processType)
     *                                                  .setRootTaskReceiver(receiver)
     *                                                  .build();
     * </code>
     *
     * @return an IProcessInstanceObjectCreator where the process type has to be entered
     */
    public IProcessInstanceObjectCreator buildProcessInstanceObject()
    {
        return new ProcessInstanceObjectCreator();
    }

    public IProcessInstance initProcessInstanceObject(IProcessInstance processInstance,
                                                          IProcessType processType, 
                                                          IDatabase database, 
                                                          IReceivers rootTaskReceiver, 
                                                          IReceivers startupReceiver,
                                                          boolean failOnReceiverEvaluationError,
                                                          IProcessDefinition validationProcessDefinition,
                                                          boolean enableAdhocSubTasksAutomatically)
    {
        // processType is checked here, not in the builder. A builder without a process type fails
        // only at build().
        checkParameterNotNull(processType, "processType");

        com.sytavia.sedna.client.model.workflow.ProcessInstance sednaProcessInstance;
        // An archived instance keeps its existing server object, and a new root task is added to
        // it. Otherwise a fresh server-side instance is created for the process type and
        // repository.
        if(processInstance != null && processInstance.isArchived())
        {
            // rely on internal modifier method. not creating new PI object here
            sednaProcessInstance = ((ProcessInstance)processInstance).getSednaProcessInstance();
        }
        else
        {
            String repositoryID = null;
            if (database != null)
            {
                repositoryID = database.getDatabaseID();
            }
            sednaProcessInstance = getSednaBpmFactory().createProcessInstance(processType.getID(), repositoryID);
        }
        RuntimeTask runtimeRootTask = null;
        // Only ADHOC_NOT_EXECUTABLE passes false to createRuntimeTask. Every other meta type
        // passes true.
        if (ProcessMetaType.ADHOC_NOT_EXECUTABLE.equals(processType.getProcessMetaType()))
        {
            runtimeRootTask = getSednaSession().getBpmFactory().createRuntimeTask(false);
        }
        else
        {
            runtimeRootTask = getSednaSession().getBpmFactory().createRuntimeTask(true);
        }
        // Every meta type except PD_REQUIRED gets these defaults first. For PD_OPTIONAL, the
        // values copied from an active process definition further down overwrite some of them.
        // Without an active definition, the defaults remain.
        if (!ProcessMetaType.PD_REQUIRED.equals(processType.getProcessMetaType()))
        {
            runtimeRootTask.setAllowedRefinement(RefinementType.ADHOC);
            runtimeRootTask.setTaskMetaType(TaskMetaType.TASK);
            runtimeRootTask.setWorkflowType(SednaUtil.convertEnum(WorkflowType.class,ITaskDefinition.DEFAULT_WORKFLOW_TYPE));
            runtimeRootTask.setAutoCompletionRule(SednaUtil.convertEnum(TaskAutoCompletionRule.class,ITaskDefinition.DEFAULT_AUTOCOMPLETION_RULE));
            runtimeRootTask.setClientAllowedReceiversMode(SednaUtil.convertEnum(ClientAllowedReceiversMode.class,ITaskDefinition.DEFAULT_CLIENT_ALLOWED_RECEIVERS_MODE));
            runtimeRootTask.setAutostartRefinement(false);
            runtimeRootTask.setOptional(false);
        }
        runtimeRootTask.setPredefinedReceivers(rootTaskReceiver != null ? ((Receivers)rootTaskReceiver).getSednaObject() : null);
        // The root task must be added before the ProcessInstance wrapper is built below, so the
        // wrapper sees it.
        sednaProcessInstance.addTask(runtimeRootTask);

        // A caller-supplied instance is kept; a new wrapper is created only when none was given.
        // This happens after the root task is added to the server object.
        if (processInstance == null)
        {
            processInstance = new ProcessInstance(session, sednaProcessInstance);
        }

        // update root task with correct instance
        ITask root = null;
        // For a non-executable adhoc process, the root task is taken from the instance as loaded,
        // not through updateRootTask.
        if (ProcessMetaType.ADHOC_NOT_EXECUTABLE.equals(processType.getProcessMetaType()))
        {
            root = processInstance.getLoadedRootTask();
            root.setTaskMetaType(com.sytavia.blueline.bpm.TaskMetaType.CC); // root task of a non-executable adhoc process gets meta type CC
        }
        else
        {
            root = ((ProcessInstance)processInstance).updateRootTask(runtimeRootTask);
        }

        // Only refinement, auto-completion rule, workflow type and the numeric id of the buildtime
        // root task are copied from the active definition. When there is no active definition,
        // nothing is copied.
        if (ProcessMetaType.PD_REQUIRED.equals(processType.getProcessMetaType()) || 
            ProcessMetaType.PD_OPTIONAL.equals(processType.getProcessMetaType()))
        {
            IProcessDefinition activeProcessDefinition = processType.getActiveProcessDefinition();
            if (activeProcessDefinition != null)
            {
                ITaskDefinition buildTimeRootTaskDefinition = activeProcessDefinition.getRootTaskDefinition();
                root.getTaskDefinition().setAllowedRefinement(buildTimeRootTaskDefinition.getAllowedRefinement());
                root.getTaskDefinition().setAutoCompletionRule(buildTimeRootTaskDefinition.getAutoCompletionRule());
                root.getTaskDefinition().setWorkflowType(buildTimeRootTaskDefinition.getWorkflowType());
                
                ((Task)root).setReferencedBuildtimeTaskNumericId(buildTimeRootTaskDefinition.getNumericID());
                
            }
        }

        // The creation settings are applied last, to whichever instance is returned, whether it
        // was supplied or created here.
        processInstance.getCreationModifier().setStartupReceivers(startupReceiver);
        processInstance.getCreationModifier().setFailOnReceiverEvaluationError(failOnReceiverEvaluationError);
        processInstance.getCreationModifier().setValidationProcessDefinition(validationProcessDefinition);
        processInstance.getCreationModifier().setEnableAdhocSubTasksAutomatically(enableAdhocSubTasksAutomatically);

        return processInstance;
    }

    /**
     * creates an empty object which implements IReceiverDefinition
     * 
     * @param namespace namespace the receiver definition
     * @param name name of the receiver definition including namespace path
     */
    @Override
    public IReceiverDefinition createReceiverDefinitionObject(INamespace namespace, String name)
    {
        return new ReceiverDefinition(session, namespace, name, true);
    }

    /**
     * Creates a new {@link IReceivers} instance from an {@link IWorkbasket}.
     */
    @Override
    public IReceivers createReceivers(IWorkbasket workbasket) {
        com.sytavia.sedna.client.model.workflow.Receivers sednaReceivers = createSednaReceivers(workbasket);
        return sednaReceivers != null ? new Receivers(session, sednaReceivers) : null;
    }

    /**
     * Creates a new {@link IReceivers} instance from an {@link IOrgaElement}.
     */
    @Override
    public IReceivers createReceivers(IOrgaElement orgaElement) {
        com.sytavia.sedna.client.model.workflow.Receivers sednaReceivers = createSednaReceivers(orgaElement);
        return sednaReceivers != null ? new Receivers(session, sednaReceivers) : null;
    }

    /**
     * Creates a new {@link IReceivers} instance from an {@link IAgentDefinition}.
     */
    @Override
    public IReceivers createReceivers(IAgentDefinition agentDefinition) {
        com.sytavia.sedna.client.model.workflow.Receivers sednaReceivers = createSednaReceivers(agentDefinition);
        return sednaReceivers != null ? new Receivers(session, sednaReceivers) : null;
    }

    /**
     * Creates a new {@link IReceivers} instance from an {@link IReceiverDefinition}.
     */
    @Override
    public IReceivers createReceivers(IReceiverDefinition receiverDefinition) {
        com.sytavia.sedna.client.model.workflow.Receivers sednaReceivers = createSednaReceivers(receiverDefinition);
        return sednaReceivers != null ? new Receivers(session, sednaReceivers) : null;
    }

    /**
     * Creates a new {@link IReceivers} instance from an {@link IDmnDefinition}.
     */
    @Override
    public IReceivers createReceivers(IDmnDefinition dmnDefinition) {
        com.sytavia.sedna.client.model.workflow.Receivers sednaReceivers = createSednaReceivers(dmnDefinition);
        return sednaReceivers != null ? new Receivers(session, sednaReceivers) : null;
    }

    // ------------------------------------------------------------------------
    // Workflow Model API
    // ------------------------------------------------------------------------

    /**
     * creates an instance which implements resolvable orgaelement
     * 
     * @param orgaElement orgaElement employee or group
     * @param resolutions define which resolution shall be applied
     */
    public IResolvableOrgaElement createResolvableOrgaElement(IOrgaElement orgaElement, OrgaElementResolution... resolutions)
    {
        return new ResolvableOrgaElement(this.session, orgaElement, resolutions);
    }

    /**
     * Creates a new resolvable orga-element with resolution method set to {@link OrgaElementResolution#ITSELF}.<br/>
     * For more information see {@link #createResolvableOrgaElement(IOrgaElement, OrgaElementResolution...)}.
     * 
     * @param orgaElement orgaElement employee or group
     * @return the resolvable orga-element
     */
    public IResolvableOrgaElement createResolvableOrgaElement(IOrgaElement orgaElement)
    {
        return new ResolvableOrgaElement(this.session, orgaElement, OrgaElementResolution.ITSELF);
    }

    /**
     * creates a empty object which implements IWorkbasket
     * 
     * @param orgaElement orgaElement employee or group
     */
    @Override
    public IWorkbasket createWorkbasketObject(IOrgaElement orgaElement)
    {
        return new Workbasket(this.session, orgaElement, true);
    }

    /**
     * Extracts the sedna-server assigned internal id from an IDocumentID
     */
    @Override
    public String extractSednaRepositoryId(IDocumentID documentID) {
        // An unknown database name throws instead of returning null.
        IDatabase database = session.getDatabaseByName(documentID.getDatabaseName());
        if (database != null) {
            return database.getInternalID();
        } else {
            throw new SEDNABlueLineException("Database with name \"" + documentID.getDatabaseName() + "\" does not exist.");
        }
    }

    /**
     * Extracts the Sedna id for an ITask, which is different from ITask.getID().
     * The main difference is that the uniquekey is followed by the version number.
     * If the version number is not set, 0 is assumed.
     *
     * @param documentID the ITask document ID object
     * @return Sedna id for an ITask
     */
    @Override
    public String extractSednaTaskId(IDocumentID documentID) {
        String versionNumber = ((DocumentID) documentID).getVersionNumber();
        if (versionNumber == null || versionNumber.trim().isEmpty()) {
            versionNumber = "0";
        }
        // The version number is appended after an underscore, e.g. unique key "X" with version "2"
        // gives "X_2", and with no version gives "X_0". The cast above requires documentID to be a
        // DocumentID instance.
        return documentID.getUniqueKey() + "_" + versionNumber;
    }

    /**
     * Returns a set of all workbasket objects which are _directly_ accessible by the provided orgaElement (group or employee).
     * This method does not check recursively for inherited accessibility of the workbaskets. This means that workbaskets which are accessible by any group to which the orgaElement
     * belongs are not included unless they are directly accessible by the orgaElement itself.
     *
     * @param orgaElement orgaElement employee or group
     */
    public Set<IWorkbasket> findAccessibleWorkbaskets(IOrgaElement orgaElement)
    {
        return findAccessibleWorkbaskets(orgaElement, false);
    }

    /**
     * @param orgaElement orgaElement employee or group
     * @param refreshCache true to refresh the accessible workbasket caches first
     * @return the workbaskets accessible by the orgaElement
     */
    public Set<IWorkbasket> findAccessibleWorkbaskets(IOrgaElement orgaElement, boolean refreshCache)
    {
        // The orga element is required. With refreshCache, both the accessible-ids and
        // my-workbasket-ids session caches are refreshed before the query.
        checkParameterNotNull(orgaElement, "orgaElement");

        Set<IWorkbasket> workbaskets = new HashSet<>();
        Set<String> workbasketIds = null;

        SEDNASession sednaSession = session.getSednaSession();
        // The refresh goes through the session bean, so the session must be a SEDNASessionBean.
        if (refreshCache)
        {
            ((SEDNASessionBean)sednaSession).updateCache(new SubCacheContainerId[]{SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS,SubCacheContainerId.BPM_MYWORKBASKETIDS});
        }
        try
        {
            workbasketIds = getSednaBpmService().getAccessibleWorkbasketIds(orgaElement.getInternalId());
        }
        catch(BpmServiceException e)
        {
            throw new SEDNABlueLineException(e);
        }

        if (workbasketIds != null)
        {
            for (String workbasketId : workbasketIds)
            {
                // Each id is resolved through getWorkbasket, which may fetch and cache a
                // workbasket not yet known locally.
                workbaskets.add(getWorkbasket(workbasketId));
            }
        }
        else
        {
            LOG.trace("no workbasketIds accessible by orgaElement: " + orgaElement.getInternalId());
        }
        return workbaskets;
    }

    /**
     * return ProcessInstance with the provided id.
     * The instance contains _all_ tasks.
     * The ID of the ProcessInstance is obtained by calling IProcessInstance.getID().
     * 
     * @param id the unique ID of the process instance
     * If the process instance is not found by the given id, null is returned
     */
    @Override
    public IProcessInstance findProcessInstance(String id)
    {
        return findProcessInstance(id, TaskStatus.ALL_TASKS);
    }

    /**
     * return ProcessInstance with the provided id.
     * The instance contains only tasks in the provided status. E.g., in case the only active task is to be loaded
     * 
     * @param id the unique ID of the process instance
     */
    @Override
    public IProcessInstance findProcessInstance(String id, TaskStatus taskStatus)
    {
        // A null status becomes a null set, not an empty one. The same applies in the other
        // single-status overloads.
        Set<TaskStatus> taskStatuses = taskStatus != null ? EnumSet.of(taskStatus) : null;
        return findProcessInstance(id, taskStatuses);
    }

    /**
     * return ProcessInstance with the provided id.
     * The instance contains only tasks in the provided status. E.g., in case the only active task is to be loaded
     * 
     * @param id the unique ID of the process instance
     * If the process instance is not found by the given id, null is returned
     */
    @Override
    public IProcessInstance findProcessInstance(String id, Set<TaskStatus> taskStatuses)
    {
        return findProcessInstance(id, taskStatuses, null);
    }

    /**
     * returns the process instance of the referencing task, loaded with respect to that task
     */
    @Override
    public IProcessInstance findProcessInstance(ITask referencingTask)
    {
        return findProcessInstance(referencingTask, TaskStatus.ALL_TASKS);
    }

    /**
     * returns the process instance of the referencing task, loaded with respect to that task
     */
    @Override
    public IProcessInstance findProcessInstance(ITask referencingTask, TaskStatus taskStatus)
    {
        Set<TaskStatus> taskStatuses = taskStatus != null ? EnumSet.of(taskStatus) : null;
        return findProcessInstance(referencingTask, taskStatuses);
    }

    /**
     * returns the process instance of the referencing task, loaded with respect to that task
     */
    @Override
    public IProcessInstance findProcessInstance(ITask referencingTask, Set<TaskStatus> taskStatuses)
    {
        if (referencingTask != null)
        {
            // The task's numeric id is passed so the instance is loaded with respect to that task.
            return findProcessInstance(referencingTask.getProcessInstanceID(),
                                      taskStatuses,
                                      Long.valueOf(referencingTask.getNumericID()));
        }
        return null;
    }

    IProcessInstance findProcessInstance(String id, Set<TaskStatus> taskStatuses, Long referencingTaskNumericId)
    {
        if(id != null)
        {
            IDocumentID docID = session.getDocumentServer().getClassFactory().getDocumentIdInstance(id);
            String sednaRepoId = session.getDatabaseByName(docID.getDatabaseName()).getInternalID();
            String sednaPiId = ((DocumentID)docID).getDocumentId();
            com.sytavia.sedna.client.model.workflow.ProcessInstance sednaPi = null;
            try
            {
                // -1 tells the server there is no referencing task.
                sednaPi = getSednaBpmService().findProcessInstance(sednaRepoId,
                                                                   sednaPiId,
                                                                   referencingTaskNumericId == null ? -1 : referencingTaskNumericId,
                                                                   SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskStatus.class,
                                                                                         taskStatuses));
            }
            catch(BpmServiceException e)
            {
                throw new SEDNABlueLineException(e);
            }

            // The found instance goes through the session's single-instance cache, so repeated
            // finds go through that cache as well.
            IProcessInstance pi = sednaPi != null ? ((SingleInstanceInformationObjectCache)session.getSingleInstanceInformationObjectCache()).putSednaProcessInstance(sednaPi, false) : null;
            // Runtime models are loaded only when automatic loading is enabled on the session's
            // BPM service, an instance was found, and a status filter was given. With a null
            // filter, they are never loaded here.
            if(getSession().getBpmService().isLoadingRuntimeModelsAutomaticallyEnabled() && (pi != null) && taskStatuses != null)
            {
                ((ProcessInstance)pi).loadAllRuntimeModels(null);
            }
            return pi;
        }
        return null;
    }

    /**
     * return ProcessInstance with the provided numericID.
     * Contains _all_ tasks of the ProcessInstance
     * 
     * @param numericID the numeric ID of the document
     * @param bpmDatabase the bpm database in which the ProcessInstance is located
     */
    @Override
    public IProcessInstance findProcessInstanceByNumericID(long numericID, IBpmDatabase bpmDatabase)
    {
        return findProcessInstanceByNumericID(numericID, bpmDatabase, TaskStatus.ALL_TASKS);
    }

    /**
     * return ProcessInstance with the provided numericID, loading only tasks in the provided status. E.g., in case the only active task is to be loaded
     * 
     * @param numericID the numeric ID of the document
     * @param bpmDatabase the bpm database in which the ProcessInstance is located
     */
    @Override
    public IProcessInstance findProcessInstanceByNumericID(long numericID, IBpmDatabase bpmDatabase, TaskStatus taskStatus)
    {
        Set<TaskStatus> taskStatuses = taskStatus != null ? EnumSet.of(taskStatus) : null;
        return findProcessInstanceByNumericID(numericID, bpmDatabase, taskStatuses);
    }

    /**
     * return ProcessInstance with the provided numericID, loading only tasks in the provided status. E.g., in case the only active task is to be loaded
     * 
     * @param numericID the numeric ID of the document
     * @param bpmDatabase the bpm database in which the ProcessInstance is located
     */
    @Override
    public IProcessInstance findProcessInstanceByNumericID(long numericID, IBpmDatabase bpmDatabase, Set<TaskStatus> taskStatuses)
    {
        // The repository is required, and its internal id is sent. -1 again means there is no
        // referencing task.
        checkParameterNotNull(bpmDatabase, "bpmDatabase");

        com.sytavia.sedna.client.model.workflow.ProcessInstance sednaPi = null;
        try
        {
            sednaPi = getSednaBpmService().findProcessInstance(bpmDatabase.getInternalID(), numericID, -1L, SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskStatus.class, taskStatuses));
        }
        catch(BpmServiceException e)
        {
            throw new SEDNABlueLineException(e);
        }

        return sednaPi != null ? ((SingleInstanceInformationObjectCache)session.getSingleInstanceInformationObjectCache()).putSednaProcessInstance(sednaPi, false) : null;
    }

    /**
     * return Task with the provided id.
     * The ID of the Task is obtained by calling ITask.getID().
     * 
     * @param taskID the unique ID of the task
     */
    @Override
    public ITask findTask(String taskID)
    {
        // The task id is split into a repository id and a versioned task id, e.g. "X_2", before
        // the lookup.
        IDocumentID docID = getDocumentId(taskID);
        com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = null;
        try
        {
            sPi = getSednaBpmService().findRuntimeTask(extractSednaRepositoryId(docID),
                                                       extractSednaTaskId(docID));
        }
        catch(BpmServiceException e)
        {
            throw new SEDNABlueLineException(e);
        }
        // The task is obtained from the single-instance cache after its process instance is stored
        // there.
        return ((SingleInstanceInformationObjectCache)session.getSingleInstanceInformationObjectCache()).putSednaProcessInstanceTask(sPi, false);
    }

    /**
     * return Task with the provided numericID
     * 
     * @param numericTaskID the numeric ID of the task
     * @param bpmDatabase the repository to which the task belongs
     */
    @Override
    public ITask findTaskByNumericID(long numericTaskID, IBpmDatabase bpmDatabase)
    {
        checkParameterNotNull(bpmDatabase, "bpmDatabase");

        com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = null;
        try
        {
            sPi = getSednaBpmService().findRuntimeTask(bpmDatabase.getInternalID(), numericTaskID);
        }
        catch(BpmServiceException e)
        {
            throw new SEDNABlueLineException(e);
        }

        return ((SingleInstanceInformationObjectCache)session.getSingleInstanceInformationObjectCache()).putSednaProcessInstanceTask(sPi, false);
    }

    /**
     * return the ITaskDefinition of a buildtime task.
     * Returns null if no ITaskDefinition for the provided ID exists, or if the ITaskDefinition was deleted
     * 
     * @param id the unique ID of the task
     */
    @Override
    public ITaskDefinition findTaskDefinition(String id)
    {
        if(id == null)
        {
            return null;
        }
        // The cache is initialized before the id is parsed, so even a malformed id triggers the
        // first load.
        initProcessAndTaskDefinitionsCache();

        // the process definition id is the part before the first '_'
        int delimiterIndex = id.indexOf('_');
        if(delimiterIndex < 0)
        {
            return null;
        }
        // Everything before the first '_' is taken as the process definition id, e.g. "abc_7"
        // gives "abc". An id without '_' returns null without any lookup.
        String processDefinitionId = id.substring(0,delimiterIndex);
        IProcessDefinition processDefinition = getProcessDefinition(processDefinitionId);
        if(processDefinition == null)
        {
            return null;
        }
        List<ITaskDefinition> taskDefinitions = processDefinition.getTaskDefinitions();
        for(ITaskDefinition td : taskDefinitions)
        {
            if(id.equals(td.getID()))
            {
               return td;
            }
        }
        return null;
    }

    /**
     * return the ITaskDefinition of a buildtime task.
     * Returns null if no ITaskDefinition for the provided ID exists, or if the ITaskDefinition was deleted
     * 
     * @param numericID the numeric task id of the buildtime task definition
     */
    @Override
    public ITaskDefinition findTaskDefinitionByNumericID(long numericID)
    {
        initProcessAndTaskDefinitionsCache();
        // A hit here avoids any server call. On a miss, the buildtime task is fetched only to
        // learn which process definition it belongs to.
        ITaskDefinition taskDefinition = taskDefinitionsMapByNumericBuildtimeTaskId.get(numericID);
        if(taskDefinition != null)
        {
            LOG.trace("TaskDefinition already loaded for buildtimeTaskNumericId: " + numericID);
            return taskDefinition;
        }
        else
        {
            // load ProcessDefinition
            BuildtimeTask buildtimeTask = null;
            try
            {
                buildtimeTask = getSednaBpmService().findBuildtimeTask(numericID);
                if(buildtimeTask == null)
                {
                    return null;
                }

                LOG.trace("load ProcessDefinition for buildtimeTaskNumericId: " + buildtimeTask.getNumericTaskId() + "; processDefinitionId: " + buildtimeTask.getProcessId());
                // The result is discarded. The call is made for its side effect:
                // addSednaProcessDefinitionToCache indexes every task definition of that process
                // by numeric id, and the next line reads that index. If the process definition is
                // already cached, nothing is re-indexed, so the lookup below sees only what was
                // indexed when it was first cached.
                getProcessDefinition(buildtimeTask.getProcessId());
                return taskDefinitionsMapByNumericBuildtimeTaskId.get(numericID);//have to be loaded now via cache in getProcessDefinition(buildtimeTask.getProcessId())
            }
            catch(BpmServiceException e)
            {
                throw new SEDNABlueLineException(e);
            }
        }
    }

    /**
     * return active decision definition with the provided id
     * 
     * @param id the id of the decision definition
     */
    @Override
    public IDecisionDefinition getDecisionDefinition(String id)
    {
        if(id == null)
        {
            return null;
        }
        initDecisionDefinitionsCache();

        IDecisionDefinition dd = decisionDefinitionsMapById.get(id);
        // On a cache miss the server is asked only if the BPM service is supported. A hit on the
        // server is added to the cache, so the next call stays local.
        if (dd == null && isSupported())
        {
            try
            {
                com.sytavia.sedna.client.model.workflow.DecisionDefinition sednaDd = getSednaBpmService().findDecisionDefinition(id);
                dd = addSednaDecisionDefinitionToCache(sednaDd);

                if (dd != null)
                {
                    LOG.trace("cached new decision definition with id: " + id);
                }
                else
                {
                    LOG.trace("could not find decision definition with id: " + id);
                }
            }
            catch(BpmServiceException e)
            {
                throw new SEDNABlueLineException(e);
            }
        }
        return dd;
    }

    /**
     * returns the active decision definition with the provided name, or null, if there is no active decision definition with such name 
     * or multiple active decision definition with the same name. Note the IBpmService.getDecisionDefinition(String) is more efficient
     * 
     * @param name the name of the decision definition
     */
    @Override
    public IDecisionDefinition getDecisionDefinitionByName(String name)
    {
        if(name == null)
        {
            return null;
        }

        IDecisionDefinition dd = null;

        initDecisionDefinitionsCache();
        // Matches either the short name or the fully qualified name. The scan covers only cached
        // entries, so definitions fetched on demand count only after they are cached.
        for(IDecisionDefinition ddLoop : decisionDefinitionsMapById.values())
        {
            if(name.equals(ddLoop.getName()) ||
               name.equals(ddLoop.getFullyQualifiedName()))
            {
                // Zero matches and more than one match both return null. A second match stops the
                // scan, logs a warning and returns null.
                if(dd == null)
                {
                    dd = ddLoop;
                }
                else
                {
                    // The first two ids found are logged. Map order is unspecified, so which two
                    // are logged can vary.
                    LOG.warn("found more than one decision definition for name = " + name + "; dd.id1 = " + dd.getID() + "; dd.id2 = " + ddLoop.getID());
                    // result not unique
                    return null;
                }
            }
        }
        return dd;
    }

    /**
     * returns all active decision definitions of the system
     */
    @Override
    public List<IDecisionDefinition> getDecisionDefinitions()
    {
        initDecisionDefinitionsCache();
        // Returns an unmodifiable snapshot. Later cache changes do not show in a list already
        // returned.
        return Collections.unmodifiableList(new ArrayList<IDecisionDefinition>(decisionDefinitionsMapById.values()));
    }

    /**
     * returns the IDocumentID for the provided id
     * 
     * @param id the id of the task
     */
    public IDocumentID getDocumentId(String id)
    {
        return session.getDocumentServer().getClassFactory().getDocumentIdInstance(id);
    }

    /**
     * return active process definition with the provided id
     * 
     * @param id the id of the process definition
     */
    @Override
    public IProcessDefinition getProcessDefinition(String id)
    {
        if(id == null)
        {
            return null;
        }
        initProcessAndTaskDefinitionsCache();

        IProcessDefinition pd = processDefinitionsMapById.get(id);
        // Unlike the other id lookups, a miss here goes to the server without checking
        // isSupported().
        if(pd == null)
        {
            try
            {
                com.sytavia.sedna.client.model.workflow.ProcessDefinition sednaPd = getSednaBpmService().findProcessDefinition(id);
                pd = addSednaProcessDefinitionToCache(sednaPd);
            }
            catch(BpmServiceException e)
            {
                throw new SEDNABlueLineException(e);
            }
        }
        return pd;
    }

    /**
     * return active process type with the provided id
     * 
     * @param id the id of the process type
     */
    @Override
    public IProcessType getProcessType(String id)
    {
        if(id == null)
        {
            return null;
        }
        initProcessTypesCache();

        IProcessType pt = processTypesMapById.get(id);
        // Same miss handling as for decision definitions. An internal process type found on the
        // server is not cached, and null is returned for it.
        if (pt == null && isSupported())
        {
            try
            {
                com.sytavia.sedna.client.model.workflow.ProcessType sednaPt = getSednaBpmService().findProcessType(id);
                pt = addSednaProcessTypeToCache(sednaPt);

                if (pt != null)
                {
                    LOG.trace("cached new process type with id: " + id);
                }
                else
                {
                    LOG.trace("could not find process type with id: " + id);
                }
            }
            catch(BpmServiceException e)
            {
                throw new SEDNABlueLineException(e);
            }
        }
        return pt;
    }

    /**
     * returns the active process type with the provided name, or null, if there is no active process type with such name 
     * or multiple active process type with the same name. Note the IBpmService.getProcessType(String) is more efficient
     * 
     * @param name the name of the process type
     */
    @Override
    public IProcessType getProcessTypeByName(String name)
    {
        if(name == null)
        {
            return null;
        }

        IProcessType pt = null;

        initProcessTypesCache();
        for(IProcessType ptLoop : processTypesMapById.values())
        {
            if(name.equals(ptLoop.getName()) ||
               name.equals(ptLoop.getFullyQualifiedName()))
            {
                if(pt == null)
                {
                    pt = ptLoop;
                }
                else
                {
                    LOG.warn("found more than one process type for name = " + name + "; pt.id1 = " + pt.getID() + "; pt.id2 = " + ptLoop.getID());
                    // result not unique
                    return null;
                }
            }
        }
        return pt;
    }

    /**
     * returns all active process types of the system
     */
    @Override
    public List<IProcessType> getProcessTypes()
    {
        initProcessTypesCache();
        return Collections.unmodifiableList(new ArrayList<IProcessType>(processTypesMapById.values()));
    }

    /**
     * return active receiver definition with the provided id
     * 
     * @param id the id of the receiver definition
     */
    @Override
    public IReceiverDefinition getReceiverDefinition(String id)
    {
        if(id == null)
        {
            return null;
        }
        initReceiverDefinitionsCache();

        IReceiverDefinition rd = receiverDefinitionsMapById.get(id);
        if (rd == null && isSupported())
        {
            try
            {
                com.sytavia.sedna.client.model.workflow.ReceiverDefinition sednaRd = getSednaBpmService().findReceiverDefinition(id);
                rd = addSednaReceiverDefinitionToCache(sednaRd);

                if (rd != null)
                {
                    LOG.trace("cached new receiver definition with id: " + id);
                }
                else
                {
                    LOG.trace("could not find receiver definition with id: " + id);
                }
            }
            catch(BpmServiceException e)
            {
                throw new SEDNABlueLineException(e);
            }
        }
        return rd;
    }

    /**
     * returns the active receiver definition with the provided name, or null, if there is no active receiver definition with such name 
     * or multiple active receiver definition with the same name. Note the IBpmService.getReceiverDefinition(String) is more efficient
     * 
     * @param name the name of the receiver definition
     */
    @Override
    public IReceiverDefinition getReceiverDefinitionByName(String name)
    {
        if(name == null)
        {
            return null;
        }

        IReceiverDefinition rd = null;

        initReceiverDefinitionsCache();
        for(IReceiverDefinition rdLoop : receiverDefinitionsMapById.values())
        {
            if(name.equals(rdLoop.getName()) ||
               name.equals(rdLoop.getFullyQualifiedName()))
            {
                if(rd == null)
                {
                    rd = rdLoop;
                }
                else
                {
                    LOG.warn("found more than one receiver definition for name = " + name + "; rd.id1 = " + rd.getID() + "; pt.id2 = " + rdLoop.getID());
                    // result not unique
                    return null;
                }
            }
        }
        return rd;
    }

    /**
     * returns all active receiver definitions of the system
     */
    @Override
    public List<IReceiverDefinition> getReceiverDefinitions()
    {
        initReceiverDefinitionsCache();
        return Collections.unmodifiableList(new ArrayList<IReceiverDefinition>(receiverDefinitionsMapById.values()));
    }

    /**
     * returns the system workbasket
     */
    @Override
    public IWorkbasket getSystemWorkbasket()
    {
        initWorkbasketsCache();
        // The system workbasket is keyed by orga element id, under the special key set in
        // addWorkbasketToMapByOrgaElement.
        IWorkbasket wb = workbasketsMapByOrgaElementInternalId.get("");
        // The assertion runs only when assertions are enabled. Otherwise null can be returned.
        assert wb != null : "SystemWorkbasket not found in cache!";
        return wb;
    }

    /**
     * return workbasket with the provided id
     * 
     * @param id the id of the workbasket
     */
    @Override
    public IWorkbasket getWorkbasket(String id)
    {
        return getWorkbasket(id, true);
    }

    /**
     * A null id returns null before any cache is touched.
     */
    private IWorkbasket getWorkbasket(String id, boolean initWorkbasketCache)
    {
        if(id == null)
        {
            return null;
        }
        // Callers already inside a workbasket reload pass false here; see reinitWorkbasketsCache.
        if(initWorkbasketCache)
        {
            initWorkbasketsCache();
        }

        IWorkbasket wb = workbasketsMapById.get(id);
        // Server results are cached through addSednaWorkbasketToCache, which also adds them to the
        // orga element map.
        if(wb == null && isSupported())
        {
            try
            {
                com.sytavia.sedna.client.model.workflow.Workbasket sednaWb = getSednaBpmService().findWorkbasket(id);
                wb = addSednaWorkbasketToCache(sednaWb);

                if(wb != null)
                {
                    LOG.trace("cached new workbasket with id: " + id);
                }
                else
                {
                    LOG.trace("could not find workbasket with id: " + id);
                }
            }
            catch(BpmServiceException e)
            {
                throw new SEDNABlueLineException(e);
            }
        }
        return wb;
    }

    /**
     * returns the workbasket for an associated organizational element
     * 
     * @param orgaElement the sedna employee or group for which the workbasket exists
     */
    @Override
    public IWorkbasket getWorkbasketByAssociatedOrgaElement(IOrgaElement orgaElement)
    {
        if(orgaElement == null)
        {
            return null;
        }
        initWorkbasketsCache();
        // This reads only the cache. A workbasket created after the last reload and not added
        // through updateCache is not found here.
        return workbasketsMapByOrgaElementInternalId.get(orgaElement.getInternalId());
    }

    /**
     * returns the workbasket with the provided name or null if not exists
     * 
     * @param name the name of the workbasket
     */
    public IWorkbasket getWorkbasketByName(String name)
    {
        if(name == null)
        {
            return null;
        }
        initWorkbasketsCache();
        Collection<IWorkbasket> workbasketCollection  = workbasketsMapById.values();
        // Unlike the other name lookups, this returns the first match without checking uniqueness.
        // With duplicate names, which one is returned depends on map iteration order.
        for(IWorkbasket wb : workbasketCollection)
        {
            if(name.equals(wb.getName()))
            {
                return wb;
            }
        }
        return null;
    }

    @Override
    public IWorkbasketContentViewDefinition getWorkbasketContentViewDefinition(String id)
    {
        return session.getMetaDataService().getWorkbasketContentViewDefinition(id);
    }

    public IWorkbasketContentViewDefinition getWorkbasketContentViewDefinitionByName(String name)
    {
        return session.getMetaDataService().getWorkbasketContentViewDefinitionByName(name);
    }

    public IWorkbasketContentViewDefinition[] getWorkbasketContentViewDefinitions()
    {
        return session.getMetaDataService().getWorkbasketContentViewDefinitions();
    }

    /**
     * returns all workbaskets of the system.
     */
    @Override
    public List<IWorkbasket> getWorkbaskets()
    { 
        return getWorkbaskets(true);
    }

    /**
     * returns all workbaskets of the system.
     * @param includeSystemWorkbasket true if the system workbasket should be included in the result.
     */
    @Override
    public List<IWorkbasket> getWorkbaskets(boolean includeSystemWorkbasket)
    {
        initWorkbasketsCache();
        List<IWorkbasket> wbs = new ArrayList<IWorkbasket>(workbasketsMapById.values());
        if(!includeSystemWorkbasket)
        {
            // Removal depends on the cached system workbasket being the same object, or equal to
            // an entry in the copied list.
            boolean systemWorkbasketRemoved = wbs.remove(getSystemWorkbasket());
            assert systemWorkbasketRemoved : "system workbasket was not removed form list of all workbaskets";
        }
        return Collections.unmodifiableList(wbs);
    }

    /**
     * return DMN definition with the provided id
     * 
     * @param id the id of the DMN definition
     */
    @Override
    public IDmnDefinition getDmnDefinition(String id)
    {
        if(id == null)
        {
            return null;
        }
        initDmnDefinitionsCache();

        IDmnDefinition dmnDef = dmnDefinitionsMapById.get(id);
        // A miss goes to the DMN service without checking isSupported(). Its exception type is
        // also different from the BPM calls.
        if(dmnDef == null)
        {
            try
            {
                DMNDefinition sednaDmnDef = getSednaSession().getDMNService().findDMNDefinitionById(id);
                dmnDef = addSednaDmnDefinitionToCache(sednaDmnDef);

                if(dmnDef != null)
                {
                    LOG.trace("cached new DMN definition with id: " + id);
                }
                else
                {
                    LOG.trace("could not find DMN definition with id: " + id);
                }
            }
            catch(DMNServiceException e)
            {
                throw new SEDNABlueLineException(e);
            }
        }
        return dmnDef;
    }

    /**
     * returns the DMN definition with the provided name, or null, if there is no DMN definition with such name
     * or multiple DMN definitions with the same name
     * 
     * @param name the name of the DMN definition
     */
    public IDmnDefinition getDmnDefinitionByName(String name)
    {
        if(name == null)
        {
            return null;
        }

        IDmnDefinition dmnDef = null;

        initDmnDefinitionsCache();
        for(IDmnDefinition dmnDefLoop : dmnDefinitionsMapById.values())
        {
            if(name.equals(dmnDefLoop.getName()) ||
               name.equals(dmnDefLoop.getFullyQualifiedName()))
            {
                if(dmnDef == null)
                {
                    dmnDef = dmnDefLoop;
                }
                else
                {
                    LOG.warn("found more than one receiver definition for name = " + name + "; dmn.id1 = " + dmnDef.getID() + "; dmn.id2 = " + dmnDefLoop.getID());
                    // result not unique
                    return null;
                }
            }
        }
        return dmnDef;
    }

    /**
     * returns all DMN definitions of the system
     */
    public List<IDmnDefinition> getDmnDefinitions()
    {
        initDmnDefinitionsCache();
        return Collections.unmodifiableList(new ArrayList<IDmnDefinition>(dmnDefinitionsMapById.values()));
    }

    @Override
    public boolean isSupported()
    {
        return session.isBpmServiceSupported();
    }

    /**
     * The cast requires the ProcessInstance implementation. The lock info is stored on that
     * instance.
     */
    private ProcessInstanceLockInfo handleSednaProcessInstanceLock(IProcessInstance processInstance,ProcessInstanceLock sednaProcessInstanceLock)
    {
        ProcessInstanceLockInfo processInstanceLockInfo = new ProcessInstanceLockInfo(session,sednaProcessInstanceLock,processInstance);
        ((ProcessInstance)processInstance).setProcessInstanceLockInfo(processInstanceLockInfo);
        return processInstanceLockInfo;
    }

    @Override
    public IProcessInstanceLockInfo lockProcessInstance(IProcessInstance processInstance)
    {
        checkParameterNotNull(processInstance, "processInstance");
        return _lockProcessInstance(processInstance, null);
    }

    @Override
    public IProcessInstanceLockInfo lockProcessInstance(ITask task)
    {
        checkParameterNotNull(task, "task");
        return _lockProcessInstance(task.getProcessInstance(), task);
    }

    /**
     * Both public lock methods end here. A given task takes precedence over the instance's
     * referencing task when the lock is requested.
     */
    public IProcessInstanceLockInfo _lockProcessInstance(IProcessInstance processInstance, ITask task)
    {
        checkParameterNotNull(processInstance, "processInstance");

        try
        {
            com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = ((ProcessInstance)processInstance).getSednaProcessInstance();
            ProcessInstanceLock sPiLock;

            // Servers from 4.0.0 on also receive each loaded task's numeric id and modification
            // date. Older servers get only the instance-level data.
            if (getSession().compareServerVersionTo(4,0,0) >= 0)
            {
                // Only tasks already loaded into this instance are listed; tasks that are not
                // loaded are not sent.
                Collection<TaskRequestByIdAndDate> taskRequestByIdAndDates = new ArrayList<TaskRequestByIdAndDate>();
                ((ProcessInstance)processInstance).getLoadedTasks().forEach(t -> taskRequestByIdAndDates.add(session.getSednaBpmFactory().createTaskRequestByIdAndDate(t.getNumericID(),t.getModificationDate())));
                // The task sent along with the lock request is, in order of precedence: the given
                // task, then the instance's referencing task, then -1 when neither exists. The
                // technical modification date is passed as well.
                sPiLock = session.getSednaSession().getBpmService().acquireLock(sPi.getContentRepositoryId(),
                                                                                     sPi.getSednaId(),
                                                                                     task != null ? ((Task)task).getSednaObject().getNumericTaskId()
                                                                                                  : sPi.getReferencingTask() != null ? sPi.getReferencingTask().getNumericTaskId() : -1,
                                                                                     sPi.getTechnicalModificationDate(),
                                                                                     taskRequestByIdAndDates);
            }
            else
            {
                sPiLock = session.getSednaSession().getBpmService().acquireLock(sPi.getContentRepositoryId(),
                                                                                     sPi.getSednaId(),
                                                                                     task != null ? ((Task)task).getSednaObject().getNumericTaskId()
                                                                                                  : sPi.getReferencingTask() != null ? sPi.getReferencingTask().getNumericTaskId() : -1,
                                                                                     sPi.getTechnicalModificationDate());
            }
            // A null lock from the server is returned as null, and nothing is attached to the
            // process instance.
            if (sPiLock==null)
                return null;

            // Only locks held by this session are registered with it. A foreign lock is still
            // returned and attached to the instance, but it is not tracked by the session.
            if(!sPiLock.isForeign())
            {
                this.session.registerProcessInstanceLock(sPiLock);
            }
            // The lock info is stored on the process instance as well as returned, so callers can
            // read it from either place.
            return handleSednaProcessInstanceLock(processInstance, sPiLock);
        }
        catch(BpmServiceException e)
        {
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * reinitialize workflow decision definition cache
     */
    @Override
    public void reinitDecisionDefinitionsCache()
    {
        reinitDecisionDefinitionsCache(true);
    }

    /**
     * When the BPM service is not supported, an empty map is installed and no server call is made.
     */
    private void reinitDecisionDefinitionsCache(boolean refreshSednaCache)
    {
        decisionDefinitionsLock.lock();
        try
        {
            // The new map is filled locally and assigned at the end. Readers keep the previous
            // complete map during the reload, never a partly filled one.
            ConcurrentHashMap<String,IDecisionDefinition> ddMap = new ConcurrentHashMap<String,IDecisionDefinition>();

            List<com.sytavia.sedna.client.model.workflow.DecisionDefinition> sednaDecisionDefinitions = null;

            if (isSupported())
            {
                try
                {
                    SEDNASession sednaSession = getSednaSession();
                    // Public reinit calls refresh the lower-level session cache first. The lazy
                    // init path passes false and reads whatever that cache holds.
                    if (refreshSednaCache)
                    {
                        ((SEDNASessionBean)sednaSession).updateCache(new SubCacheContainerId[]{SubCacheContainerId.BPM_DECISIONDEFINITION});
                    }
                    sednaDecisionDefinitions = sednaSession.getBpmService().findAllDecisionDefinitions();
                }
                catch(Exception e)
                {
                    throw new SEDNABlueLineException(e);
                }
            }

            if(sednaDecisionDefinitions != null)
            {
                for(com.sytavia.sedna.client.model.workflow.DecisionDefinition sednaDecisionDefinition : sednaDecisionDefinitions)
                {
                    IDecisionDefinition dd = new DecisionDefinition(session, sednaDecisionDefinition);
                    ddMap.put(sednaDecisionDefinition.getSednaId(), dd);
                }
            }
            // If loading throws, nothing is assigned, so a null map stays null and the next access
            // retries. An existing map stays in place.
            decisionDefinitionsMapById = ddMap;
        }
        finally
        {
            decisionDefinitionsLock.unlock();
        }
    }

    /**
     * reinitialize all process and task definition cache
     */
    @Override
    public void reinitProcessAndTaskDefinitionsCache()
    {
        reinitProcessAndTaskDefinitionsCache(true);
    }

    /**
     * This runs under processDefinitionsLock. The lock is reentrant, so
     * initProcessAndTaskDefinitionsCache can call this while already holding it.
     */
    private void reinitProcessAndTaskDefinitionsCache(boolean refreshSednaCache)
    {
        processDefinitionsLock.lock();
        try
        {
            // The task map is installed before the process map. A concurrent reader may briefly
            // see the new, empty task map together with the old process map.
            ConcurrentHashMap<Long, ITaskDefinition> tdMap = new ConcurrentHashMap<Long, ITaskDefinition>();
            // Only empty maps are installed here; nothing is fetched. Process definitions, and
            // their task definitions by numeric id, are filled one at a time by
            // getProcessDefinition through addSednaProcessDefinitionToCache.
            this.taskDefinitionsMapByNumericBuildtimeTaskId = tdMap;
            ConcurrentHashMap<String, IProcessDefinition> pdMap = new ConcurrentHashMap<String, IProcessDefinition>();
            this.processDefinitionsMapById = pdMap;

            SEDNASession sednaSession = getSednaSession();
            // With refreshSednaCache true, the lower-level session cache for process definitions
            // is refreshed. Later lookups then read fresh data even though this method loads
            // nothing itself.
            if (refreshSednaCache)
            {
                ((SEDNASessionBean)sednaSession).updateCache(new SubCacheContainerId[]{SubCacheContainerId.BPM_PROCESSDEFINITION});
            }
        }
        finally
        {
            processDefinitionsLock.unlock();
        }
    }

    /**
     * reinitialize workflow process type cache
     */
    @Override
    public void reinitProcessTypesCache()
    {
        reinitProcessTypesCache(true);
    }
    
    private void reinitProcessTypesCache(boolean refreshSednaCache)
    {
        processTypesLock.lock();
        try
        {
            ConcurrentHashMap<String,IProcessType> ptMap = new ConcurrentHashMap<String,IProcessType>();

            List<com.sytavia.sedna.client.model.workflow.ProcessType> sednaProcessTypes = null;

            if (isSupported())
            {
                try
                {
                    SEDNASession sednaSession = getSednaSession();
                    if (refreshSednaCache)
                    {
                        ((SEDNASessionBean)sednaSession).updateCache(new SubCacheContainerId[]{SubCacheContainerId.BPM_PROCESSTYPE});
                    }
                    sednaProcessTypes = sednaSession.getBpmService().findAllProcessTypes();
                }
                catch(Exception e)
                {
                    throw new SEDNABlueLineException(e);
                }
            }

            if(sednaProcessTypes != null)
            {
                for(com.sytavia.sedna.client.model.workflow.ProcessType sednaProcessType : sednaProcessTypes)
                {
                    // Internal process types never enter the cache. addSednaProcessTypeToCache
                    // applies the same rule, so getProcessType returns null for them either way.
                    if(!sednaProcessType.isInternal())
                    {
                        IProcessType pt = new ProcessType(session, sednaProcessType);
                        ptMap.put(sednaProcessType.getSednaId(), pt);
                    }
                    else
                    {
                        LOG.trace("reinitProcessTypes(): skipping internal process type: " + sednaProcessType.getName());
                    }
                }
            }
            // Like the other reinit methods, the map is built fully before it is published.
            processTypesMapById = ptMap;
        }
        finally
        {
            processTypesLock.unlock();
        }
    }

    /**
     * reinitialize workflow dmn definition cache
     */
    @Override
    public void reinitDmnDefinitionsCache()
    {
        reinitDmnDefinitionsCache(true);
    }

    private void reinitDmnDefinitionsCache(boolean refreshSednaCache)
    {
        dmnDefinitionsLock.lock();
        try
        {
            ConcurrentHashMap<String,IDmnDefinition> dmnMap = new ConcurrentHashMap<String,IDmnDefinition>();

            List<DMNDefinition> sednaDmnDefinitions = null;

            try
            {
                if (isSupported())
                {
                    SEDNASession sednaSession = getSednaSession();
                    if (refreshSednaCache)
                    {
                        ((SEDNASessionBean)sednaSession).updateCache(new SubCacheContainerId[]{SubCacheContainerId.DMN_DMNDEFINITION});
                    }
                    sednaDmnDefinitions = sednaSession.getDMNService().findAllDMNDefinitions();
                }
            }
            catch(Exception e)
            {
                throw new SEDNABlueLineException(e);
            }

            if(sednaDmnDefinitions != null)
            {
                for(DMNDefinition sednaDmnDefinition : sednaDmnDefinitions)
                {
                    IDmnDefinition dd = new DmnDefinition(session, sednaDmnDefinition);
                    dmnMap.put(sednaDmnDefinition.getSednaId(), dd);
                }
            }
            dmnDefinitionsMapById = dmnMap;
        }
        finally
        {
            dmnDefinitionsLock.unlock();
        }
    }

    /**
     * reinitialize workflow receiver definition cache
     */
    @Override
    public void reinitReceiverDefinitionsCache()
    {
        reinitReceiverDefinitionsCache(true);
    }

    private void reinitReceiverDefinitionsCache(boolean refreshSednaCache)
    {
        receiverDefinitionsLock.lock();
        try
        {
            ConcurrentHashMap<String,IReceiverDefinition> rdMap = new ConcurrentHashMap<String,IReceiverDefinition>();

            List<com.sytavia.sedna.client.model.workflow.ReceiverDefinition> sednaReceiverDefinitions = null;

            try
            {
                if (isSupported())
                {
                    SEDNASession sednaSession = getSednaSession();
                    if (refreshSednaCache)
                    {
                        ((SEDNASessionBean)sednaSession).updateCache(new SubCacheContainerId[]{SubCacheContainerId.BPM_RECEIVERDEFINITION});
                    }
                    sednaReceiverDefinitions = sednaSession.getBpmService().findAllReceiverDefinitions();
                }
            }
            catch(Exception e)
            {
                throw new SEDNABlueLineException(e);
            }

            if(sednaReceiverDefinitions != null)
            {
                for(com.sytavia.sedna.client.model.workflow.ReceiverDefinition sednaReceiverDefinition : sednaReceiverDefinitions)
                {
                    IReceiverDefinition rd = new ReceiverDefinition(session, sednaReceiverDefinition);
                    rdMap.put(sednaReceiverDefinition.getSednaId(), rd);
                }
            }
            receiverDefinitionsMapById = rdMap;
        }
        finally
        {
            receiverDefinitionsLock.unlock();
        }
    }
    
    /**
     * reinitialize workflow workbasket cache
     */
    @Override
    public void reinitWorkbasketsCache()
    {
        reinitWorkbasketsCache(true);
    }

    private void reinitWorkbasketsCache(boolean refreshSednaCache)
    {
        workbasketsLock.lock();
        try
        {
            // The two maps are filled together so every workbasket with an orga element appears in
            // both.
            ConcurrentHashMap<String,IWorkbasket> mapById = new ConcurrentHashMap<String,IWorkbasket>();
            ConcurrentHashMap<String,IWorkbasket> mapByOrgaElement = new ConcurrentHashMap<String,IWorkbasket>();

            List<com.sytavia.sedna.client.model.workflow.Workbasket> sednaWorkbaskets = null;

            try
            {
                if (isSupported())
                {
                    SEDNASession sednaSession = getSednaSession();
                    if (refreshSednaCache)
                    {
                        ((SEDNASessionBean)sednaSession).updateCache(new SubCacheContainerId[]{SubCacheContainerId.BPM_WORKBASKET,SubCacheContainerId.BPM_MYWORKBASKETIDS,SubCacheContainerId.BPM_ACCESSIBLE_WORKBASKET_IDS});
                    }
                    sednaWorkbaskets = sednaSession.getBpmService().findAllWorkbaskets();
                }
            }
            catch(Exception e)
            {
                throw new SEDNABlueLineException(e);
            }

            if(sednaWorkbaskets != null)
            {
                for(com.sytavia.sedna.client.model.workflow.Workbasket sednaWorkbasket : sednaWorkbaskets)
                {
                    IWorkbasket wb = new Workbasket(session, sednaWorkbasket);
                    mapById.put(sednaWorkbasket.getSednaId(), wb);
                    addWorkbasketToMapByOrgaElement(mapByOrgaElement, wb);
                }
            }
            // Both maps are swapped in here, before the accessible workbaskets are resolved,
            // because getWorkbasket below reads workbasketsMapById. Reordering these steps would
            // make every lookup miss and go to the server.
            workbasketsMapById = mapById;
            workbasketsMapByOrgaElementInternalId = mapByOrgaElement;

            // The assertion runs only with assertions enabled. Without it, a missing system
            // workbasket shows up later as a null from getSystemWorkbasket.
            if(isSupported())
            {
                IWorkbasket system = workbasketsMapByOrgaElementInternalId.get("");
                assert system != null : "systemWB not in wbs";
            }

            //accessibleWorkbaskets
            Set<IWorkbasket> accessibleWorkbasketsTemp = new HashSet<IWorkbasket>();
            try
            {
                // The set is built from the ids the server reports for the current session's user.
                // Ids with no known workbasket are logged and skipped.
                Set<String> accessibleWorkbasketIds = getSednaBpmService().getMyWorkbasketIds();
                for(String accessibleWorkbasketId : accessibleWorkbasketIds)
                {
                    // Passes false so this lookup does not call initWorkbasketsCache. During the
                    // first load the initialized flag is still false, and the lock is reentrant,
                    // so that call would start another reload from inside this one.
                    IWorkbasket workbasket = getWorkbasket(accessibleWorkbasketId, false);
                    if(workbasket != null)
                    {
                        accessibleWorkbasketsTemp.add(workbasket);
                    }
                    else
                    {
                        LOG.debug("no workbasket found for accessibleWorkbasketId = " + accessibleWorkbasketId);
                    }
                }
            }
            catch(Exception e)
            {
                // Here failures are wrapped in BlueLineException, unlike the reload above, which
                // wraps them in SEDNABlueLineException.
                throw new BlueLineException(e);
            }
            // The initialized flag is set only after this step succeeds. If fetching the
            // accessible ids throws, the flag stays false and the next access runs the whole
            // reload again.
            synchronized(this)
            {
                accessibleWorkbaskets = Collections.unmodifiableSet(accessibleWorkbasketsTemp);
            }
            //accessibleWorkbaskets

            workbasketsInitialized = true;
        }
        finally
        {
            workbasketsLock.unlock();
        }
    }

    /**
     * Returns all accessible workbaskets of the actual logged in user.
     * 
     * @param refreshCache true to reinitialize the workbasket cache if it was not initialized by this call
     * @return the accessible workbaskets
     */
    public Set<IWorkbasket> getAccessibleWorkbaskets(boolean refreshCache)
    {
        // The refresh is skipped when initWorkbasketsCache has just loaded, so at most one full
        // reload happens per call.
        boolean initialized = initWorkbasketsCache();
        // If the refresh throws, the accessible set from the previous load is returned no more;
        // the exception propagates instead.
        if(refreshCache && !initialized)
        {
            reinitWorkbasketsCache();
        }
        return accessibleWorkbaskets;
    }

    /**
     * resolves the receiver and returns the workbaskets associated with the receiver.
     * Use {@link #resolveReceivers(IReceivers, ITask)} to resolve with a context task.
     * 
     * @return a Set of workbaskets which represent the given receiver.
     */
    @Override
    public Set<IWorkbasket> resolveReceivers(IReceivers receiver)
    {
        return resolveReceivers(receiver, null);
    }

    /**
     * resolves the receiver and returns the workbaskets associated with the receiver.
     * <p>
     * Despite the method {@link #resolveReceivers(IReceivers)}, this method receives an additional {@link ITask} parameter,
     * which is used as context for resolving the receivers.
     * 
     * @param receiver the receivers to resolve
     * @param contextTask the task to resolve the context dependent placeholders, may be null
     * @return a Set of workbaskets which represent the given receiver.
     */
    @Override
    public Set<IWorkbasket> resolveReceivers(IReceivers receiver, ITask contextTask)
    {
        // The receiver is required, even though the error text names it "receiverDefinition".
        checkParameterNotNull(receiver, "receiverDefinition");
        Set<IWorkbasket> workbaskets = new HashSet<IWorkbasket>();
        Set<String> workbasketIds = null;
        try
        {
            // The cast requires Receivers and, when present, a Task instance. A null context task
            // is passed on as null.
            workbasketIds = getSednaBpmService().resolveReceivers(((Receivers)receiver).getSednaObject(),
                                                                  contextTask != null ? ((Task)contextTask).getSednaObject() : null,
                                                                  true);
        }
        catch(BpmServiceException e)
        {
            throw new SEDNABlueLineException(e);
        }
        
        if (workbasketIds != null)
        {
            for (String workbasketId : workbasketIds)
            {
                // Ids returned by the server are resolved one by one, each possibly with its own
                // server call.
                workbaskets.add(getWorkbasket(workbasketId));
            }
        }
        else
        {
            LOG.trace("no workbasketIds for Receivers: " + receiver.getReceiversReferenceID());
        }
        return workbaskets;
    }

    /**
     * updates workflow decision definition cache without reinitialized the whole cache
     */
    IDecisionDefinition addSednaDecisionDefinitionToCache(com.sytavia.sedna.client.model.workflow.DecisionDefinition sednaDecisionDefinition)
    {
        if(sednaDecisionDefinition == null)
        {
            return null;
        }

        // The cache is loaded before the put. Otherwise a later lazy init would find the map
        // non-null and skip the full load.
        initDecisionDefinitionsCache();

        IDecisionDefinition dd = new DecisionDefinition(session, sednaDecisionDefinition);
        decisionDefinitionsMapById.put(sednaDecisionDefinition.getSednaId(), dd);

         return dd;
    }

    /**
     * updates workflow process cache without reinitialized the whole cache
     */
    IProcessDefinition addSednaProcessDefinitionToCache(com.sytavia.sedna.client.model.workflow.ProcessDefinition sednaProcessDefinition)
    {
        if(sednaProcessDefinition == null)
        {
            return null;
        }
        initProcessAndTaskDefinitionsCache();

        IProcessDefinition pd = new ProcessDefinition(session, sednaProcessDefinition);
        // Task definitions are indexed together with their process definition.
        // findTaskDefinitionByNumericID has no other way to populate its map.
        processDefinitionsMapById.put(sednaProcessDefinition.getSednaId(), pd);

        // cache task definitions by numeric id
        for(ITaskDefinition td : pd.getTaskDefinitions())
        {
            taskDefinitionsMapByNumericBuildtimeTaskId.put(td.getNumericID(), td);
        }
        return pd;
    }

    /**
     * updates workflow process type cache without reinitialized the whole cache
     */
    IProcessType addSednaProcessTypeToCache(com.sytavia.sedna.client.model.workflow.ProcessType sednaProcessType)
    {
       // Null and internal process types both return null and are not cached.
       if (sednaProcessType == null || sednaProcessType.isInternal())
       {
          return null;
       }
    
       initProcessTypesCache();

       IProcessType pt = new ProcessType(session, sednaProcessType);
       processTypesMapById.put(sednaProcessType.getSednaId(), pt);

       return pt;
    }
    
    /**
     * updates workflow receiver cache without reinitialized the whole cache
     */
    IReceiverDefinition addSednaReceiverDefinitionToCache(com.sytavia.sedna.client.model.workflow.ReceiverDefinition sednaReceiverDefinition)
    {
        // Internal receiver definitions are not cached here and return null. The full reload does
        // not apply this filter.
        if(sednaReceiverDefinition == null || sednaReceiverDefinition.isInternal())
        {
            return null;
        }
        
        initReceiverDefinitionsCache();

        IReceiverDefinition rd = new ReceiverDefinition(session, sednaReceiverDefinition);
        receiverDefinitionsMapById.put(sednaReceiverDefinition.getSednaId(), rd);

        return rd;
    }

    /**
     * updates workflow dmn definition cache without reinitialized the whole cache
     */
    IDmnDefinition addSednaDmnDefinitionToCache(DMNDefinition sednaDmnDefinition)
    {
        if(sednaDmnDefinition == null)
        {
            return null;
        }

        initDmnDefinitionsCache();

        IDmnDefinition dmnDef = new DmnDefinition(session, sednaDmnDefinition);
        dmnDefinitionsMapById.put(sednaDmnDefinition.getSednaId(), dmnDef);

        return dmnDef;
    }

    /**
     * updates workflow workbasket cache without reinitialized the whole cache and updates caches with workbaskets associated with orgaelements
     */
    IWorkbasket addSednaWorkbasketToCache(com.sytavia.sedna.client.model.workflow.Workbasket sednaWorkbasket)
    {
        if(sednaWorkbasket == null)
        {
            return null;
        }
        initWorkbasketsCache();

        IWorkbasket wb = new Workbasket(session, sednaWorkbasket);
        assert sednaWorkbasket.getSednaId() != null;
        workbasketsMapById.put(sednaWorkbasket.getSednaId(), wb);
        addWorkbasketToMapByOrgaElement(workbasketsMapByOrgaElementInternalId, wb);

        return wb;
    }

    /**
     * removes the provided modifiable object from the matching caches
     */
    void removeFromCache(IBpmCachable modifiableObject)
    {
        // Only workbaskets, receiver definitions and decision definitions are handled. Other
        // IBpmCachable kinds are ignored. The first matching type check wins.
        if(modifiableObject instanceof IWorkbasket)
        {
            IWorkbasket wb = (IWorkbasket)modifiableObject;
            IOrgaElement orgaElement = getAssociatedOrgaElement(wb);
            // The null checks avoid forcing a cache load just to remove something. An
            // uninitialized cache holds nothing to remove.
            if(workbasketsMapById != null)
            {
                workbasketsMapById.remove(wb.getID());
            }
            if(workbasketsMapByOrgaElementInternalId != null)
            {
                if(orgaElement != null)
                {
                    workbasketsMapByOrgaElementInternalId.remove(orgaElement.getInternalId());
                }
                else
                {
                    LOG.trace("Not removing workbasket without assigned orga element from cache! ID = " + wb.getID());
                }
            }
        }
        else if(modifiableObject instanceof IReceiverDefinition)
        {
            IReceiverDefinition receiverDefinition = (IReceiverDefinition)modifiableObject;
            if(receiverDefinitionsMapById != null)
            {
                receiverDefinitionsMapById.remove(receiverDefinition.getID());
            }
        }
        else if(modifiableObject instanceof IDecisionDefinition)
        {
            IDecisionDefinition decisionDefinition = (IDecisionDefinition)modifiableObject;
            if(decisionDefinitionsMapById != null)
            {
                decisionDefinitionsMapById.remove(decisionDefinition.getID());
            }
        }
    }

    /**
     * puts the provided modifiable object into the matching caches
     */
    void updateCache(IBpmCachable modifiableObject)
    {
        // Unlike removeFromCache, this forces the cache to load first, so the put lands in a fully
        // loaded map rather than being lost on the first load.
        if(modifiableObject instanceof IWorkbasket)
        {
            initWorkbasketsCache();
            IWorkbasket wb = (IWorkbasket)modifiableObject;
            workbasketsMapById.put(wb.getID(), wb);
            addWorkbasketToMapByOrgaElement(workbasketsMapByOrgaElementInternalId, wb);
        }
        else if(modifiableObject instanceof IReceiverDefinition)
        {
            initReceiverDefinitionsCache();
            IReceiverDefinition receiverDefinition = (IReceiverDefinition)modifiableObject;
            receiverDefinitionsMapById.put(receiverDefinition.getID(), receiverDefinition);
        }
        else if(modifiableObject instanceof IDecisionDefinition)
        {
            initDecisionDefinitionsCache();
            IDecisionDefinition decisionDefinition = (IDecisionDefinition)modifiableObject;
            decisionDefinitionsMapById.put(decisionDefinition.getID(), decisionDefinition);
        }
    }

    /**
     * Workbaskets without an orga element are left out of this map, except the system workbasket.
     */
    private void addWorkbasketToMapByOrgaElement(Map<String,IWorkbasket> map, IWorkbasket wb)
    {
        IOrgaElement orgaElement = getAssociatedOrgaElement(wb);
        if(orgaElement != null)
        {
            // A later workbasket with the same orga element replaces the earlier one in this map.
            map.put(orgaElement.getInternalId(), wb);
        }
        else if("00000029-0020-9000-0000-000000000001".equals(wb.getID()))// system wb has no orga element
        {
            // getSystemWorkbasket and the check after a full reload read the system workbasket
            // through this same key. All three places must change together.
            map.put("", wb);// put system wb with empty string as orgaelement id in cache
        }
        else
        {
            LOG.trace("workbasket without assigned orga element not put in map by orga element: " + wb.getID());
        }
    }

    private com.sytavia.sedna.client.model.workflow.Receivers createSednaReceivers(IWorkbasket workbasket) {
        return SednaUtil.createSednaReceivers(session, workbasket);
    }

    private com.sytavia.sedna.client.model.workflow.Receivers createSednaReceivers(IOrgaElement iOrgaElement) {
        return SednaUtil.createSednaReceivers(session, iOrgaElement);
    }

    private com.sytavia.sedna.client.model.workflow.Receivers createSednaReceivers(IAgentDefinition iAgentDefinition) {
        return SednaUtil.createSednaReceivers(session, iAgentDefinition);
    }

    private com.sytavia.sedna.client.model.workflow.Receivers createSednaReceivers(IReceiverDefinition iReceiverDefinition) {
        return SednaUtil.createSednaReceivers(session, iReceiverDefinition);
    }

    private com.sytavia.sedna.client.model.workflow.Receivers createSednaReceivers(IDmnDefinition iDmnDefinition) {
        return SednaUtil.createSednaReceivers(session, iDmnDefinition);
    }

    /**
     * @return associated orga element from provided workbasket, else null
     */
    private IOrgaElement getAssociatedOrgaElement(IWorkbasket workbasket)
    {
        IOrgaElement orgaElement = null;
        // The cast requires a Workbasket instance. The orga element is resolved through the
        // session's orga cache.
        OrganizationalElementReference associatedOrgaElement = ((Workbasket)workbasket).getSednaObject().getAssociatedOrganizationalElement();
        if(associatedOrgaElement != null)
        {
            orgaElement = session.getOrgaCache().getOrgaElement(associatedOrgaElement.getOrganizationalElement());
        }
        return orgaElement;
    }

    /**
     * initialize the decision definitions cache
     */
    private void initDecisionDefinitionsCache()
    {
        // The map reference itself serves as the initialized flag. It is volatile, so the unlocked
        // check sees a map only after it has been fully built and assigned.
        if(decisionDefinitionsMapById == null)
        {
            decisionDefinitionsLock.lock();
            try
            {
                // Rechecked under the lock so concurrent first callers load only once.
                if(decisionDefinitionsMapById == null)
                {
                    reinitDecisionDefinitionsCache(false);
                }
            }
            finally
            {
                decisionDefinitionsLock.unlock();
            }
        }
    }

    /**
     * initialize the process definitions cache
     */
    private void initProcessAndTaskDefinitionsCache()
    {
        // Double-checked initialization: the volatile flag gives a fast path once loading is done.
        // The check is repeated under the lock so only one thread performs the first load.
        if(!processDefinitionsInitialized)
        {
            processDefinitionsLock.lock();
            try
            {
                if(!processDefinitionsInitialized)
                {
                    reinitProcessAndTaskDefinitionsCache(false);
                    // The flag is set only after reinit returns. If reinit throws, the next call
                    // tries again.
                    processDefinitionsInitialized = true;
                }
            }
            finally
            {
                processDefinitionsLock.unlock();
            }
        }
    }

    /**
     * initialize the process types cache
     */
    private void initProcessTypesCache()
    {
        if(processTypesMapById == null)
        {
            processTypesLock.lock();
            try
            {
                // Rechecked under the lock so only one thread builds the process type map.
                if(processTypesMapById == null)
                {
                    reinitProcessTypesCache(false);
                }
            }
            finally
            {
                processTypesLock.unlock();
            }
        }
    }
    
    /**
     * initialize the receiver definitions cache
     */
    private void initReceiverDefinitionsCache()
    {
        if(receiverDefinitionsMapById == null)
        {
            receiverDefinitionsLock.lock();
            try
            {
                // Rechecked under the lock so only one thread builds the receiver map.
                if(receiverDefinitionsMapById == null)
                {
                    reinitReceiverDefinitionsCache(false);
                }
            }
            finally
            {
                receiverDefinitionsLock.unlock();
            }
        }
    }

    /**
     * initialize the dmn definitions cache
     */
    private void initDmnDefinitionsCache()
    {
        if(dmnDefinitionsMapById == null)
        {
            dmnDefinitionsLock.lock();
            try
            {
                // Rechecked under the lock so only one thread builds the DMN map.
                if(dmnDefinitionsMapById == null)
                {
                    reinitDmnDefinitionsCache(false);
                }
            }
            finally
            {
                dmnDefinitionsLock.unlock();
            }
        }
    }

    /**
     * @return true, if workbasketscache was initialized, false else
     */
    private boolean initWorkbasketsCache()
    {
        // Returns true only when this call performed the load. A false result means the cache was
        // already initialized before the call.
        boolean initialized = false;
        if(!workbasketsInitialized)
        {
            workbasketsLock.lock();
            try
            {
                if(!workbasketsInitialized)
                {
                    reinitWorkbasketsCache(false);
                    // Reaching this line means the reload in this call succeeded; on an exception
                    // the method exits with the flag still false.
                    initialized = true;
                }
            }
            finally
            {
                workbasketsLock.unlock();
            }
        }
        return initialized;
    }
    
    /**
     * return ProcessDisplay with the provided id
     */
    @Override
    public IProcessDisplay getProcessDisplay(String id)
    {
        return session.getMetaDataService().getProcessDisplay(session, id);
    }
    
    /**
     * return ProcessDisplay with the provided name
     */
    @Override
    public IProcessDisplay getProcessDisplayByName(String name)
    {
        IProcessDisplay rc = null;

        if(name == null)
        {
            return null;
        }

        // The displays are read from the metadata service on every call; nothing is cached here.
        // An ambiguous name returns null without logging.
        for(IProcessDisplay pd : session.getMetaDataService().getProcessDisplays(session))
        {
            if(name.equals(pd.getName()) || name.equals(pd.getFullyQualifiedName()))
            {
                // A second match ends the search with null, as in the other name lookups.
                if(rc == null)
                {
                    rc = pd;
                }
                else
                {
                    // result not unique
                    return null;
                }
            }
        }

        return rc;
    }

    /**
     * returns all ProcessDisplay of the system
     */
    @Override
    public List<IProcessDisplay> getProcessDisplays()
    {
        ArrayList<IProcessDisplay> rc = new ArrayList<>();
        rc.addAll(session.getMetaDataService().getProcessDisplays(session));

        return Collections.unmodifiableList(rc);
    }

    @Override
    public IProcessTemplateBuilder1 buildProcessTemplateObject()
    {
        return new ProcessTemplateBuilder1();
    }

    @Override
    public IProcessTemplate findProcessTemplate(final String id)
    {
        try
        {
            final com.sytavia.sedna.client.model.workflow.ProcessTemplate sednaProcessTemplate = session.getSednaBpmService().findProcessTemplate(id);
            if(sednaProcessTemplate == null) return null;
            return new ProcessTemplate(session, sednaProcessTemplate);
        }
        catch(BpmServiceException e)
        {
            throw new SEDNABlueLineException(e);
        }
    }

    @Override
    public IProcessTemplateFinder buildProcessTemplateFinder()
    {
        return new ProcessTemplateFinder();
    }

    /**
     * creates a new instance of task completer to complete tasks externally
     */
    @Override
    public ITaskCompleter createTaskCompleter()
    {
        // Each completer starts with its own empty data. Objects from different chains never share
        // values.
        return new TaskCompleter(new TaskCompleterData());
    }

    /**
     * State shared by every step of one completer chain. Each step receives the same object, so
     * values set in any step are visible to complete().
     */
    private class TaskCompleterData
    {
        String objectIdentifier = null;//task identifier
        String runtimeRepositoryIdentifier = null;// = repository id..
        String piSapId = null;
        String piCqlCondition = null;
        String taskCode = null;//optional
        String taskWorkbasketIdentifier = null;//optional
        String userInfo = null;
        String decisionIdentifier = null;
        com.sytavia.sedna.client.model.workflow.Receivers sednaReceiversForNextTask = null;

        public boolean isValid()
        {
            // At least one way to find the target is required: an object id, an SAP id or a CQL
            // condition. Repository, task code and workbasket only narrow the search.
            return objectIdentifier != null || piSapId != null || piCqlCondition != null; 
        }

        /**
         * lists all properties which are set
         */
        @Override
        public String toString()
        {
            ToStringBuilder s = new ToStringBuilder(this);

            if(objectIdentifier != null)
            {
                s.append("objectIdentifier", objectIdentifier);
            }
            if(runtimeRepositoryIdentifier != null)
            {
                s.append("runtimeRepositoryIdentifier", runtimeRepositoryIdentifier);
            }
            if(piSapId != null)
            {
                s.append("piSapId", piSapId);
            }
            if(piCqlCondition != null)
            {
                s.append("piCqlCondition", piCqlCondition);
            }
            if(taskCode != null)
            {
                s.append("taskCode", taskCode);
            }
            if(taskWorkbasketIdentifier != null)
            {
                s.append("taskWorkbasketIdentifier", taskWorkbasketIdentifier);
            }
            if(userInfo != null)
            {
                s.append("userInfo", userInfo);
            }
            if(decisionIdentifier != null)
            {
                s.append("decisionIdentifier", decisionIdentifier);
            }
            if(sednaReceiversForNextTask != null)
            {
                s.append("sednaReceiversForNextTask", sednaReceiversForNextTask);
            }
            return s.toString();
        }
    }

    /**
     * Every step in a chain wraps the same data object, so toString from any step shows the whole
     * accumulated state.
     */
    class TaskCompleterMediatorBase implements ITaskCompleterMediatorBase
    {
        TaskCompleterData taskCompleterData = null;

        public TaskCompleterMediatorBase(TaskCompleterData taskCompleterData)
        {
            this.taskCompleterData = taskCompleterData;
        }

        /**
         * selects a bpm database to specify where to find tasks and process instances for task completion
         */
        @Override
        public ITaskCompleterBpmDatabaseSelector selectBpmDatabase()
        {
            return new TaskCompleterBpmDatabaseSelector(taskCompleterData);
        }

        /**
         * selects a process instance to specify which task to complete
         */
        @Override
        public ITaskCompleterProcessInstanceSelector selectProcessInstance()
        {
            return new TaskCompleterProcessInstanceSelector(taskCompleterData);
        }

        /**
         * selects a task
         */
        @Override
        public ITaskCompleterTaskSearcher selectTask()
        {
            return new TaskCompleterTaskSearcher(taskCompleterData);
        }

        /**
         * lists all properties of the completion data which are set
         */
        @Override
        public String toString()
        {
            return taskCompleterData.toString();
        }
    }

    /**
     * Entry point of the chain, with no setters of its own beyond the selectors inherited from the
     * base.
     */
    public class TaskCompleter extends TaskCompleterMediatorBase implements ITaskCompleter
    {
        public TaskCompleter(TaskCompleterData taskCompleterData)
        {
            super(taskCompleterData);
        }
    }

    /**
     * meditator between provided IDatabase objects for runtime documents and following calls to specify selection of process instances and tasks for task completion
     */
    public class TaskCompleterMediator extends TaskCompleter implements ITaskCompleterMediator
    {
        public TaskCompleterMediator(TaskCompleterData taskCompleterData)
        {
            super(taskCompleterData);
        }

        /**
         * executes task completion with provided meta information
         */
        public int complete()
        {
            LOG.debug("External task completion (" + this + ")");
            // Validation happens only here. Incomplete data is accepted by every setter and
            // rejected when completion is attempted.
            if (!taskCompleterData.isValid()) {
                throw new SEDNABlueLineException("Task completion data is not valid. Either provide a task- or process instance search criteria.");
            }
            int completedTasks = 0;
            try
            {
                // The returned count comes from the server and can be zero when nothing matched.
                completedTasks = getSednaBpmService().completeExternal(taskCompleterData.objectIdentifier,
                                                             taskCompleterData.runtimeRepositoryIdentifier,
                                                             taskCompleterData.piSapId,
                                                             taskCompleterData.piCqlCondition,
                                                             taskCompleterData.taskCode,
                                                             taskCompleterData.taskWorkbasketIdentifier,
                                                             taskCompleterData.userInfo,
                                                             taskCompleterData.decisionIdentifier,
                                                             taskCompleterData.sednaReceiversForNextTask);
                return completedTasks;
            }
            catch(BpmServiceException e)
            {
                throw new SEDNABlueLineException(e);
            }
        }

        /**
         * modifies completion data for task completion
         */
        public ITaskCompleterCompletionModifier completion()
        {
            return new TaskCompleterCompletionModifier(taskCompleterData);
        }
    }

    /**
     * meditator between selection of process instances and tasks for task completion
     */
    public class TaskCompleterBpmDatabaseSelector extends TaskCompleterMediator implements ITaskCompleterBpmDatabaseSelector
    {
        public TaskCompleterBpmDatabaseSelector(TaskCompleterData taskCompleterData)
        {
            super(taskCompleterData);
        }

        /**
         * defines repository to execute task completion
         */
        public ITaskCompleterMediator byID(String id)
        {
            // byID and byShortName write the same field; the later call wins.
            taskCompleterData.runtimeRepositoryIdentifier = id;
            return this;
        }

        /**
         * defines repository to execute task completion
         */
        public ITaskCompleterMediator byShortName(String shortName)
        {
            taskCompleterData.runtimeRepositoryIdentifier = shortName;
            return this;
        }
    }

    /**
     * meditator between selection of process instances and tasks for task completion
     */
    public class TaskCompleterProcessInstanceSelector extends TaskCompleterMediator implements ITaskCompleterProcessInstanceSelector
    {
        public TaskCompleterProcessInstanceSelector(TaskCompleterData taskCompleterData)
        {
            super(taskCompleterData);
        }

        /**
         * defines process instance to execute task completion
         */
        public ITaskCompleterMediator byID(String id)
        {
            // byID and byUuid both set the object identifier, which the task searcher's byID and
            // byVuuid also write. The last call wins.
            taskCompleterData.objectIdentifier = id;
            return this;
        }

        /**
         * defines process instance to execute task completion
         */
        public ITaskCompleterMediator byUuid(String uuid)
        {
            taskCompleterData.objectIdentifier = uuid;
            return this;
        }

        /**
         * defines process instance to execute task completion
         */
        public ITaskCompleterMediator bySapDocId(String sapDocId)
        {
            taskCompleterData.piSapId = sapDocId;
            return this;
        }

        /**
         * defines process instance to execute task completion
         */
        public ITaskCompleterMediator byWhereCondition(String whereCondition)
        {
            taskCompleterData.piCqlCondition = whereCondition;
            return this;
        }
    }

    /**
     * completer for task completion
     */
    public class TaskCompleterCompletion extends TaskCompleterMediator implements ITaskCompleterCompletion
    {
        public TaskCompleterCompletion(TaskCompleterData taskCompleterData)
        {
            super(taskCompleterData);
        }
    }

    /**
     * meditator between selection of process instances and tasks for task completion
     */
    public class TaskCompleterTaskSearcher extends TaskCompleterMediator implements ITaskCompleterTaskSearcher
    {
        public TaskCompleterTaskSearcher(TaskCompleterData taskCompleterData)
        {
            super(taskCompleterData);
        }

        /**
         * defines task to execute task completion
         */
        public ITaskCompleterCompletion byID(String id)
        {
            // Unlike the other selectors, this returns a completion step, not the searcher, so no
            // task filters can be chained after it.
            taskCompleterData.objectIdentifier = id;
            return new TaskCompleterCompletion(taskCompleterData);
        }

        /**
         * defines task to execute task completion
         */
        public ITaskCompleterMediator byVuuid(String vuuid)
        {
            taskCompleterData.objectIdentifier = vuuid;
            return this;
        }

        /**
         * optional: defines which task to execute for process instance
         */
        public ITaskCompleterTaskSearcher byCode(String taskCode)
        {
            taskCompleterData.taskCode = taskCode;
            return this;
        }

        /**
         * optional: defines which task to execute for process instance
         */
        public ITaskCompleterTaskSearcher byAssignedWorkbasketID(String workbasketID)
        {
            taskCompleterData.taskWorkbasketIdentifier = workbasketID;
            return this;
        }

        /**
         * optional: defines which task to execute for process instance
         */
        public ITaskCompleterTaskSearcher byAssignedOrganizationalElementID(String organizationalElementID)
        {
            // All three assignment filters write the same field, so only the last one set is sent.
            taskCompleterData.taskWorkbasketIdentifier = organizationalElementID;
            return this;
        }

        /**
         * optional: defines which task to execute for process instance
         */
        public ITaskCompleterTaskSearcher byAssignedOrganizationalElementName(String organizationalElementName)
        {
            // @TODO: Strategy for how to get an workbasket id?
            taskCompleterData.taskWorkbasketIdentifier = organizationalElementName;
            return this;
        }
    }

    /**
     * modifier for task completion with completion data
     */
    public class TaskCompleterCompletionModifier extends TaskCompleterMediator implements ITaskCompleterCompletionModifier
    {
        public TaskCompleterCompletionModifier(TaskCompleterData taskCompleterData)
        {
            super(taskCompleterData);
        }
        
        /**
         * user information passed to the next tasks
         * 
         * @param userInformationForNextTasks the user information
         */
        public ITaskCompleterCompletionModifier withUserInformationForNextTaks(String userInformationForNextTasks)
        {
            taskCompleterData.userInfo = userInformationForNextTasks;
            return this;
        }

        public ITaskCompleterCompletionModifier withDecisionCode(String decisionCode)
        {
            // withDecisionCode and withDecisionID share one field; the last call wins.
            taskCompleterData.decisionIdentifier = decisionCode;
            return this;
        }

        public ITaskCompleterCompletionModifier withDecisionID(String decisionID)
        {
            taskCompleterData.decisionIdentifier = decisionID;
            return this;
        }

        /**
         * workbasket or other receivers to distribute next task to
         */
        public ITaskCompleterCompletionModifier withReceiverForNextTask(IReceivers receiverForNextTask)
        {
            // Passing null clears receivers set by an earlier call. The cast requires the
            // Receivers implementation.
            taskCompleterData.sednaReceiversForNextTask = receiverForNextTask != null ? ((Receivers)receiverForNextTask).getSednaObject() : null;
            return this;
        }
    }

    /**
     * collects the data for building a process template
     */
    private static class ProcessTemplateBuilderData
    {
        /**
         * Holds the template settings from the first step on. Each builder step fills one field,
         * and build() reads them all.
         */
        public ProcessTemplateBuilderData(ITaskDefinition copyFromTaskDefinition)
        {
            this.copyFromTaskDefinition = copyFromTaskDefinition;
        }

        private  IProcessType processType;
        private  String processTemplateCode;
        private  ITaskDefinition copyFromTaskDefinition;
        private  ProcessTemplateVisibility processTemplateVisibility;
        private  ProcessTemplateScope processTemplateScope;
    }

    /**
     * base class of the process template builder steps
     */
    private abstract class ProcessTemplateBuilder
    {
        protected ProcessTemplateBuilderData processTemplateBuilderData;
    }

    /**
     * 
     * creates a process template from a ITaskDefinition
     * 
     * Example:
     * bpmService.buildProcessTemplateObject()
     *           .copyFrom(taskDefinition)
     *           .setProcessType(processType)
     *           .setCode("P_CPT1")
     *           .setProcessTemplateScope(scope)
     *           .setProcessTemplateVisibility(visibility)
     *           .build();
     */
    public class ProcessTemplateBuilder1 implements IProcessTemplateBuilder1
    {
        public IProcessTemplateBuilder2 copyFrom(ITaskDefinition copyFromTaskDefinition)
        {
            checkParameterNotNull(copyFromTaskDefinition, "copyFromTaskDefinition");
            // Each chain gets fresh data, so two builders started from one service do not
            // interfere.
            return new ProcessTemplateBuilder2(new ProcessTemplateBuilderData(copyFromTaskDefinition));
        }
    }

    /**
     * Each stage rejects null and returns the next stage. Build is reachable only after every
     * required value is set.
     */
    public class ProcessTemplateBuilder2 extends ProcessTemplateBuilder implements IProcessTemplateBuilder2
    {

        public ProcessTemplateBuilder2(ProcessTemplateBuilderData processTemplateBuilderData)
        {
            this.processTemplateBuilderData = processTemplateBuilderData;
        }

        public IProcessTemplateBuilder3 setProcessType(IProcessType processType)
        {
            checkParameterNotNull(processType, "processType");
            processTemplateBuilderData.processType = processType;
            return new ProcessTemplateBuilder3(processTemplateBuilderData);
        }
    }

    public class ProcessTemplateBuilder3 extends ProcessTemplateBuilder implements IProcessTemplateBuilder3
    {

        public ProcessTemplateBuilder3(ProcessTemplateBuilderData processTemplateBuilderData)
        {
            this.processTemplateBuilderData = processTemplateBuilderData;
        }

        public IProcessTemplateBuilder4 setCode(String processTemplateCode)
        {
            checkParameterNotNull(processTemplateCode, "processTemplateCode");
            processTemplateBuilderData.processTemplateCode = processTemplateCode;
            return new ProcessTemplateBuilder4(processTemplateBuilderData);
        }
    }

    public class ProcessTemplateBuilder4 extends ProcessTemplateBuilder implements IProcessTemplateBuilder4
    {
        public ProcessTemplateBuilder4(ProcessTemplateBuilderData processTemplateBuilderData)
        {
            this.processTemplateBuilderData = processTemplateBuilderData;
        }

        public IProcessTemplateBuilder5 setProcessTemplateScope(ProcessTemplateScope processTemplateScope)
        {
            checkParameterNotNull(processTemplateScope, "processTemplateScope");
            processTemplateBuilderData.processTemplateScope = processTemplateScope;
            return new ProcessTemplateBuilder5(processTemplateBuilderData);
        }
    }

    public class ProcessTemplateBuilder5 extends ProcessTemplateBuilder implements IProcessTemplateBuilder5
    {
        public ProcessTemplateBuilder5(ProcessTemplateBuilderData processTemplateBuilderData)
        {
            this.processTemplateBuilderData = processTemplateBuilderData;
        }

        public IProcessTemplateBuilder6 setProcessTemplateVisibility(ProcessTemplateVisibility processTemplateVisibility)
        {
            checkParameterNotNull(processTemplateVisibility, "processTemplateVisibility");
            processTemplateBuilderData.processTemplateVisibility = processTemplateVisibility;
            return new ProcessTemplateBuilder6(processTemplateBuilderData);
        }
    }

    public class ProcessTemplateBuilder6 extends ProcessTemplateBuilder implements IProcessTemplateBuilder6
    {
        public ProcessTemplateBuilder6(ProcessTemplateBuilderData processTemplateBuilderData)
        {
            this.processTemplateBuilderData = processTemplateBuilderData;
        }

        /**
         * Creation problems surface as CreateProcessTemplateException from the ProcessTemplate
         * constructor.
         */
        @Override
        public IProcessTemplate build() throws CreateProcessTemplateException
        {
            return new ProcessTemplate(session,
                                       processTemplateBuilderData.processType,
                                       processTemplateBuilderData.processTemplateCode,
                                       processTemplateBuilderData.copyFromTaskDefinition,
                                       processTemplateBuilderData.processTemplateVisibility,
                                       processTemplateBuilderData.processTemplateScope,
                                       true);
        }
    }

    /**
     * Filters accumulate in one search-terms object. The same finder can be changed and searched
     * again.
     */
    public class ProcessTemplateFinder implements IProcessTemplateFinder
    {
        private ProcessTemplateSearchTerms processTemplateSearchTerms;

        public ProcessTemplateFinder()
        {
            this.processTemplateSearchTerms = session.getSednaBpmFactory().createProcessTemplateSearchTerms();
        }

        public IProcessTemplateFinder setProcessType(IProcessType processType)
        {
            // A null process type or owner clears that filter instead of being rejected.
            this.processTemplateSearchTerms.setProcessTypeId(processType != null ? processType.getID() : null);
            return this;
        }

        public IProcessTemplateFinder setOwner(IUser owner)
        {
            this.processTemplateSearchTerms.setUserId(owner != null ? owner.getID() : null);
            return this;
        }

        public IProcessTemplateFinder setRootTaskCode(String rootTaskCode)
        {
            this.processTemplateSearchTerms.setRootTaskCode(rootTaskCode);
            return this;
        }

        public IProcessTemplateFinder setVisibility(ProcessTemplateVisibility processTemplateVisibility)
        {
            this.processTemplateSearchTerms
                                           .setVisibility(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ProcessTemplateVisibility.class,
                                                                                processTemplateVisibility));
            return this;
        }

        public IProcessTemplateFinder setScope(ProcessTemplateScope processTemplateScope)
        {
            this.processTemplateSearchTerms.setScope(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ProcessTemplateScope.class,
                                                                           processTemplateScope));
            return this;
        }

        public IProcessTemplateFinder setStatement(String statement)
        {
            this.processTemplateSearchTerms.setCqlQuery(statement);
            return this;
        }

        public IProcessTemplateFinder setActive(boolean active)
        {
            this.processTemplateSearchTerms.setActive(active);
            return this;
        }

        public IProcessTemplateFinder setCode(String code)
        {
            this.processTemplateSearchTerms.setTemplateCode(code);
            return this;
        }

        /**
         * Runs the search and returns any {@link IProcessTemplate} found.
         * 
         * @return list of {@link IProcessTemplate} matching the criteria. Empty list if no such processes
         *         can be found
         */
        public List<IProcessTemplate> find()
        {
            try
            {
                List<com.sytavia.sedna.client.model.workflow.ProcessTemplate> sednaProcessTemplates =
                                                                                                session.getSednaBpmService().findProcessTemplates(this.processTemplateSearchTerms);

                // A server result is mapped into a new list. A null result becomes an empty,
                // unmodifiable list.
                if(sednaProcessTemplates != null)
                    return sednaProcessTemplates.stream()
                                                .map(t -> new ProcessTemplate(session, t))
                                                .collect(Collectors.toList());
            }
            catch(BpmServiceException e)
            {
                throw new SEDNABlueLineException(e);
            }
            return Collections.emptyList();
        }
    }

    /**
     * 
     * builds a process instance object for a process type
     * 
     * Example:
     * IProcessInstance processInstance = bpmService.buildProcessInstanceObject()
     *                                              .setProcessType(processType)
     *                                              .setRootTaskWorkbasket(workbasket)
     *                                              .build();
     */
    public class ProcessInstanceBuilder implements IProcessInstanceBuilder
    {
        /**
         * The process type is not checked here; a null type fails only when build() calls
         * initProcessInstanceObject.
         */
        private IProcessType processType;
        private IBpmDatabase bpmDatabase = null;
        private IReceivers rootTaskReceiver = null;
        private IReceivers startupReceiver = null;
        /**
         * Defaults: creation fails on receiver evaluation errors, and adhoc sub-tasks are enabled
         * automatically.
         */
        private boolean failOnReceiverEvaluationError = true;
        private IProcessDefinition validationProcessDefinition = null;
        private boolean enableAdhocSubTasksAutomatically = true;

        public ProcessInstanceBuilder(IProcessType processType)
        {
            this.processType = processType;
        }
        /**
         * defines an BPM repository
         */
        @Override
        public IProcessInstanceBuilder setBpmDatabase(IBpmDatabase bpmDatabase)
        {
            this.bpmDatabase = bpmDatabase;
            return this;
        }

        /**
         * defines a receiver for the rootTask of future IProcessInstance object
         */
        public IProcessInstanceBuilder setRootTaskReceiver(IReceivers rootTaskReceiver)
        {
            this.rootTaskReceiver = rootTaskReceiver;
            return this;
        }

        /**
         * sets an inbox for the root task of future ProcessInstance object
         */
        @Override
        public IProcessInstanceBuilder setRootTaskWorkbasket(IWorkbasket rootTaskWorkbasket)
        {
            // setRootTaskWorkbasket and setRootTaskReceiver write the same field; the later call
            // wins, and null clears it.
            if(rootTaskWorkbasket == null)
                this.rootTaskReceiver = null;
            else
                this.rootTaskReceiver = rootTaskWorkbasket.receiver();
            return this;
        }

        public IProcessInstanceBuilder setStartupReceiver(IReceivers startupReceiver)
        {
            this.startupReceiver = startupReceiver;
            return this;
        }

        /**
         * sets the startup workbasket
         */
        @Override
        public IProcessInstanceBuilder setStartupWorkbasket(IWorkbasket startupWorkbasket)
        {
            if(startupWorkbasket == null)
                this.startupReceiver = null;
            else
                this.startupReceiver = startupWorkbasket.receiver();
            return this;
        }

        /**
         * process instance creation does not fail if receiver definitions can not be evaluated
         */
        @Override
        public IProcessInstanceBuilder disableFailOnReceiverEvaluationError()
        {
            this.failOnReceiverEvaluationError = false;
            return this;
        }

        /**
         * defines the process definition used for validation of the new process instance
         */
        public IProcessInstanceBuilder setValidationProcessDefinition(IProcessDefinition validationProcessDefinition)
        {
            this.validationProcessDefinition = validationProcessDefinition;
            return this;
        }

        /**
         * disables enabling adhoc sub tasks automatically
         */
        public IProcessInstanceBuilder doNotEnableAdhocSubTaskAutomatically()
        {
            this.enableAdhocSubTasksAutomatically = false;
            return this;
        }

        @Override
        public IProcessInstance build()
        {
            // Null is passed as the existing instance, so each build() creates a new process
            // instance.
            return initProcessInstanceObject(null,
                                             processType,
                                             bpmDatabase,
                                             rootTaskReceiver,
                                             startupReceiver,
                                             failOnReceiverEvaluationError,
                                             validationProcessDefinition,
                                             enableAdhocSubTasksAutomatically);
        }
    }

    /**
     * first step of building a process instance object: the process type has to be entered
     *
     * Example:
     * IProcessInstance processInstance = processInstanceObjectCreator.setProcessType(processType)
     *                                                                .build();
     *
     */
    public class ProcessInstanceObjectCreator implements IProcessInstanceObjectCreator
    {
        /**
         * defines the process type of the new process instance
         */
        @Override
        public IProcessInstanceBuilder setProcessType(IProcessType processType)
        {
            // A new builder is returned for each call, so settings never carry over between
            // instances.
            return new ProcessInstanceBuilder(processType);
        }
    }

}
