/*
 * Builds new workflow model objects for the client session that are not yet persisted. Most
 * methods fill a fresh transfer DTO, mark it TOState.CREATE, and wrap it in the matching Impl
 * bound to the inherited session. Overloads that take model objects reduce them to their ids, with
 * null mapping to null, and delegate to the string-id variants. The "Updatable" model variants
 * leave the DTO state null instead. Workbaskets and receiver definitions are generated proxies
 * that re-dispatch handled calls to the first version or the actor definition. The org and
 * document factories arrive by setter injection, while the process-instance converter is looked up
 * lazily from the session.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.base.workflow.ClientAllowedReceiversMode;
import com.sytavia.sedna.base.workflow.RefinementType;
import com.sytavia.sedna.base.workflow.TaskStatus;
import com.sytavia.sedna.base.workflow.WorkflowType;
import com.sytavia.sedna.client.factory.DocumentFactory;
import com.sytavia.sedna.client.model.ContentRepositoryMetaType;
import com.sytavia.sedna.client.model.ID;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.InheritPermissionBehaviour;
import com.sytavia.sedna.client.model.NumericIdentifiable;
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
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.factory.BpmFactoryInt;
import com.sytavia.sedna.clientimpl.model.CommonFactoryImpl;
import com.sytavia.sedna.clientimpl.model.IDImpl;
import com.sytavia.sedna.clientimpl.model.OrgaFactoryImpl;
import com.sytavia.sedna.services.transfer.xf.types.BPMN2JobQueryTermsData;
import com.sytavia.sedna.services.transfer.xf.types.BPMNModelData;
import com.sytavia.sedna.services.transfer.xf.types.BuildtimeTaskData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityVersionData;
import com.sytavia.sedna.services.transfer.xf.types.DecisionDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DependencyModelData;
import com.sytavia.sedna.services.transfer.xf.types.DependencyTransitionData;
import com.sytavia.sedna.services.transfer.xf.types.IDData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessACEData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTemplateData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTemplateSearchTermsData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiverDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ResolvableOrganizationalElementData;
import com.sytavia.sedna.services.transfer.xf.types.RuntimeTaskData;
import com.sytavia.sedna.services.transfer.xf.types.StatechartModelData;
import com.sytavia.sedna.services.transfer.xf.types.StatechartTransitionData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketQueryTermsData;
import com.sytavia.sedna.services.transfer.xf.types.WorkflowRuntimeRepositoryData;

import de.sytavia.sst.shared.lang.ProxyUtils;
import de.sytavia.sst.shared.lang.proxy.SerializableInvocationHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class BpmFactoryImpl extends CommonFactoryImpl implements BpmFactoryInt {
    /**
     * Injected by setter and read only by createWorkbasket(OrganizationalElement), so it stays
     * null until Spring injects it. The String overload uses session.getOrgaFactory() instead.
     */
    private OrgaFactoryImpl orgaFactory;

    /**
     * Read only by createTaskReference, so it must be injected before that method is called.
     */
    private DocumentFactory documentFactory;

    /**
     * Not injected. Both createProcessInstance paths fetch it from the session on first use and
     * cache it here for later calls.
     */
    private WorkflowConverter workflowConverter;

    @Autowired
    public void setOrgaFactory(OrgaFactoryImpl orgaFactory) {
        this.orgaFactory = orgaFactory;

    }

    @Autowired
    public void setDocumentFactory(DocumentFactory documentFactory) {
        this.documentFactory = documentFactory;
    }

    @Override
    public ProcessType createProcessType(String namespaceID, String name,
            String instancesSecurityObjectTypeId, boolean isFinal,
            boolean isAbstract, String parentProcessTypeID,
            String securityObjectTypeId) {
        // The DTO carries name, namespace, flags, parent type and the instances' security object
        // type. The type's own securityObjectTypeId is set on the impl afterwards, not in the DTO.
        ProcessTypeData dto = new ProcessTypeData();
        dto.setName(name);
        dto.setNamespaceId(namespaceID);
        dto.setFinal(isFinal);
        dto.setAbstract(isAbstract);
        dto.setParentId(parentProcessTypeID);
        dto.setState(TOState.CREATE);
        dto.setInstancesSecurityObjectTypeId(instancesSecurityObjectTypeId);

        final ProcessTypeImpl t = new ProcessTypeImpl(session, dto);
        t.setSecurityObjectTypeId(securityObjectTypeId);
        // Only servers at version 3.2 or newer get an explicit NONE inherit behaviour. Against
        // older servers this factory leaves the impl's default untouched.
        if (session.isServerVersionGreaterOrEqual_3_2()) {
            t.setInheritedPermissionBehaviour(InheritPermissionBehaviour.NONE);
        }
        return t;
    }

    @Override
    public ProcessDefinition createProcessDefinition(String processTypeId,
            String code) {
        ProcessDefinitionData dto = new ProcessDefinitionData();
        dto.setInformationObjectTypeId(processTypeId);
        dto.setCode(code);
        dto.setState(TOState.CREATE);

        // Each new definition gets an empty root BuildtimeTask, also in CREATE state, so the
        // definition and its root task are created together.
        BuildtimeTaskData root = new BuildtimeTaskData();
        root.setState(TOState.CREATE);

        return new ProcessDefinitionImpl(session, dto, new BuildtimeTaskImpl(session, root));
    }

    @Override
    public ProcessDefinition createProcessDefinition(ProcessType processType,
            String code) {
        // A null type yields a null type id here rather than a NullPointerException.
        return createProcessDefinition(processType == null ? null : processType.getSednaId(), code);
    }

    @Override
    public BuildtimeTask createBuildtimeTask() {
        final BuildtimeTaskImpl impl = new BuildtimeTaskImpl(session, new BuildtimeTaskData());
        // Starts the FCFS subtask count at -1, the same value createRuntimeTask passes to
        // setFCFSForSubtasks.
        impl.setCountFCFSForSubtasks(-1);
        // The CREATE state is set through getDTO() after construction, because the DTO was passed
        // in anonymously.
        impl.getDTO().setState(TOState.CREATE);
        return impl;
    }

    @Override
    public RuntimeTask createRuntimeTask(boolean executable) {
        final RuntimeTaskData dto = new RuntimeTaskData();
        // Only non-executable tasks get an explicit status. Executable ones keep whatever status
        // the new RuntimeTaskData starts with.
        if (!executable) {
            dto.setTaskStatus(TaskStatus.NOT_EXECUTABLE);
        }
        dto.setFCFSForSubtasks(-1);
        // The third constructor argument is null here, as in createMigratedProcessInstance.
        final RuntimeTaskImpl impl = new RuntimeTaskImpl(session, dto, null);
        impl.getDTO().setState(TOState.CREATE);
        return impl;
    }

    @Override
    public RuntimeTask createRuntimeTask() {
        return createRuntimeTask(true);
    }

    @Override
    public ProcessInstance createProcessInstance(String processTypeId, String contentRepositoryId) {
        ProcessInstanceData dto = new ProcessInstanceData();
        dto.setInformationObjectTypeId(processTypeId);
        dto.setContentRepositoryId(contentRepositoryId);
        dto.setState(TOState.CREATE);

        // Lazy lookup caches the converter in the field, so only the first call pays for the
        // session lookup. The converter decides the concrete ProcessInstance built from the DTO.
        if (workflowConverter == null) {
            workflowConverter = session.getBean(null, WorkflowConverter.class);
        }
        return workflowConverter.convert(dto);
    }

    @Override
    public ProcessInstance createProcessInstance(ProcessType processType,
            WorkflowRuntimeRepository workflowRuntimeRepository) {
        // Null process type or repository become null ids, which pass unchanged into the string
        // variant.
        return createProcessInstance(
                processType == null ? null : processType.getSednaId(),
                workflowRuntimeRepository == null ? null : workflowRuntimeRepository.getSednaId());
    }

    @Override
    public ProcessInstance createMigratedProcessInstance(String processTypeId,
            String contentRepositoryId, long historicalProcessInstanceId,
            Date instanceDate, Date creationDate, Date modificationDate) {

        // Carries the historical instance id over. The single modificationDate fills both the
        // logical and the technical modification date.
        ProcessInstanceData dto = new ProcessInstanceData();
        dto.setInformationObjectTypeId(processTypeId);
        dto.setContentRepositoryId(contentRepositoryId);
        dto.setHistoricalProcessInstanceId(historicalProcessInstanceId);
        dto.setLogicalModificationDate(modificationDate);
        dto.setTechnicalModificationDate(modificationDate);
        dto.setState(TOState.CREATE);
        dto.setCreationDate(creationDate);
        dto.setInstanceDate(instanceDate);

        // The migrated instance gets a root runtime task with the same creation, modification and
        // instance dates. It is fixed to ENFORCE_MODEL refinement, HUMAN_TASK type and ALWAYS
        // client receivers mode.
        RuntimeTaskData root = new RuntimeTaskData();
        root.setCreationDate(creationDate);
        root.setModificationDate(modificationDate);
        root.setInstanceDate(instanceDate);
        root.setState(TOState.CREATE);
        root.setAllowedRefinement(RefinementType.ENFORCE_MODEL);
        root.setWorkflowType(WorkflowType.HUMAN_TASK);
        root.setClientAllowedReceiversMode(ClientAllowedReceiversMode.ALWAYS);
        RuntimeTaskImpl impl = new RuntimeTaskImpl(session, root, null);

        if (workflowConverter == null) {
            workflowConverter = session.getBean(null, WorkflowConverter.class);
        }
        ProcessInstance processInstance = workflowConverter.convert(dto);
        // The root task is attached only after conversion, so it is added to the converted
        // instance rather than set on the DTO.
        processInstance.addTask(impl);

        return processInstance;
    }

    /**
     * Passing null as initialState is how the "Updatable" variants produce a model without the
     * CREATE marker; the same holds for the statechart and BPMN builders below.
     */
    private <T extends Task<T>> DependencyModel<T> createDependencyModel(TOState initialState) {
        DependencyModelData data = new DependencyModelData();
        data.setState(initialState);
        return new DependencyModelImpl<T>(session, data);
    }

    @Override
    public <T extends Task<T>> DependencyModel<T> createDependencyModel() {
        return createDependencyModel(TOState.CREATE);
    }

    /**
     * Null state, unlike createDependencyModel which passes CREATE.
     */
    @Override
    public <T extends Task<T>> DependencyModel<T> createUpdatableDependencyModel() {
        return createDependencyModel(null);
    }

    private <T extends Task<T>> StatechartModel<T> createStatechartModel(TOState initialState) {
        StatechartModelData data = new StatechartModelData();
        data.setState(initialState);
        return new StatechartModelImpl<T>(session, data);
    }

    @Override
    public <T extends Task<T>> StatechartModel<T> createStatechartModel() {
        return createStatechartModel(TOState.CREATE);
    }

    @Override
    public <T extends Task<T>> StatechartModel<T> createUpdatableStatechartModel() {
        return createStatechartModel(null);
    }

    /**
     * Same pattern as createDependencyModel, built on BPMNModelData.
     */
    private <T extends Task<T>> BPMN2Model<T> createBPMNModel(TOState initialState) {
        BPMNModelData data = new BPMNModelData();
        data.setState(initialState);
        return new BPMN2ModelImpl<T>(session, data);
    }

    @Override
    public <T extends Task<T>> BPMN2Model<T> createBPMNModel() {
        return createBPMNModel(TOState.CREATE);
    }

    @Override
    public <T extends Task<T>> BPMN2Model<T> createUpdatableBPMNModel() {
        return createBPMNModel(null);
    }

    @Override
    public <T extends Task<T>> DependencyTransition<T> createDependencyTransition(final T source,
            final T destination) {
        // Source and destination are set through the impl before the DTO is marked CREATE. The
        // statechart variant below follows the same order.
        final DependencyTransitionImpl<T> t = new DependencyTransitionImpl<T>(
                session, new DependencyTransitionData());
        t.setSourceTask(source);
        t.setDestinationTask(destination);
        t.getDTO().setState(TOState.CREATE);
        return t;
    }

    @Override
    public <T extends Task<T>> StatechartTransition<T> createStatechartTransition(final T source,
            final T destination) {
        final StatechartTransitionImpl<T> t = new StatechartTransitionImpl<T>(
                session, new StatechartTransitionData());
        t.setSourceTask(source);
        t.setDestinationTask(destination);
        t.getDTO().setState(TOState.CREATE);
        return t;
    }

    @Override
    public WorkflowRuntimeRepository createWorkflowRuntimeRepository(
            String namespaceID, String name, String shortName,
            String securityObjectTypeId) {
        // The anonymous CreateRepository supplies only the DTO and model-object construction. The
        // inherited create(...) fills namespace, names and security type and fixes the meta type
        // to WFL_RUNTIME.
        return new CommonFactoryImpl.CreateRepository<WorkflowRuntimeRepositoryData, WorkflowRuntimeRepositoryImpl>() {

            @Override
            protected WorkflowRuntimeRepositoryData newDTO() {
                WorkflowRuntimeRepositoryData data = new WorkflowRuntimeRepositoryData();
                data.setState(TOState.CREATE);
                return data;
            }

            @Override
            protected WorkflowRuntimeRepositoryImpl newModelObject(
                    WorkflowRuntimeRepositoryData dto) {
                return new WorkflowRuntimeRepositoryImpl(session, dto);
            }
        }.create(namespaceID, name, shortName, ContentRepositoryMetaType.WFL_RUNTIME, securityObjectTypeId);
    }

    @Override
    public WorkflowRuntimeRepository createWorkflowRuntimeRepository(
            String namespaceID, String name, String shortName) {
        // Delegates with a null security object type id.
        return createWorkflowRuntimeRepository(namespaceID, name, shortName, null);
    }

    /**
     * A new workbasket DTO starts with exactly one empty CompoundEntityVersionData entry and
     * CREATE state.
     */
    private static WorkbasketData newWorkbasket() {
        WorkbasketData data = new WorkbasketData();
        data.setVersions(new CompoundEntityVersionData[] {new CompoundEntityVersionData()});
        data.setState(TOState.CREATE);
        return data;
    }

    /**
     * ProxyUtils uses these parameter types to select the WorkbasketImpl constructor that receives
     * (session, dto).
     */
    private static Class<?>[] WORKBASKET_CONSTRUCTOR_ARG_TYPES = { 
        SEDNASessionBean.class, WorkbasketData.class };

    /**
     * Generates a WorkbasketImpl subclass built with (session, dto). Each method call reaching the
     * handler is re-invoked by reflection on the proxy's getFirstVersion() result.
     */
    public Workbasket newWorkbasket(SEDNASessionBean session, WorkbasketData dto) {
        return (Workbasket) ProxyUtils.generateImplementation(
                WorkbasketImpl.class,
                new SerializableInvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method,
                            Object[] args) throws Throwable {
                        Workbasket workbasket = (Workbasket) proxy;
                        try {
                            return method.invoke(workbasket.getFirstVersion(), args);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflection wrapper, so callers see the delegate's own
                            // exception rather than InvocationTargetException.
                            throw e.getCause();
                        }
                    }
                }, WORKBASKET_CONSTRUCTOR_ARG_TYPES, session, dto);
    }

    @Override
    public Workbasket createWorkbasket(String workbasketOwnerId) {
        // A null id gives a null owner reference. The reference comes from the session's orga
        // factory, not the injected field.
        return createWorkbasket(workbasketOwnerId == null ? null : session.getOrgaFactory().createOrganizationalElementReference(workbasketOwnerId));
    }

    @Override
    public Workbasket createWorkbasket(OrganizationalElementReference workbasketOwner) {
        // Combines the proxy with a single-version DTO. Every workbasket from this factory starts
        // active and visible.
        final Workbasket workbasket = newWorkbasket(session, newWorkbasket());
        workbasket.setAssociatedOrganizationalElement(workbasketOwner);
        workbasket.setActive(true);
        workbasket.setVisible(true);
        return workbasket;
    }

    @Override
    public Workbasket createWorkbasket(final OrganizationalElement owner) {
        // The owner must be non-null, since owner.getSednaId() is dereferenced. The reference is
        // built with a null second argument.
        return createWorkbasket(orgaFactory.createOrganizationalElementReference(owner.getSednaId(), null));
    }

    @Override
    public Receivers createReceivers(String id, ReceiverType type) {
        return new ReceiversImpl(session, id, type);
    }

    @Override
    public Receivers createReceivers(ReceiverCandidate object) {
        return new ReceiversImpl(session, object);
    }

    @Override
    public Receivers createReceivers(OrganizationalElementReference organizationalElementReference) {
        return new ReceiversImpl(session, organizationalElementReference);
    }

    private static Class<?>[] RECEIVER_DEFINITION_CONSTRUCTOR_ARG_TYPES = { 
        SEDNASessionBean.class, ReceiverDefinitionData.class };

    /**
     * Uses the same proxy pattern as newWorkbasket, but each handled call is re-invoked on the
     * proxy's getActorDefinition() result. Failures are unwrapped the same way.
     */
    public ReceiverDefinitionImpl newReceiverDefinition(SEDNASessionBean session, ReceiverDefinitionData dto) {
        return ProxyUtils.generateImplementation(
                ReceiverDefinitionImpl.class, 
                new SerializableInvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method,
                            Object[] args) throws Throwable {
                        try {
                            return method.invoke(((ReceiverDefinitionImpl) proxy).getActorDefinition(), args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }, RECEIVER_DEFINITION_CONSTRUCTOR_ARG_TYPES, session, dto);
    }

    @Override
    public ReceiverDefinition createReceiverDefinition(String namespaceID,
            String name, String securityObjectTypeId) {
        ReceiverDefinitionData data = new ReceiverDefinitionData();
        data.setState(TOState.CREATE);
        // Namespace, name and security type are set through the proxy after construction, not
        // written into the DTO beforehand.
        final ReceiverDefinitionImpl receiverDefinition = newReceiverDefinition(session, data);
        receiverDefinition.setNamespaceId(namespaceID);
        receiverDefinition.setName(name);
        receiverDefinition.setSecurityObjectTypeId(securityObjectTypeId);
        return receiverDefinition;
    }

    @Override
    public ReceiverDefinition createReceiverDefinition(String namespaceID,
            String name) {
        return createReceiverDefinition(namespaceID, name, null);
    }

    @Override
    public DecisionDefinition createDecisionDefinition(String namespaceID,
            String name, String securityObjectTypeId) {
        DecisionDefinitionData data = new DecisionDefinitionData();
        data.setState(TOState.CREATE);
        // Unlike receiver definitions, decision definitions are plain impls without a proxy.
        final DecisionDefinitionImpl d = new DecisionDefinitionImpl(session, data);
        d.setNamespaceId(namespaceID);
        d.setName(name);
        d.setSecurityObjectTypeId(securityObjectTypeId);
        return d;
    }

    @Override
    public DecisionDefinition createDecisionDefinition(String namespaceID,
            String name) {
        return createDecisionDefinition(namespaceID, name, null);
    }

    @Override
    public ProcessACE createProcessAce(ResolvableOrganizationalElement organizationalElement) {
        final ProcessACEData dto = new ProcessACEData();
        dto.setState(TOState.CREATE);
        // The element's DTO is cast to ResolvableOrganizationalElementData. A null element throws
        // NullPointerException, and a DTO of another type throws ClassCastException.
        dto.setOrganizationalElement((ResolvableOrganizationalElementData) organizationalElement.getDTO());
        return new ProcessACEImpl(session, dto);
    }

    @Override
    public ProcessACE createProcessAce(String receiverDefinitionId) {
        // Both null and "" are rejected, because StringUtils.isEmpty covers both.
        if (StringUtils.isEmpty(receiverDefinitionId)) {
            throw new IllegalArgumentException("non-null receiver-definition-id expected");
        }
        final ProcessACEData dto = new ProcessACEData();
        dto.setState(TOState.CREATE);
        dto.setReceiverDefinitionId(receiverDefinitionId);
        return new ProcessACEImpl(session, dto);
    }

    @Override
    public ProcessACE createProcessAce(ReceiverDefinition receiverDefinition) {
        // A definition without a Sedna id has not been persisted, so it is rejected before the
        // string overload is reached.
        String id = receiverDefinition.getSednaId();
        if (StringUtils.isEmpty(id)) {
            throw new IllegalArgumentException("non-persisted receiver-definition \"" + receiverDefinition + "\"");
        }
        return createProcessAce(receiverDefinition.getSednaId());
    }

    @Override
    public ModifiableWorkbasketQueryTerms createWorkbasketQueryTerms() {
        return new WorkbasketQueryTermsImpl(session, new WorkbasketQueryTermsData());
    }

    @Override
    public ID createId(String uuid, Long numericId) {
        // The uuid and numeric id are set as given. Either may be null.
        IDImpl impl = new IDImpl(session, new IDData());
        impl.setUuid(uuid);
        impl.setNumericId(numericId);
        return impl;
    }

    @Override
    public ID createId(Identifiable obj) {
        if (obj == null) {
            return null;
        }
        // Only NumericIdentifiable objects contribute a numeric id. For any other Identifiable the
        // ID carries the Sedna id and a null numeric id.
        return createId(obj.getSednaId(), obj instanceof NumericIdentifiable ? ((NumericIdentifiable) obj).getNumericId() : null);
    }

    @Override
    public ID createId(Task task) {
        if (task == null) {
            return null;
        }
        // Tasks use their task ids rather than getSednaId, and a null task yields null.
        return createId(task.getTaskId(), task.getNumericTaskId());
    }

    @Override
    public VersionedInformationObjectReference createTaskReference(RuntimeTask task) {
        // Builds a versioned document reference from the task's repository, instance date, the
        // constant 0 and process id. The task number is passed as a decimal string, so task number
        // 7 becomes "7".
        return documentFactory.createVersionedDocumentReference(task.getContentRepositoryId(), task.getInstanceDate(), 0, task.getProcessId(), Integer.toString(task.getTaskNumber()));
    }

    @Override
    public ProcessTemplate createProcessTemplate(String processTypeId, String code) {
        // Mirrors createProcessDefinition: a CREATE-state template with an empty CREATE-state root
        // BuildtimeTask.
        ProcessTemplateData dto = new ProcessTemplateData();
        dto.setInformationObjectTypeId(processTypeId);
        dto.setCode(code);
        dto.setState(TOState.CREATE);

        BuildtimeTaskData root = new BuildtimeTaskData();
        root.setState(TOState.CREATE);

        return new ProcessTemplateImpl(session, dto, new BuildtimeTaskImpl(session, root));
    }

    @Override
    public ProcessTemplateSearchTerms createProcessTemplateSearchTerms() {
        // Search and query terms get no TOState and wrap a fresh, empty DTO.
        return new ProcessTemplateSearchTermsImpl(session, new ProcessTemplateSearchTermsData());
    }

    @Override
    public BPMN2JobQueryTerms createBpmn2JobQueryTerms() {
        return new BPMN2JobQueryTermsImpl(session, new BPMN2JobQueryTermsData());
    }

    @Override
    public TaskRequestByIdAndDate createTaskRequestByIdAndDate() {
        return new TaskRequestByIdAndDateImpl();
    }

    @Override
    public TaskRequestByIdAndDate createTaskRequestByIdAndDate(
            long numericTaskId, Date modificationDate) {
        // The numeric task id and modification date go straight to the request impl.
        return new TaskRequestByIdAndDateImpl(numericTaskId, modificationDate);
    }
}
