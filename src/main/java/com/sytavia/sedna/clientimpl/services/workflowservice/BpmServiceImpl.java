/*
 * Gives client code one object for every workflow operation: repositories, process types,
 * definitions, templates, instances, tasks, workbaskets, receiver and decision definitions,
 * rights, configuration and BPMN2 jobs. Nearly every public method sends the session id or XML
 * plus its arguments to the server, then turns the reply DTOs into model objects bound to the same
 * session. The private helpers near the top share that invoke, convert and wrap-the-exception
 * pattern, one helper per result type. Overloads that take model objects pull out ids and dates
 * and delegate, many of them through getSession().getBpmService() rather than this. Search replies
 * are wrapped in iterators that page through the session's search service. setWorkflowConverter
 * has to run before setSession, because setSession passes the session on to the converter.
 */
package com.sytavia.sedna.clientimpl.services.workflowservice;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.factory.DocumentFactory;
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
import com.sytavia.sedna.client.workflow.BpmService;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.Delete;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.cache2.handlers.PutType;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.BpmServiceMapping;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.AbstractContentRepositoryImpl;
import com.sytavia.sedna.clientimpl.model.IDImpl;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.CollectionConverter;
import com.sytavia.sedna.clientimpl.model.converter.ListConverter;
import com.sytavia.sedna.clientimpl.model.converter.RelationshipConverter;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.clientimpl.model.instance.AdditionalItemImpl;
import com.sytavia.sedna.clientimpl.model.workflow.BpmServiceConfigurationImpl;
import com.sytavia.sedna.clientimpl.model.workflow.Bpmn2ModelerConfigImpl;
import com.sytavia.sedna.clientimpl.model.workflow.BuildtimeTaskImpl;
import com.sytavia.sedna.clientimpl.model.workflow.DecisionDefinitionImpl;
import com.sytavia.sedna.clientimpl.model.workflow.ProcessRightImpl;
import com.sytavia.sedna.clientimpl.model.workflow.ProcessTypeImpl;
import com.sytavia.sedna.clientimpl.model.workflow.ReceiverDefinitionImpl;
import com.sytavia.sedna.clientimpl.model.workflow.RuntimeTaskImpl;
import com.sytavia.sedna.clientimpl.model.workflow.TaskCountsImpl;
import com.sytavia.sedna.clientimpl.model.workflow.TaskRightImpl;
import com.sytavia.sedna.clientimpl.model.workflow.WorkflowConverter;
import com.sytavia.sedna.clientimpl.model.workflow.WorkflowRuntimeRepositoryImpl;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.clientimpl.util.IDs;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.clientimpl.util.SearchResultIterator;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.BPMN2JobData;
import com.sytavia.sedna.services.transfer.xf.types.Bpmn2ModelerConfigData;
import com.sytavia.sedna.services.transfer.xf.types.BuildtimeTaskData;
import com.sytavia.sedna.services.transfer.xf.types.DecisionDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DecisionReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.IDData;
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
import com.sytavia.sedna.services.transfer.xf.types.ProcessTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiverDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiversData;
import com.sytavia.sedna.services.transfer.xf.types.RepositoryWorkbasketAssignmentsData;
import com.sytavia.sedna.services.transfer.xf.types.RuntimeTaskData;
import com.sytavia.sedna.services.transfer.xf.types.ServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.TaskCountsData;
import com.sytavia.sedna.services.transfer.xf.types.TaskRightData;
import com.sytavia.sedna.services.transfer.xf.types.TypeLevelProcessRightData;
import com.sytavia.sedna.services.transfer.xf.types.ValidationResultData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketInfoData;
import com.sytavia.sedna.services.transfer.xf.types.WorkflowRuntimeRepositoryData;
import com.sytavia.sedna.services.transfer.xf.ws.BpmServiceWS;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.collections.TypeChangingIterableWrapper;
import de.sytavia.sst.shared.lang.ArrayUtils;
import de.sytavia.sst.shared.lang.BiFunction1;
import de.sytavia.sst.shared.lang.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;

/**
 * Client-side BpmService that forwards each operation to the server as a remote call and converts
 * the returned transfer objects into client model objects bound to the current session. Remote
 * failures are logged and rethrown as BpmServiceException. Several operations choose between an
 * older and a newer remote method depending on the connected server version.
 */
public class BpmServiceImpl extends SEDNAService<BpmServiceException> implements BpmService {

    /**
     * One logger for all instances. getLogger hands it to the generic base class.
     */
    private static final Log log = LogFactory.getLog(BpmServiceImpl.class);

    /**
     * Converts model objects to DTOs and back, in both directions. It is bound to this service's
     * session in setSession, so the objects it builds belong to that session.
     */
    private WorkflowConverter workflowConverter;
    /**
     * Used only to turn InformationObjectReference lists into transfer form for the bulk delete,
     * logical delete and restore calls on process instances.
     */
    private SchemaConverter schemaConverter;
    @Autowired
    private RelationshipConverter relationshipConverter;
    /**
     * Used only by asReferences, which builds one reference per process instance for the
     * by-reference bulk operations.
     */
    private DocumentFactory documentFactory;

    /**
     * Created during field initialization, after the superclass constructor has run. It serves the
     * version-dependent calls made from lambdas, which call the web service interface directly
     * instead of going through the communication handler and a ServiceMethod.
     */
    private final BpmServiceWS webService = newWebService(BpmServiceWS.class);

    public BpmServiceImpl() {
        // Passes the exception class to the generic base, which uses it together with
        // newServiceException. The webService field initializer runs right after this super call,
        // before the rest of the constructor body.
        super(BpmServiceException.class);
    }

    @Override
    protected Log getLogger() {
        return log;
    }

    @Required
    public void setWorkflowConverter(WorkflowConverter workflowConverter) {
        this.workflowConverter = workflowConverter;
    }

    @Required
    public void setSchemaConverter(SchemaConverter schemaConverter) {
        this.schemaConverter = schemaConverter;
    }

    @Required
    public void setDocumentFactory(DocumentFactory documentFactory) {
        this.documentFactory = documentFactory;
    }

    @Override
    public void setSession(SEDNASessionBean session) {
        // The base class stores the session first. From then on getSession() returns it to every
        // helper and lambda here.
        super.setSession(session);
        // workflowConverter must already be set. A session assigned before setWorkflowConverter
        // has run ends in a NullPointerException. The converter receives the same session as this
        // service.
        workflowConverter.setSession(session);
    }

    /**
     * Supplies this service's exception type to the generic base class.
     */
    @Override
    protected BpmServiceException newServiceException(String message, Throwable cause) {
        return new BpmServiceException(message, cause);
    }

    ////////////////////////////////////
    // SUPPORT METHODS FOR SERVICE API
    ////////////////////////////////////
    private WorkflowRuntimeRepository workflowRuntimeRepositoryReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        // Shared pattern of the single-object helpers: read the session, invoke the remote method
        // with the varargs as given (the session id or XML comes first), cast the reply and
        // convert it. Any exception, a ClassCastException from an unexpected reply type included,
        // is caught and wrapped.
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            // A null reply yields null. Otherwise the repository wraps the DTO together with the
            // session.
            return o == null ? null : new WorkflowRuntimeRepositoryImpl(session, (WorkflowRuntimeRepositoryData) o);
        } catch (Exception e) {
            // logAndCreateServiceException returns the exception and the throw happens here. The
            // format argument puts the service method's name into the message.
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Converts a repository array in one go. Unlike the single-object helper above, it builds the
     * model objects through workflowConverter rather than the WorkflowRuntimeRepositoryImpl
     * constructor.
     */
    private List<WorkflowRuntimeRepository> workflowRuntimeRepositoryListReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            // There is no null check here: a null reply goes to the converter unchanged.
            return workflowConverter.convertWorkflowRuntimeRepositories((WorkflowRuntimeRepositoryData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Runs a search-type remote call through invokeSearch with the given time limit and converts
     * the first block of hits. The workflowConverter parameter shadows the field, and every caller
     * in this class passes the field.
     */
    private SearchResult<ProcessInstance> processInstanceSearchResultReturningWSCall(ServiceMethod wsCall, WorkflowConverter workflowConverter, final int searchTimeLimit, Object... parameter) throws BpmServiceException {
        try {
            // Goes through the inherited invokeSearch, which takes the time limit in addition to
            // the method and parameters, rather than calling the communication handler directly.
            final Object returnValue = invokeSearch(wsCall, searchTimeLimit, parameter);
            // Converts only the block contained in this reply. Later blocks are fetched by
            // RuntimeTaskSearchResultIterator through the search service.
            return workflowConverter.convertRuntimeTaskSearchResult((ProcessInstanceSearchResultData) returnValue);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", wsCall);
        }
    }

    /**
     * Single process-type helper. The reply is handed to the converter without a null check, so
     * what a null reply yields depends on WorkflowConverter.convert.
     */
    private ProcessType processTypeReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            // The cast picks the ProcessTypeData overload of the converter, and the other
            // single-object helpers do the same with their own casts.
            return workflowConverter.convert((ProcessTypeData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Used by findAllProcessTypes. findNewerProcessTypes converts its array through the same
     * convertProcessTypes call but reads it directly.
     */
    private List<ProcessType> processTypesReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            // A null reply yields null, not an empty list.
            return o == null ? null : workflowConverter.convertProcessTypes((ProcessTypeData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Single process-definition helper. The reply goes to the converter even when it is null.
     */
    private ProcessDefinition processDefinitionReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            return workflowConverter.convert((ProcessDefinitionData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Single process-template helper, shared by create, update, find and change owner. A null
     * reply is passed to the converter.
     */
    private ProcessTemplate processTemplateReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            return workflowConverter.convert((ProcessTemplateData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Used only by findProcessTemplates. The unchecked cast to List<ProcessTemplateData> checks no
     * element types, so a wrong element type would surface inside the converter.
     */
    private List<ProcessTemplate> processTemplatesReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            // This reply is a List rather than an array as in most helpers. A null reply yields
            // null.
            return o == null ? null : workflowConverter.convertProcessTemplates((List<ProcessTemplateData>) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Most-used helper: nearly all task operations reply with the whole process instance, and this
     * helper converts it. A null reply is passed to the converter unchanged.
     */
    private ProcessInstance processInstanceReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            return workflowConverter.convert((ProcessInstanceData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Array variant, used by the logical delete and restore calls on process instances. There is
     * no null check before convertProcessInstances.
     */
    private List<ProcessInstance> processInstancesReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            return workflowConverter.convertProcessInstances((ProcessInstanceData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Used only by findBuildtimeTask. The numeric task id is the only lookup key offered.
     */
    private BuildtimeTask buildtimeTaskReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            // A null reply yields null. Otherwise the task wraps the DTO together with the
            // session.
            return o == null ? null : new BuildtimeTaskImpl(session, (BuildtimeTaskData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * List variant for build-time tasks, with no null check before the converter.
     */
    private List<BuildtimeTask> buildtimeTasksReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            return workflowConverter.convertBuildtimeTasks((BuildtimeTaskData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Used only by updateRuntimeTask. The model object wraps the DTO and the session, and the
     * third constructor argument is passed as null.
     */
    private RuntimeTask runtimeTaskReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            // A null reply yields null without constructing RuntimeTaskImpl.
            return o == null ? null : new RuntimeTaskImpl(session, (RuntimeTaskData) o, null);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * List variant for runtime tasks. It converts through workflowConverter, not the
     * RuntimeTaskImpl constructor.
     */
    private List<RuntimeTask> runtimeTaskListReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            return workflowConverter.convertRuntimeTasks((RuntimeTaskData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Shared by create, find, update and change owner of workbaskets. The reply is converted even
     * when it is null.
     */
    private Workbasket workbasketReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            return workflowConverter.convert((WorkbasketData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Unlike the workbasket helper, a null reply is caught here and returned as null before the
     * converter is reached.
     */
    private ReceiverDefinition receiverDefinitionReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            return o == null ? null : workflowConverter.convert((ReceiverDefinitionData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Decision definitions are wrapped directly in DecisionDefinitionImpl with the session rather
     * than converted by workflowConverter. A null reply yields null.
     */
    private DecisionDefinition decisionDefinitionReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            return o == null ? null : new DecisionDefinitionImpl(session, (DecisionDefinitionData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    //////////////////////////////////
    // PROVIDE SERVICE API
    //////////////////////////////////
    @Override
    public boolean isSupported(String customerName) throws BpmServiceException {
        // Servers older than version 3.0 report false without a remote call. A null reply would
        // fail when unboxed and be rethrown as BpmServiceException.
        if (!getSession().isServerVersionGreaterOrEqual_3_0()) {
            return false;
        }
        // The version check above runs outside the try, so a failure while reading the server
        // version is not wrapped.
        final ServiceMethod serviceMethod = BpmServiceMapping.IS_BPM_SUPPORTED;
        try {
            final SEDNASessionBean session = getSession();
            // The unchecked Boolean cast is unboxed into the primitive return value, so only a
            // Boolean reply succeeds.
            return (Boolean) session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, customerName);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    public boolean isBpmn2Supported(String customerName) throws BpmServiceException {
        // Same pattern as isSupported, with version 3.4 as the minimum.
        if (!getSession().isServerVersionGreaterOrEqual_3_4()) {
            return false;
        }
        final ServiceMethod serviceMethod = BpmServiceMapping.IS_BPMN2_SUPPORTED;
        try {
            final SEDNASessionBean session = getSession();
            return (Boolean) session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, customerName);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    public boolean isSupported() throws BpmServiceException {
        // The call goes through the session's BpmService rather than this object. If the session
        // hands out a wrapped instance, annotation-driven handling on the target method can see
        // the call; a plain self-call would bypass such a wrapper.
        return getSession().getBpmService().isSupported(getSession().getCustomer());
    }

    /**
     * Same routing as isSupported: the customer is read from the session and the call goes back
     * through the session's BpmService.
     */
    public boolean isBpmn2Supported() throws BpmServiceException {
        final SEDNASessionBean session = getSession();
        return session.getBpmService().isBpmn2Supported(session.getCustomer());
    }

    /**
     * @return null if not supported
     */
    public Bpmn2ModelerConfig getBPMN2ModelerConfig() throws BpmServiceException {
        // Servers older than version 4.0 get no remote call, and null is returned. The parameter
        // list is copied into the map pair by pair. If a key repeats, the later value replaces the
        // earlier one. A null reply fails on getUrlPart and is rethrown as BpmServiceException.
        if (!getSession().isServerVersionGreaterOrEqual_4_0()) {
            return null;
        }
        final ServiceMethod serviceMethod = BpmServiceMapping.GET_BPMN2_MODELER_CONFIG;
        try {
            final SEDNASessionBean session = getSession();
            // The session id or XML is the only argument. The reply cast is unchecked until it is
            // used.
            final Bpmn2ModelerConfigData result = (Bpmn2ModelerConfigData) session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML());
            final Bpmn2ModelerConfigImpl convert = new Bpmn2ModelerConfigImpl();
            convert.setUrlPart(result.getUrlPart());
            // Walks the parameter list by index. The list is read again with get(i) for key and
            // value, so each entry is read twice per step.
            for (int i = 0; i < result.getParameters().size(); i++)
                convert.getParameters().put(result.getParameters().get(i).getKey(), result.getParameters().get(i).getValue());
            return convert;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    public WorkflowRuntimeRepository findWorkflowRuntimeRepository(String id) throws BpmServiceException {
        // The lookup goes through the shared repository helper, so a null reply comes back as
        // null.
        return workflowRuntimeRepositoryReturningWSCall(BpmServiceMapping.FIND_WORKFLOW_RUNTIME_REPOSITORY, super.getSessionIdOrXML(), id);
    }

    public WorkflowRuntimeRepository findWorkflowRuntimeRepositoryByNameAndNamespaceId(String name, String namespaceId) throws BpmServiceException {
        // Looks up by name and namespace id instead of by id. It returns null when the server
        // finds nothing.
        return workflowRuntimeRepositoryReturningWSCall(BpmServiceMapping.FIND_WORKFLOW_RUNTIME_REPOSITORY_BY_NAME_AND_NAMESPACE, super.getSessionIdOrXML(), name, namespaceId);
    }

    public WorkflowRuntimeRepository findWorkflowRuntimeRepositoryByShortName(String shortName) throws BpmServiceException {
        // Looks up by short name, with the same null handling as the other finders.
        return workflowRuntimeRepositoryReturningWSCall(BpmServiceMapping.FIND_WORKFLOW_RUNTIME_REPOSITORY_BY_SHORT_NAME, super.getSessionIdOrXML(), shortName);
    }

    @Override
    @Cache(handler = FindAll.class)
    public List<WorkflowRuntimeRepository> findAllWorkflowRuntimeRepositories() throws BpmServiceException {
        // Only the session id or XML is sent. The whole repository array is converted in one step.
        return workflowRuntimeRepositoryListReturningWSCall(BpmServiceMapping.FIND_ALL_WORKFLOW_RUNTIME_REPOSITORIES, super.getSessionIdOrXML());
    }

    @Override
    @Cache(handler = FindAllIds.class, type = WorkflowRuntimeRepository.class)
    public Set<String> findAllWorkflowRuntimeRepositoryIds() throws BpmServiceException {
        // findAllIdsByServiceMethod is inherited and receives only the service method. Adding the
        // session id is left to it.
        return findAllIdsByServiceMethod(BpmServiceMapping.FIND_ALL_WORKFLOW_RUNTIME_REPOSITORY_IDS);
    }

    @Override
    public LastDeletionDateContainer<WorkflowRuntimeRepository> findNewerWorkflowRuntimeRepositories(Date minModificationDate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_NEWER_WORKFLOW_RUNTIME_REPOSITORIES;
        try {
            // The reply is cast to the last-deletion container DTO before the null check, which is
            // fine because a null reference casts without error.
            final LastDeletionWorkflowRuntimeRepositoryData d = (LastDeletionWorkflowRuntimeRepositoryData) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), minModificationDate);
            // A null reply returns null. Otherwise the converted repositories are paired with the
            // last deletion date from the same reply. The other findNewer methods follow this
            // pattern.
            return d == null ? null : new LastDeletionDateContainerImpl<WorkflowRuntimeRepository>(workflowConverter.convertWorkflowRuntimeRepositories(d.getData()), d.getLastDeletionDate());
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    @Cache(handler = Create.class)
    public WorkflowRuntimeRepository createWorkflowRuntimeRepository(WorkflowRuntimeRepository repository) throws BpmServiceException {
        // The repository must be an AbstractContentRepositoryImpl, because both its DTO and its
        // security object type id are sent. The cast runs while the arguments are built, outside
        // the helper's try. So another implementation fails with a ClassCastException that is not
        // wrapped in BpmServiceException.
        final AbstractContentRepositoryImpl r = (AbstractContentRepositoryImpl) repository;
        return workflowRuntimeRepositoryReturningWSCall(BpmServiceMapping.CREATE_WORKFLOW_RUNTIME_REPOSITORY, super.getSessionIdOrXML(), r.getDTO(), r.getSecurityObjectTypeId());
    }

    @Override
    @Cache(handler = Update.class)
    public WorkflowRuntimeRepository updateWorkflowRuntimeRepository(WorkflowRuntimeRepository repository) throws BpmServiceException {
        // No cast is needed here, because the DTO is read through the interface.
        return workflowRuntimeRepositoryReturningWSCall(BpmServiceMapping.UPDATE_WORKFLOW_RUNTIME_REPOSITORY, super.getSessionIdOrXML(), repository.getDTO());
    }

    public Collection<WorkflowRuntimeRepositoryWorkbasketAssignment> findAllWorkflowRuntimeRepositoriesWorkbasketAssignments() throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_ALL_WORKFLOW_RUNTIME_REPOSITORY_WORKBASKET_ASSIGNMENTS;
        try {
            final RepositoryWorkbasketAssignmentsData[] r = (RepositoryWorkbasketAssignmentsData[]) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML());
            // The assignment array is handed to the converter without a null check.
            return workflowConverter.convert(r);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public LastDeletionDateContainer<WorkflowRuntimeRepositoryWorkbasketAssignment> findNewerWorkflowRuntimeRepositoryWorkbasketAssignments(
            Date minModificationDate)
            throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_NEWER_WORKFLOW_RUNTIME_REPOSITORY_WORKBASKET_ASSIGNMENTS;
        try {
            final LastDeletionRepositoryWorkbasketAssignmentData dto =
                    (LastDeletionRepositoryWorkbasketAssignmentData) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(),
                            minModificationDate);
            // Unlike the other findNewer methods, this one has no null check on the reply. A null
            // reply fails on getData and is rethrown as BpmServiceException.
            return new LastDeletionDateContainerImpl<WorkflowRuntimeRepositoryWorkbasketAssignment>(
                    workflowConverter.convert(dto.getData()),
                    dto.getLastDeletionDate());
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    public boolean deleteWorkflowRuntimeRepository(String id, boolean force) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.DELETE_WORKFLOW_RUNTIME_REPOSITORY;
        try {
            // The force flag is autoboxed into the varargs array next to the id.
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), id, force);
            // The Boolean reply is unboxed, so a null reply fails here and is rethrown as
            // BpmServiceException.
            return (Boolean) o;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public boolean deleteWorkflowRuntimeRepository(WorkflowRuntimeRepository repository, boolean force) throws BpmServiceException {
        // A null repository returns false without a remote call. Otherwise the call goes through
        // the session's BpmService.
        return repository != null && getSession().getBpmService().deleteWorkflowRuntimeRepository(repository.getSednaId(), force);
    }

    @Override
    @Cache(handler = Update.class)
    public WorkflowRuntimeRepository changeOwnerOfWorkflowRuntimeRepository(String workflowRuntimeRepositoryId, Date lastModificationDate, String newOwnerId) throws BpmServiceException {
        return workflowRuntimeRepositoryReturningWSCall(BpmServiceMapping.CHANGE_OWNER_OF_WORKFLOW_RUNTIME_REPOSITORY, super.getSessionIdOrXML(), workflowRuntimeRepositoryId, lastModificationDate,
                newOwnerId);
    }

    public WorkflowRuntimeRepository changeOwnerOfWorkflowRuntimeRepository(WorkflowRuntimeRepository workflowRuntimeRepository, User newOwner) throws BpmServiceException {
        // Null arguments are not rejected here; they are sent as null id, null date or null owner
        // id.
        return getSession().getBpmService().changeOwnerOfWorkflowRuntimeRepository(
                workflowRuntimeRepository == null ? null : workflowRuntimeRepository.getSednaId(),
                workflowRuntimeRepository == null ? null : workflowRuntimeRepository.getModificationDate(),
                newOwner == null ? null : newOwner.getSednaId());
    }

    public boolean isWorkflowRuntimeRepositoryEmpty(String workflowRuntimeRepositoryId) throws BpmServiceException {
        // callService is inherited and returns Object. The Boolean cast and unboxing happen
        // outside any try here, so a wrong or null reply surfaces unwrapped.
        return (Boolean) callService(BpmServiceMapping.IS_WORKFLOW_RUNTIME_REPOSITORY_EMPTY, getSessionIdOrXML(), workflowRuntimeRepositoryId);
    }

    public boolean isWorkflowRuntimeRepositoryEmpty(WorkflowRuntimeRepository workflowRuntimeRepository) throws BpmServiceException {
        // A null repository sends a null id to the server.
        return isWorkflowRuntimeRepositoryEmpty(workflowRuntimeRepository == null ? null : workflowRuntimeRepository.getSednaId());
    }

    public boolean isRepositoryForPrimaryParentObjectUpdatable(String workflowRuntimeRepositoryId) throws BpmServiceException {
        // Same callService pattern as isWorkflowRuntimeRepositoryEmpty, so the same cast and
        // unboxing rules apply.
        return (Boolean) callService(BpmServiceMapping.IS_WORKFLOW_RUNTIME_REPOSITORY_FOR_PARENT_OBJECT_UPDATABLE, getSessionIdOrXML(), workflowRuntimeRepositoryId);
    }

    @Override
    public boolean isRepositoryForPrimaryParentObjectUpdatable(WorkflowRuntimeRepository workflowRuntimeRepository) throws BpmServiceException {
        // A null repository sends a null id to the string overload.
        return isRepositoryForPrimaryParentObjectUpdatable(workflowRuntimeRepository == null ? null : workflowRuntimeRepository.getSednaId());
    }

    @Override
    @Cache(handler = Update.class)
    public WorkflowRuntimeRepository addProcessTypeToWorkflowRepository(String workflowRuntimeRepositoryId, Date repositoryModificationDate, String processTypeId, boolean autoextend)
            throws BpmServiceException {
        // From server version 3.3 on, the repository modification date is sent through the REPO2
        // method. Older servers get the older method, which takes no date, so
        // repositoryModificationDate is not sent to them.
        final SEDNASessionBean session = getSession();
        // The version is tested on each call. Example: on a 3.2 server the repository id, process
        // type id and autoextend flag are sent, and the date is dropped.
        return session.isServerVersionGreaterOrEqual_3_3() ?
                workflowRuntimeRepositoryReturningWSCall(BpmServiceMapping.ADD_PROCESS_TYPE_TO_WORKFLOW_REPO2, super.getSessionIdOrXML(), workflowRuntimeRepositoryId, repositoryModificationDate,
                        processTypeId, autoextend) :
                workflowRuntimeRepositoryReturningWSCall(BpmServiceMapping.ADD_PROCESS_TYPE_TO_WORKFLOW_REPO, super.getSessionIdOrXML(), workflowRuntimeRepositoryId, processTypeId, autoextend);
    }

    public WorkflowRuntimeRepository addProcessTypeToWorkflowRepository(WorkflowRuntimeRepository workflowRuntimeRepository, ProcessType processType, boolean autoextend)
            throws BpmServiceException {
        // Goes through the session's BpmService so that the annotated string overload, not a plain
        // self-call, receives the call. Null repository or type values become null ids and a null
        // date.
        return getSession().getBpmService().addProcessTypeToWorkflowRepository(
                workflowRuntimeRepository == null ? null : workflowRuntimeRepository.getSednaId(),
                workflowRuntimeRepository == null ? null : workflowRuntimeRepository.getModificationDate(),
                processType == null ? null : processType.getSednaId(), autoextend);
    }

    @Override
    @Cache(handler = Update.class)
    public WorkflowRuntimeRepository removeProcessTypeFromWorkflowRepository(String workflowRuntimeRepositoryId, Date repositoryModificationDate, String processTypeId) throws BpmServiceException {
        final SEDNASessionBean session = getSession();
        // Same version split as adding a process type: only servers from version 3.3 on receive
        // the repository modification date.
        return session.isServerVersionGreaterOrEqual_3_3() ?
                workflowRuntimeRepositoryReturningWSCall(BpmServiceMapping.REMOVE_PROCESS_TYPE_FROM_WORKFLOW_REPO2, super.getSessionIdOrXML(), workflowRuntimeRepositoryId,
                        repositoryModificationDate, processTypeId) :
                workflowRuntimeRepositoryReturningWSCall(BpmServiceMapping.REMOVE_PROCESS_TYPE_FROM_WORKFLOW_REPO, super.getSessionIdOrXML(), workflowRuntimeRepositoryId, processTypeId);
    }

    public WorkflowRuntimeRepository removeProcessTypeFromWorkflowRepository(WorkflowRuntimeRepository workflowRuntimeRepository, ProcessType processType)
            throws BpmServiceException {
        // Same routing and null handling as the add overload. The repository's modification date
        // is read here even though servers older than 3.3 never receive it.
        return getSession().getBpmService().removeProcessTypeFromWorkflowRepository(
                workflowRuntimeRepository == null ? null : workflowRuntimeRepository.getSednaId(),
                workflowRuntimeRepository == null ? null : workflowRuntimeRepository.getModificationDate(),
                processType == null ? null : processType.getSednaId());
    }

    @Override
    @Cache(handler = FindAll.class)
    public List<ProcessType> findAllProcessTypes() throws BpmServiceException {
        // A null reply yields null, not an empty list, because processTypesReturningWSCall checks
        // for it.
        return processTypesReturningWSCall(BpmServiceMapping.FIND_ALL_PROCESS_TYPES, super.getSessionIdOrXML());
    }

    @Override
    @Cache(handler = FindAllIds.class, type = ProcessType.class)
    public Set<String> findAllProcessTypeIds() throws BpmServiceException {
        // Same inherited id lookup as for repositories, with the process-type id method.
        return findAllIdsByServiceMethod(BpmServiceMapping.FIND_ALL_PROCESS_TYPE_IDS);
    }

    @Override
    public LastDeletionDateContainer<ProcessType> findNewerProcessTypes(Date minModificationDate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_NEWER_PROCESS_TYPES;
        try {
            final LastDeletionProcessTypeData d = (LastDeletionProcessTypeData) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), minModificationDate);
            // The data array and the last deletion date come from the same reply object, so they
            // belong to one server snapshot.
            return d == null ? null : new LastDeletionDateContainerImpl<ProcessType>(workflowConverter.convertProcessTypes(d.getData()), d.getLastDeletionDate());
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Cache(handler = PutType.class)
    public ProcessType createProcessType(ProcessType processType) throws BpmServiceException {
        // processType must be a ProcessTypeImpl. As with repositories, a ClassCastException from
        // this cast escapes unwrapped.
        final ProcessTypeImpl t = (ProcessTypeImpl) processType;
        // Both the DTO and the security object type id come from the cast implementation. The
        // interface alone offers neither pair.
        return processTypeReturningWSCall(BpmServiceMapping.CREATE_PROCESS_TYPE, super.getSessionIdOrXML(), t.getDTO(), t.getSecurityObjectTypeId());
    }

    @Override
    public ProcessType findProcessType(String id) throws BpmServiceException {
        // Lookup by id through the shared helper. A null reply still reaches the converter.
        return processTypeReturningWSCall(BpmServiceMapping.FIND_PROCESS_TYPE, super.getSessionIdOrXML(), id);
    }

    public ProcessType findProcessTypeByNameAndNamespaceId(String name, String namespaceId) throws BpmServiceException {
        // Lookup by name and namespace id. It shares the null behaviour of
        // processTypeReturningWSCall.
        return processTypeReturningWSCall(BpmServiceMapping.FIND_PROCESS_TYPE_BY_NAME_NAMESPACE, super.getSessionIdOrXML(), name, namespaceId);
    }

    @Cache(handler = PutType.class)
    public ProcessType updateProcessType(ProcessType processType) throws BpmServiceException {
        // Unlike createProcessType, no cast is needed, because only the DTO is sent.
        return processTypeReturningWSCall(BpmServiceMapping.UPDATE_PROCESS_TYPE, super.getSessionIdOrXML(), processType.getDTO());
    }

    @Override
    @Cache(handler = Delete.class, type = ProcessType.class)
    public int deleteProcessTypes(Iterable<String> processTypeIds) throws BpmServiceException {
        // Empty input returns 0 without contacting the server. A null reply from the server also
        // counts as 0 deletions.
        if (SERCollectionUtils.isEmpty(processTypeIds)) {
            return 0;
        }
        final ServiceMethod serviceMethod = BpmServiceMapping.DELETE_PROCESS_TYPES;
        try {
            final SEDNASessionBean session = getSession();
            // The ids go out as a List built by SERCollectionUtils.asList. The definition,
            // template, receiver and decision deletes use asCollection instead.
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), SERCollectionUtils.asList(processTypeIds));
            // The Integer cast is only done after the null test, so a null reply never reaches
            // unboxing.
            return o != null ? (Integer) o : 0;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public int deleteProcessTypes(ProcessType... processTypes) throws BpmServiceException {
        // The varargs process types are wrapped in IDs and passed as the Iterable of ids, so the
        // empty check and the annotated overload both apply.
        return getSession().getBpmService().deleteProcessTypes(new IDs<ProcessType>(processTypes));
    }

    @Override
    @Cache(handler = Update.class)
    public ProcessType changeOwnerOfProcessType(String processTypeId, Date modificationDate, String newOwnerId) throws BpmServiceException {
        // The modification date is sent together with the owner change, and the server receives it
        // in this argument order.
        return processTypeReturningWSCall(BpmServiceMapping.CHANGE_OWNER_OF_PROCESS_TYPE, super.getSessionIdOrXML(), processTypeId, modificationDate, newOwnerId);
    }

    public ProcessType changeOwnerOfProcessType(ProcessType processType, User newOwner) throws BpmServiceException {
        // Null arguments are sent as null id, date or owner id through the session's BpmService.
        return getSession().getBpmService().changeOwnerOfProcessType(
                processType == null ? null : processType.getSednaId(),
                processType == null ? null : processType.getModificationDate(),
                newOwner == null ? null : newOwner.getSednaId());
    }

    /**
     * Shared body of the create and update calls for process definitions. A null or empty reply
     * returns null. With returnMultiple set, every returned definition is converted. Otherwise
     * only definitions whose code equals the code of the passed definition are kept, and if none
     * matches a BpmServiceException is thrown. That exception is raised inside the try, so the
     * catch below logs and wraps it like any remote failure.
     */
    private Collection<ProcessDefinition> maintainProcessDefinition(ServiceMethod serviceMethod, ProcessDefinition processDefinition, boolean returnMultiple) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            // The passed definition is converted to a DTO as part of the argument list inside the
            // try, so conversion failures are wrapped as well.
            final ProcessDefinitionData[] o = (ProcessDefinitionData[]) session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(),
                    workflowConverter.convert(processDefinition));
            if (ArrayUtils.isEmpty(o)) {
                return null;
            }
            // The initial capacity of two only presizes the list; further matches are still added.
            final Collection<ProcessDefinition> r = new ArrayList<ProcessDefinition>(2);
            // Each returned DTO is tested on its own. Only the passed definition's code is
            // compared, through StringUtils.equals.
            for (ProcessDefinitionData dto : o) {
                // Example: sending a definition with code "A" and getting back definitions coded
                // "A" and "B" keeps only "A" when returnMultiple is false, and both when it is
                // true.
                if (returnMultiple || StringUtils.equals(dto.getCode(), processDefinition.getCode())) {
                    r.add(workflowConverter.convert(dto));
                }
            }
            if (!returnMultiple && r.isEmpty()) {
                throw new BpmServiceException("no process-definition with the code \"" + processDefinition.getCode() + "\" returned", (Throwable) null);
            }
            return r;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Cache(handler = Create.class)
    public ProcessDefinition createProcessDefinition(ProcessDefinition processDefinition) throws BpmServiceException {
        // In this mode maintainProcessDefinition returns null or a non-empty collection, because
        // it throws when nothing matches the code. So next() always finds an element.
        final Collection<ProcessDefinition> r = maintainProcessDefinition(BpmServiceMapping.CREATE_PROCESS_DEFINITION, processDefinition, false);
        // r.iterator().next() returns the first match in reply order when several returned
        // definitions share the code.
        return r == null ? null : r.iterator().next();
    }

    /**
     * Returns every definition the server sends back without filtering by code, or null when it
     * sends none.
     */
    public Collection<ProcessDefinition> createProcessDefinition2(ProcessDefinition processDefinition) throws BpmServiceException {
        // The same remote method as createProcessDefinition. Only the filtering and the return
        // shape differ.
        return maintainProcessDefinition(BpmServiceMapping.CREATE_PROCESS_DEFINITION, processDefinition, true);
    }

    public ProcessInstance createProcessInstance(ProcessInstance processInstance, Receivers receiversForReadyTasks,
                                                 boolean failOnReceiverEvaluationError, boolean returnAllCreatedTasksAndRuntimeModels) throws BpmServiceException {
        // This conversion runs before any try block, so a converter failure here escapes without
        // being logged or wrapped.
        final ProcessInstanceData processInstanceData = workflowConverter.convert(processInstance);
        // Null receivers are sent as a null DTO. The process instance is converted before the
        // call.
        return processInstanceReturningWSCall(BpmServiceMapping.CREATE_PROCESS_INSTANCE, super.getSessionIdOrXML(),
                processInstanceData, receiversForReadyTasks == null ? null : receiversForReadyTasks.getDTO(), failOnReceiverEvaluationError, returnAllCreatedTasksAndRuntimeModels);
    }

    public ProcessInstance createProcessInstance(ProcessInstance processInstance, Receivers receiversForReadyTasks,
                                                 String processDefinitionId, boolean failOnReceiverEvaluationError, boolean enableRefinement) throws BpmServiceException {
        final ProcessInstanceData processInstanceData = workflowConverter.convert(processInstance);
        // Same as the other overload, but uses CREATE_PROCESS_INSTANCE2 and also sends a process
        // definition id.
        return processInstanceReturningWSCall(BpmServiceMapping.CREATE_PROCESS_INSTANCE2, super.getSessionIdOrXML(),
                processInstanceData, receiversForReadyTasks == null ? null : receiversForReadyTasks.getDTO(), processDefinitionId, failOnReceiverEvaluationError, enableRefinement);
    }

    public ProcessInstance updateProcessInstance(ProcessInstance processInstance) throws BpmServiceException {
        // As in createProcessInstance, the instance is converted outside the helper's try, and
        // only the remote call and reply conversion are wrapped.
        final ProcessInstanceData processInstanceData = workflowConverter.convert(processInstance);
        return processInstanceReturningWSCall(BpmServiceMapping.UPDATE_PROCESS_INSTANCE, super.getSessionIdOrXML(), processInstanceData);
    }

    /**
     * Null in, null out. Otherwise the result holds one reference per process instance, in the
     * order of the input.
     */
    private List<InformationObjectReference> asReferences(Collection<ProcessInstance> processInstances) {
        if (processInstances == null) {
            return null;
        }
        // Presized to the input size because exactly one reference is added per instance.
        final List<InformationObjectReference> references = new ArrayList<InformationObjectReference>(processInstances.size());
        for (ProcessInstance i : processInstances) {
            // References come from the injected documentFactory. A null element is passed to
            // createReference as it is.
            references.add(documentFactory.createReference(i));
        }
        return references;
    }

    /**
     * A null reference list returns null without a remote call.
     */
    private Object callOnProcessInstanceReferences(ServiceMethod serviceMethod, List<InformationObjectReference> processInstanceReferences) throws BpmServiceException {
        // This null check guards both the schema conversion and the remote call. The callers then
        // receive null from this helper.
        if (processInstanceReferences == null) {
            return null;
        }
        try {
            new ArrayList<>();
            // The references are converted inside the try here, so schemaConverter failures are
            // logged and wrapped, unlike the logical-delete calls.
            return getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), schemaConverter.convertReferences(processInstanceReferences));
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * The cast to a primitive boolean array runs outside any try. A reply of another type
     * therefore fails with an unwrapped ClassCastException.
     */
    public List<Boolean> deleteProcessInstancesByReference(List<InformationObjectReference> processInstanceReferences) throws BpmServiceException {
        // The boolean array reply is converted into a List<Boolean>.
        return ArrayUtils.asList((boolean[]) callOnProcessInstanceReferences(BpmServiceMapping.DELETE_PROCESS_INSTANCES, processInstanceReferences));
    }

    public List<Boolean> deleteProcessInstances(List<ProcessInstance> processInstances) throws BpmServiceException {
        // A null list stays null through asReferences, so callOnProcessInstanceReferences returns
        // null without contacting the server.
        return deleteProcessInstancesByReference(asReferences(processInstances));
    }

    public List<Boolean> deleteProcessInstances(ProcessInstance... processInstances) throws BpmServiceException {
        // A null varargs array is passed on as null. Otherwise Arrays.asList wraps the array
        // without copying it.
        return deleteProcessInstances(processInstances == null ? null : Arrays.asList(processInstances));
    }

    /**
     * This variant replies with one Date per entry instead of a flag. It uses
     * DELETE_PROCESS_INSTANCES_2.
     */
    public List<Date> deleteProcessInstancesByReference2(List<InformationObjectReference> processInstanceReferences) throws BpmServiceException {
        // Needs server version 3.2 or later. throwServerTooOld is called for older servers.
        if (!getSession().isServerVersionGreaterOrEqual_3_2()) {
            super.throwServerTooOld("03.02 P0");
        }
        // The Date array reply is exposed through Arrays.asList as a fixed-size list backed by
        // that array.
        return Arrays.asList((Date[]) callOnProcessInstanceReferences(BpmServiceMapping.DELETE_PROCESS_INSTANCES_2, processInstanceReferences));
    }

    public List<Date> deleteProcessInstances2(List<ProcessInstance> processInstances) throws BpmServiceException {
        // The same reference conversion as deleteProcessInstances, but routed to the
        // Date-returning variant.
        return deleteProcessInstancesByReference2(asReferences(processInstances));
    }

    public List<Date> deleteProcessInstances2(ProcessInstance... processInstances) throws BpmServiceException {
        return deleteProcessInstances2(processInstances == null ? null : Arrays.asList(processInstances));
    }

    public List<ProcessInstance> deleteProcessInstancesLogicallyByReference(List<InformationObjectReference> processInstanceReferences) throws BpmServiceException {
        // The references are converted in the argument list, before the helper's try, so a
        // schemaConverter failure is not wrapped. This method has no null guard of its own.
        return processInstancesReturningWSCall(BpmServiceMapping.DELETE_PROCESS_INSTANCE_LOGICALLY, super.getSessionIdOrXML(), schemaConverter.convertReferences(processInstanceReferences));
    }

    public List<ProcessInstance> deleteProcessInstancesLogically(List<ProcessInstance> processInstances) throws BpmServiceException {
        // asReferences maps null to null, and that null is then handed to
        // schemaConverter.convertReferences.
        return deleteProcessInstancesLogicallyByReference(asReferences(processInstances));
    }

    public List<ProcessInstance> deleteProcessInstancesLogically(ProcessInstance... processInstances) throws BpmServiceException {
        return deleteProcessInstancesLogically(processInstances == null ? null : Arrays.asList(processInstances));
    }

    public List<ProcessInstance> restoreLogicallyDeletedProcessInstancesByReference(List<InformationObjectReference> processInstanceReferences) throws BpmServiceException {
        // Mirrors the logical delete: the references are converted outside the helper's try, and
        // the reply array becomes a list of process instances.
        return processInstancesReturningWSCall(BpmServiceMapping.RESTORE_LOGICALLY_DELETED_PROCESS_INSTANCE, super.getSessionIdOrXML(),
                schemaConverter.convertReferences(processInstanceReferences));
    }

    public List<ProcessInstance> restoreLogicallyDeletedProcessInstances(List<ProcessInstance> processInstances) throws BpmServiceException {
        return restoreLogicallyDeletedProcessInstancesByReference(asReferences(processInstances));
    }

    public List<ProcessInstance> restoreLogicallyDeletedProcessInstances(ProcessInstance... processInstances) throws BpmServiceException {
        return restoreLogicallyDeletedProcessInstances(processInstances == null ? null : Arrays.asList(processInstances));
    }

    public List<ProcessDefinition> findProcessDefinitions(String processTypeId, ProcessDefinitionStatus status, Date activationDate) throws BpmServiceException {
        // processTypeId, the mapped status and activationDate together form the filter sent to the
        // server.
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_PROCESS_DEFINITIONS;
        try {
            final SEDNASessionBean session = getSession();
            // status is mapped onto the server-side ProcessDefinitionStatus with
            // CommonUtils.safeValueOf before sending.
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), processTypeId,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.ProcessDefinitionStatus.class, status), activationDate);
            // The reply array is converted with no null check, the same as
            // findAllProcessDefinitions.
            return workflowConverter.convertProcessDefinitions((ProcessDefinitionData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessDefinition findProcessDefinition(String processDefinitionId) throws BpmServiceException {
        return processDefinitionReturningWSCall(BpmServiceMapping.FIND_PROCESS_DEFINITION, super.getSessionIdOrXML(), processDefinitionId);
    }

    public ProcessDefinition findProcessDefinition(long processDefinitionNumericId) throws BpmServiceException {
        // The numeric-id lookup uses a separate remote method. The long id is autoboxed into the
        // varargs.
        return processDefinitionReturningWSCall(BpmServiceMapping.FIND_PROCESS_DEFINITION_BY_NUMERIC_ID, super.getSessionIdOrXML(), processDefinitionNumericId);
    }

    public ProcessDefinition findActiveProcessDefinition(ProcessType processType) throws BpmServiceException {
        // processType is dereferenced before the helper runs, so a null type throws
        // NullPointerException without a remote call.
        return processDefinitionReturningWSCall(BpmServiceMapping.FIND_ACTIVE_PROCESS_DEFINITION, super.getSessionIdOrXML(), processType.getSednaId());
    }

    @Override
    public LastDeletionDateContainer<ProcessDefinition> findNewerProcessDefinitions(Date minModificationDate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_NEWER_PROCESS_DEFINITIONS;
        try {
            final LastDeletionProcessDefinitionData d = (LastDeletionProcessDefinitionData) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(),
                    minModificationDate);
            // As with the other findNewer methods, the converted list and the reply's last
            // deletion date are paired.
            return d == null ? null : new LastDeletionDateContainerImpl<ProcessDefinition>(workflowConverter.convertProcessDefinitions(d.getData()), d.getLastDeletionDate());
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    @Cache(handler = FindAll.class)
    public List<ProcessDefinition> findAllProcessDefinitions() throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_ALL_PROCESS_DEFINITIONS;
        try {
            final SEDNASessionBean session = getSession();
            // The session id or XML is the only argument. The whole definition array comes back in
            // one reply.
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML());
            return workflowConverter.convertProcessDefinitions((ProcessDefinitionData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    @Cache(handler = FindAllIds.class, type = ProcessDefinition.class)
    public Set<String> findAllProcessDefinitionIds() throws BpmServiceException {
        // The inherited id lookup with the definition-ids method.
        return findAllIdsByServiceMethod(BpmServiceMapping.FIND_ALL_PROCESS_DEFINITION_IDS);
    }

    @Cache(handler = Update.class)
    public ProcessDefinition changeOwnerOfProcessDefinition(String processDefinitionId, Date modificationDate, String newOwnerId) throws BpmServiceException {
        // The arguments are sent in id, date, owner order, the same as the repository and process
        // type owner changes.
        return processDefinitionReturningWSCall(BpmServiceMapping.CHANGE_OWNER_OF_PROCESS_DEFINITION, getSessionIdOrXML(), processDefinitionId, modificationDate, newOwnerId);
    }

    /**
     * Unlike the repository, type and workbasket wrappers, this one does not go through
     * getSession().getBpmService().
     */
    public ProcessDefinition changeOwnerOfProcessDefinition(ProcessDefinition processDefinition, User newOwner) throws BpmServiceException {
        // Calls the string overload on this object directly. Null values are sent as null.
        return changeOwnerOfProcessDefinition(processDefinition == null ? null : processDefinition.getSednaId(),
                processDefinition == null ? null : processDefinition.getModificationDate(),
                newOwner == null ? null : newOwner.getSednaId());
    }

    @Cache(handler = Update.class)
    public ProcessDefinition updateProcessDefinition(ProcessDefinition processDefinition) throws BpmServiceException {
        // Same contract as createProcessDefinition: null when the server returned nothing,
        // otherwise the first returned definition with the passed code.
        final Collection<ProcessDefinition> r = maintainProcessDefinition(BpmServiceMapping.UPDATE_PROCESS_DEFINITION, processDefinition, false);
        // maintainProcessDefinition throws when no returned definition has the passed code, so a
        // non-null r always has a first element.
        return r == null ? null : r.iterator().next();
    }

    public Collection<ProcessDefinition> updateProcessDefinition2(ProcessDefinition processDefinition) throws BpmServiceException {
        // Unfiltered variant of updateProcessDefinition: all returned definitions, or null when
        // there are none.
        return maintainProcessDefinition(BpmServiceMapping.UPDATE_PROCESS_DEFINITION, processDefinition, true);
    }

    public List<ValidationResult> validateProcessModel(ProcessDefinition processDefinition) throws BpmServiceException {
        // Build-time validation: the definition is converted and sent, and the reply is an array
        // of validation results.
        final ServiceMethod serviceMethod = BpmServiceMapping.VALIDATE_BUILDTIME_PROCESS_MODEL;
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), workflowConverter.convert(processDefinition));
            return workflowConverter.convertValidationResults((ValidationResultData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public List<ValidationResult> validateProcessModel(ProcessInstance processInstance) throws BpmServiceException {
        // Runtime counterpart: the instance is validated as a refinement through
        // VALIDATE_REFINEMENT instead of the build-time method.
        final ServiceMethod serviceMethod = BpmServiceMapping.VALIDATE_REFINEMENT;
        try {
            final SEDNASessionBean session = getSession();
            // The conversion sits inside the try here, so its failures are logged and wrapped,
            // unlike in createProcessInstance.
            final ProcessInstanceData processInstanceData = workflowConverter.convert(processInstance);
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), processInstanceData);
            return workflowConverter.convertValidationResults((ValidationResultData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    public int deleteProcessDefinitions(Iterable<String> processDefinitionIds) throws BpmServiceException {
        // Empty input returns 0 without a remote call. A null reply also yields 0.
        if (SERCollectionUtils.isEmpty(processDefinitionIds)) {
            return 0;
        }
        final ServiceMethod serviceMethod = BpmServiceMapping.DELETE_PROCESS_DEFINITIONS;
        try {
            final Integer o = (Integer) getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), SERCollectionUtils.asCollection(processDefinitionIds));
            return o != null ? o : 0;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Always uses FORCE_DELETE_PROCESS_DEFINITIONS and sends the force flag as given, even when it
     * is false. The one-argument overload uses DELETE_PROCESS_DEFINITIONS instead. Empty input
     * returns 0 without a remote call.
     */
    public int deleteProcessDefinitions(Iterable<String> processDefinitionIds, boolean force) throws BpmServiceException {
        // Same empty-input short cut as the one-argument overload, checked before the force flag
        // matters.
        if (SERCollectionUtils.isEmpty(processDefinitionIds)) {
            return 0;
        }
        final ServiceMethod serviceMethod = BpmServiceMapping.FORCE_DELETE_PROCESS_DEFINITIONS;
        try {
            final Integer o = (Integer) getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), SERCollectionUtils.asCollection(processDefinitionIds), force);
            return o != null ? o : 0;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessTemplate createProcessTemplate(ProcessTemplate processTemplate) throws BpmServiceException {
        // The method constant is kept in a local so that the outer catch can name it in the log
        // message.
        final ServiceMethod serviceMethod = BpmServiceMapping.CREATE_PROCESS_TEMPLATE;
        try {
            // The outer try also covers workflowConverter.convert(processTemplate), which runs
            // before the helper's own try block.
            return processTemplateReturningWSCall(serviceMethod, super.getSessionIdOrXML(), workflowConverter.convert(processTemplate));
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessTemplate updateProcessTemplate(ProcessTemplate processTemplate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.UPDATE_PROCESS_TEMPLATE;
        try {
            // Same outer try as createProcessTemplate, so a converter failure is logged and
            // wrapped under UPDATE_PROCESS_TEMPLATE.
            return processTemplateReturningWSCall(serviceMethod, super.getSessionIdOrXML(), workflowConverter.convert(processTemplate));
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public int deleteProcessTemplates(Iterable<String> processTemplateIds) throws BpmServiceException {
        // Empty input returns 0 without a remote call. A null reply counts as no deletions.
        if (SERCollectionUtils.isEmpty(processTemplateIds)) {
            return 0;
        }
        final ServiceMethod serviceMethod = BpmServiceMapping.DELETE_PROCESS_TEMPLATES;
        try {
            final Integer o = (Integer) getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), SERCollectionUtils.asCollection(processTemplateIds));
            return o != null ? o : 0;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessTemplate findProcessTemplate(String uuid) throws BpmServiceException {
        // The template lookup key is named uuid, and it is sent as the only argument after the
        // session id.
        return processTemplateReturningWSCall(BpmServiceMapping.FIND_PROCESS_TEMPLATE, super.getSessionIdOrXML(), uuid);
    }

    public List<ProcessTemplate> findProcessTemplates(ProcessTemplateSearchTerms processTemplateSearchTerms) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_PROCESS_TEMPLATES;
        // Null search terms are sent as a null DTO rather than rejected. A null reply yields null
        // through the list helper.
        return processTemplatesReturningWSCall(serviceMethod, super.getSessionIdOrXML(), processTemplateSearchTerms == null ? null : processTemplateSearchTerms.getDTO());
    }

    public ProcessTemplate changeOwnerOfProcessTemplate(String processTemplateId, Date modificationDate, String newOwnerId) throws BpmServiceException {
        // The owner change replies with the updated template, converted by the shared helper.
        return processTemplateReturningWSCall(BpmServiceMapping.CHANGE_OWNER_OF_PROCESS_TEMPLATE, getSessionIdOrXML(), processTemplateId, modificationDate, newOwnerId);
    }

    public ProcessTemplate changeOwnerOfProcessTemplate(ProcessTemplate processTemplate, User newOwner) throws BpmServiceException {
        // Null template or owner values are sent as null.
        return changeOwnerOfProcessTemplate(processTemplate == null ? null : processTemplate.getSednaId(),
                processTemplate == null ? null : processTemplate.getModificationDate(),
                newOwner == null ? null : newOwner.getSednaId());
    }

    /**
     * Goes through the session's BpmService like the other varargs delete wrappers.
     */
    public int deleteProcessDefinitions(ProcessDefinition... processDefinitions) throws BpmServiceException {
        return getSession().getBpmService().deleteProcessDefinitions(new IDs<ProcessDefinition>(processDefinitions));
    }

    public RuntimeTask updateRuntimeTask(RuntimeTask runtimeTask) throws BpmServiceException {
        // runtimeTask is dereferenced for its DTO, so null throws NullPointerException before the
        // call. The reply becomes a single RuntimeTask.
        return runtimeTaskReturningWSCall(BpmServiceMapping.UPDATE_RUNTIME_TASK, super.getSessionIdOrXML(), runtimeTask.getDTO());
    }

    public ProcessInstance updateRuntimeTask2(RuntimeTask runtimeTask) throws BpmServiceException {
        // Same request as updateRuntimeTask through UPDATE_RUNTIME_TASK2, but the reply is the
        // whole process instance instead of the task alone.
        return processInstanceReturningWSCall(BpmServiceMapping.UPDATE_RUNTIME_TASK2, super.getSessionIdOrXML(), runtimeTask.getDTO());
    }

    public CloseableIterator<ProcessInstance> findAllRuntimeTasks(String contentRepositoryId, String processId, long referencingTaskNumericId) throws BpmServiceException {
        // -1 is passed as the search time limit of the initial block.
        return new RuntimeTaskSearchResultIterator(getSession(), processInstanceSearchResultReturningWSCall(BpmServiceMapping.FIND_ALL_RUNTIME_TASKS, workflowConverter, -1, super
                .getSessionIdOrXML(), contentRepositoryId, processId, referencingTaskNumericId));
    }

    public CloseableIterator<ProcessInstance> findAllRuntimeTasks(String contentRepositoryId, long processNumericId, long referencingTaskNumericId) throws BpmServiceException {
        // Numeric-id variant of the search above, with the same -1 time limit for the first block.
        return new RuntimeTaskSearchResultIterator(getSession(), processInstanceSearchResultReturningWSCall(BpmServiceMapping.FIND_ALL_RUNTIME_TASKS_BY_NUMERIC_ID, workflowConverter, -1, super
                .getSessionIdOrXML(), contentRepositoryId, processNumericId, referencingTaskNumericId));
    }

    /**
     * A null process instance returns null rather than an empty iterator. When the instance has no
     * referencing task, -1L is sent as the referencing task id.
     */
    public CloseableIterator<ProcessInstance> findAllRuntimeTasks(ProcessInstance processInstance) throws BpmServiceException {
        if (processInstance == null) {
            return null;
        }
        final RuntimeTask referencingTask = processInstance == null ? null : processInstance.getReferencingTask();
        return findAllRuntimeTasks(processInstance == null ? null : processInstance.getContentRepositoryId(), processInstance == null ? null : processInstance.getSednaId(),
                referencingTask == null ? -1L : referencingTask.getNumericTaskId());
    }

    /**
     * Iterates a process-instance search across result blocks. It starts with the block already
     * fetched and loads further hits from the search service by search id and index range. It is a
     * CloseableIterator, so callers close it when they are done.
     */
    private class RuntimeTaskSearchResultIterator extends SearchResultIterator<ProcessInstance, SearchResult<ProcessInstance>> implements CloseableIterator<ProcessInstance> {

        private RuntimeTaskSearchResultIterator(SEDNASession session, SearchResult<ProcessInstance> firstBlock) {
            // firstBlock is the converted first reply. The base class takes over the paging from
            // there.
            super(session, firstBlock);
        }

        @Override
        protected SearchResult<ProcessInstance> fetchHits(String searchId, int startIndex, int endIndex) throws Exception {
            // Further blocks come from the session's search service, not from the workflow remote
            // methods. startIndex and endIndex are passed through unchanged.
            return BpmServiceImpl.this.getSession().getSearchService().getSearchResults(searchId, startIndex, endIndex);
        }

        @Override
        protected Iterable<ProcessInstance> getSearchHits(SearchResult<ProcessInstance> searchResult) {
            // Each block's hits are what the iteration yields, one process instance per step.
            return searchResult.getHits();
        }

    }

    /**
     * Wraps the process-instance iterator so that each step yields the hit's referencing task.
     * remove and close are delegated, so closing this iterator closes the wrapped one.
     */
    private class FilteredRuntimeTaskSearchResultIterator implements CloseableIterator<RuntimeTask> {
        /**
         * Set once in the constructor. Every iterator method delegates to it.
         */
        private CloseableIterator<ProcessInstance> it;

        FilteredRuntimeTaskSearchResultIterator(SEDNASession session, SearchResult<ProcessInstance> firstBlock) {
            // The same paging iterator used by findAllRuntimeTasks, so paging and closing behave
            // identically.
            it = new RuntimeTaskSearchResultIterator(session, firstBlock);
        }

        @Override
        public boolean hasNext() {
            return it.hasNext();
        }

        @Override
        public RuntimeTask next() {
            // Yields whatever getReferencingTask returns for the next process-instance hit.
            return it.next().getReferencingTask();
        }

        @Override
        public void remove() {
            // Removal happens on the wrapped process-instance iterator. Nothing task-specific is
            // done here.
            it.remove();
        }

        @Override
        public void close() {
            it.close();
        }
    }

    /**
     * Uses the same remote method as findAllRuntimeTasks, but exposes the tasks instead of the
     * process instances.
     */
    public CloseableIterator<RuntimeTask> findAllRuntimeTasksByProcessInstance(String contentRepositoryId, String processInstanceId, long referencingTaskNumericId) throws BpmServiceException {
        return new FilteredRuntimeTaskSearchResultIterator(getSession(), processInstanceSearchResultReturningWSCall(BpmServiceMapping.FIND_ALL_RUNTIME_TASKS, workflowConverter, -1, super
                .getSessionIdOrXML(), contentRepositoryId, processInstanceId, referencingTaskNumericId));
    }

    public ProcessInstance findAllRuntimeTasksByParentTaskNumber(String runtimeRepositoryId, String processInstanceId, int taskNumber, long referencingTaskNumericId) throws BpmServiceException {
        // Replies with one process instance, not an iterator, despite the findAll name. The task
        // number and the referencing task id narrow the lookup.
        return processInstanceReturningWSCall(BpmServiceMapping.FIND_ALL_RUNTIME_TASKS_BY_PARENT_TASK, super.getSessionIdOrXML(), runtimeRepositoryId, processInstanceId, taskNumber, referencingTaskNumericId);
    }

    public ProcessInstance findRuntimeTask(String contentRepositoryId, long taskNumericId) throws BpmServiceException {
        // Lookup by repository and numeric task id. The task comes back inside its process
        // instance.
        return processInstanceReturningWSCall(BpmServiceMapping.FIND_RUNTIME_TASK_BY_NUMERIC_ID, super.getSessionIdOrXML(), contentRepositoryId, taskNumericId);
    }

    public ProcessInstance findRuntimeTask(String contentRepositoryId, String taskId) throws BpmServiceException {
        // Same lookup keyed by the task's string id, through FIND_RUNTIME_TASK_BY_VUUID.
        return processInstanceReturningWSCall(BpmServiceMapping.FIND_RUNTIME_TASK_BY_VUUID, super.getSessionIdOrXML(), contentRepositoryId, taskId);
    }

    public ProcessInstance findRuntimeTask(String contentRepositoryId, String processId, int taskNumber) throws BpmServiceException {
        // Lookup by process id and task number within that process.
        return processInstanceReturningWSCall(BpmServiceMapping.FIND_RUNTIME_TASK_BY_TASK_NUMBER, super.getSessionIdOrXML(), contentRepositoryId, processId, taskNumber);
    }

    public BuildtimeTask findBuildtimeTask(long taskNumericId) throws BpmServiceException {
        // Only the numeric id is sent. A null reply yields null.
        return buildtimeTaskReturningWSCall(BpmServiceMapping.FIND_BUILDTIME_TASK_BY_NUMERIC_ID, super.getSessionIdOrXML(), taskNumericId);
    }

    public ProcessInstance findProcessInstance(String contentRepositoryId, String processInstanceId, long referencingTaskNumericId, Set<TaskStatus> includedTaskStatuses, boolean loadRelationships,
                                               boolean loadProcessACL) throws BpmServiceException {
        // The task statuses are mapped onto the server-side TaskStatus enum by safeSetValueOf
        // before sending.
        return processInstanceReturningWSCall(BpmServiceMapping.FIND_PROCESS_INSTANCE, super.getSessionIdOrXML(), contentRepositoryId, processInstanceId, referencingTaskNumericId,
                SEDNAUtilsImpl.safeSetValueOf(com.sytavia.sedna.base.workflow.TaskStatus.class, includedTaskStatuses), loadRelationships, loadProcessACL);
    }

    public ProcessInstance findProcessInstance(String contentRepositoryId, String processInstanceId, long referencingTaskNumericId, Set<TaskStatus> includedTaskStatuses) throws BpmServiceException {
        // Convenience overload that loads neither relationships nor the process ACL.
        return findProcessInstance(contentRepositoryId, processInstanceId, referencingTaskNumericId, includedTaskStatuses, false, false);
    }

    public ProcessInstance findProcessInstance(String contentRepositoryId, long processInstanceId, long referencingTaskNumericId, Set<TaskStatus> includedTaskStatuses, boolean loadRelationships,
                                               boolean loadProcessACL) throws BpmServiceException {
        // Numeric-id twin of the string overload above, with the same status mapping and flags.
        return processInstanceReturningWSCall(BpmServiceMapping.FIND_PROCESS_INSTANCE_BY_NUMERIC_ID, super.getSessionIdOrXML(), contentRepositoryId, processInstanceId, referencingTaskNumericId,
                SEDNAUtilsImpl.safeSetValueOf(com.sytavia.sedna.base.workflow.TaskStatus.class, includedTaskStatuses), loadRelationships, loadProcessACL);
    }

    public ProcessInstance findProcessInstance(String contentRepositoryId, long processInstanceId, long referencingTaskNumericId, Set<TaskStatus> includedTaskStatuses) throws BpmServiceException {
        // Numeric-id variant with relationships and the process ACL not loaded.
        return findProcessInstance(contentRepositoryId, processInstanceId, referencingTaskNumericId, includedTaskStatuses, false, false);
    }

    private List<AdditionalItem> additionalItemsReturningWSCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            // The reply is expected to be an AdditionalItemData array. The anonymous converter
            // below turns each element into a model item.
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            // Each AdditionalItemImpl is built with the session read at conversion time.
            return new ListConverter<AdditionalItem, AdditionalItemData>(session) {
                @Override
                protected AdditionalItem newObject(AdditionalItemData dto) {
                    return new AdditionalItemImpl(BpmServiceImpl.this.getSession(), dto);
                }
            }.convert((AdditionalItemData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public List<AdditionalItem> getAdditionalItems(String contentRepositoryId, String processInstanceId, long referencingTaskNumericId, String attributeDefinitionId) throws BpmServiceException {
        // Items of a process instance, narrowed by referencing task and attribute definition.
        return additionalItemsReturningWSCall(BpmServiceMapping.FIND_ADDITIONAL_ITEMS_OF_PI, super.getSessionIdOrXML(), contentRepositoryId, processInstanceId, referencingTaskNumericId, attributeDefinitionId);
    }

    @Override
    public List<AdditionalItem> getAdditionalItems(ProcessInstance processInstance, String attributeDefinitionId) throws BpmServiceException {
        // -1L is sent as the referencing task id when the instance or its referencing task is
        // null. A null instance also sends null repository and instance ids.
        return getAdditionalItems(processInstance == null ? null : processInstance.getContentRepositoryId(), processInstance == null ? null : processInstance.getSednaId(),
                processInstance == null || processInstance.getReferencingTask() == null ? -1L : processInstance.getReferencingTask().getNumericTaskId(), attributeDefinitionId);
    }

    public List<AdditionalItem> getAdditionalItems(String processDefinitionId, String attributeDefinitionId) throws BpmServiceException {
        // Same item lookup for a process definition, which needs no repository or task id.
        return additionalItemsReturningWSCall(BpmServiceMapping.FIND_ADDITIONAL_ITEMS_OF_PD, super.getSessionIdOrXML(), processDefinitionId, attributeDefinitionId);
    }

    @Override
    public List<AdditionalItem> getAdditionalItems(ProcessDefinition processDefinition, String attributeDefinitionId) throws BpmServiceException {
        // A null definition sends a null id to the string overload on this object.
        return getAdditionalItems(processDefinition == null ? null : processDefinition.getSednaId(), attributeDefinitionId);
    }

    public ProcessInstance acceptTask(String contentRepositoryId, long taskNumericId, Date modificationDate) throws BpmServiceException {
        // The modification date goes with the request, and the reply is the updated process
        // instance.
        return processInstanceReturningWSCall(BpmServiceMapping.ACCEPT_TASK, super.getSessionIdOrXML(), contentRepositoryId, taskNumericId, modificationDate);
    }

    /**
     * The task-based overloads read task directly, so a null task throws NullPointerException
     * before any remote call.
     */
    public ProcessInstance acceptTask(RuntimeTask task) throws BpmServiceException {
        return acceptTask(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate());
    }

    public ProcessInstance unacceptTask(RuntimeTask task, boolean resetSeen) throws BpmServiceException {
        // Reads the repository id, numeric id and modification date from the task, so a null task
        // throws before any call.
        return unacceptTask(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), resetSeen);
    }

    public ProcessInstance unacceptTask(String contentRepositoryId, long taskNumericId, Date modificationDate, boolean resetSeen) throws BpmServiceException {
        // resetSeen is passed through to UNACCEPT_TASK unchanged.
        return processInstanceReturningWSCall(BpmServiceMapping.UNACCEPT_TASK, super.getSessionIdOrXML(), contentRepositoryId, taskNumericId, modificationDate, resetSeen);
    }

    @Override
    public ProcessInstance releaseLock(String lockId) throws BpmServiceException {
        // The lock id is the only argument besides the session. The reply is the process instance.
        return processInstanceReturningWSCall(BpmServiceMapping.RELEASE_LOCK, super.getSessionIdOrXML(), lockId);
    }

    /**
     * Sends both the task's last modification date and the process instance's technical
     * modification date. The reply is converted into a ProcessInstanceLock.
     */
    public ProcessInstanceLock acceptTaskWithLockPI(String contentRepositoryId, long taskNumericId, Date lastTaskModificationDate, Date processInstanceTechnicalModDate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.ACCEPT_TASK_WITH_LOCK_PI;
        try {
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, getSessionIdOrXML(),
                    contentRepositoryId, taskNumericId, lastTaskModificationDate, processInstanceTechnicalModDate);
            // Converted without a null check, so a null reply goes to the converter as it is.
            return workflowConverter.convert((ProcessInstanceLockData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessInstanceLock acceptTaskWithLockPI(RuntimeTask task, ProcessInstance processInstance) throws BpmServiceException {
        // Both task and processInstance are dereferenced, so neither may be null.
        return acceptTaskWithLockPI(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), processInstance.getTechnicalModificationDate());
    }

    /**
     * Like the four-date variant, but uses ACCEPT_TASK_WITH_LOCK_PI2 and additionally sends the
     * task requests converted to DTOs.
     */
    public ProcessInstanceLock acceptTaskWithLockPI(String contentRepositoryId, long taskNumericId, Date lastTaskModificationDate, Date processInstanceTechnicalModDate,
                                                    Collection<TaskRequestByIdAndDate> taskRequestsByIdAndDate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.ACCEPT_TASK_WITH_LOCK_PI2;
        try {
            final Object o = getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, getSessionIdOrXML(), contentRepositoryId, taskNumericId, lastTaskModificationDate, processInstanceTechnicalModDate,
                            workflowConverter.convert(taskRequestsByIdAndDate));
            return workflowConverter.convert((ProcessInstanceLockData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessInstanceLock acceptTaskWithLockPI(RuntimeTask task, ProcessInstance processInstance, Collection<TaskRequestByIdAndDate> taskRequestsByIdAndDate) throws BpmServiceException {
        // Task-based form of the five-argument variant: both objects are read directly, so neither
        // may be null.
        return acceptTaskWithLockPI(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), processInstance.getTechnicalModificationDate(), taskRequestsByIdAndDate);
    }

    public ProcessInstanceLock acquireLock(String processRepositoryId, String processInstanceId, long contextTaskNumericId, Date processInstanceTechnicalModDate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.ACQUIRE_LOCK;
        try {
            final Object o = getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, getSessionIdOrXML(), processRepositoryId, processInstanceId, contextTaskNumericId, processInstanceTechnicalModDate);
            return workflowConverter.convert((ProcessInstanceLockData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessInstanceLock acquireLock(String processRepositoryId, String processInstanceId, long contextTaskNumericId, Date processInstanceTechnicalModDate,
                                           Collection<TaskRequestByIdAndDate> taskRequestsByIdAndDate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.ACQUIRE_LOCK2;
        try {
            // ACQUIRE_LOCK2 additionally sends the converted task requests, like
            // ACCEPT_TASK_WITH_LOCK_PI2.
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, getSessionIdOrXML(), processRepositoryId, processInstanceId, contextTaskNumericId, processInstanceTechnicalModDate,
                    workflowConverter.convert(taskRequestsByIdAndDate));
            return workflowConverter.convert((ProcessInstanceLockData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * The referencing task's numeric id serves as the context task id, and -1L is sent when the
     * instance has none.
     */
    public ProcessInstanceLock acquireLock(ProcessInstance processInstance, Collection<TaskRequestByIdAndDate> taskRequestsByIdAndDate) throws BpmServiceException {
        final RuntimeTask referencingTask = processInstance.getReferencingTask();
        return acquireLock(processInstance == null ? null : processInstance.getContentRepositoryId(), processInstance == null ? null : processInstance.getSednaId(),
                referencingTask == null ? -1L : referencingTask.getNumericTaskId(), processInstance == null ? null : processInstance.getTechnicalModificationDate(), taskRequestsByIdAndDate);
    }

    public ProcessInstanceLock acquireLock(ProcessInstance processInstance) throws BpmServiceException {
        final RuntimeTask referencingTask = processInstance.getReferencingTask();
        // Two-argument form: the same id extraction as above, but routed to ACQUIRE_LOCK without
        // task requests.
        return acquireLock(processInstance == null ? null : processInstance.getContentRepositoryId(), processInstance == null ? null : processInstance.getSednaId(),
                referencingTask == null ? -1L : referencingTask.getNumericTaskId(), processInstance == null ? null : processInstance.getTechnicalModificationDate());
    }

    /**
     * Runs a task operation that takes receivers on whichever remote API the connected server
     * supports. From version 4.2 on, all receivers objects go to the server as one array through
     * v42Call. Older servers accept at most one receivers object. For them olderCall is used only
     * when receivers is null or holds exactly one element, and customV42Test is absent or returns
     * false. Any other combination, including an empty collection, throws ClientRuntimeException
     * naming the server version. That exception, like every other one here, is logged and rethrown
     * as BpmServiceException.
     */
    private ProcessInstance invokeWithReceivers(Collection<Receivers> receivers, Supplier<Boolean> customV42Test,
                                                BiFunction1<SEDNASessionBean, ReceiversData[], ProcessInstanceData, Exception> v42Call,
                                                BiFunction1<SEDNASessionBean, ReceiversData, ProcessInstanceData, Exception> olderCall) {
        // The session is read once, before the try, and the same instance is handed to whichever
        // lambda runs.
        final SEDNASessionBean session = getSession();
        try {
            ProcessInstanceData r;
            // Example: on a 4.2 server with two receivers objects, both go in one ReceiversData
            // array. On a 4.1 server the same call throws, because two objects exceed the limit of
            // one.
            if (session.isServerVersionGreaterOrEqual_4_2()) {
                // The raw Collection cast lets the generic converter accept Collection<Receivers>.
                // A null collection is handed to the converter as it is.
                r = v42Call.apply(session, workflowConverter.convertToDTOArray((Collection) receivers, ReceiversData.class));
            } else {
                // older servers accept at most one receivers object and no extra v4.2 parameters
                if ((receivers == null || receivers.size() == 1)
                        && (customV42Test == null || !customV42Test.get())) {
                    // The iterator's next() is reached only after the size check has proved
                    // exactly one element, so it cannot run out here. A null collection is sent to
                    // the older method as a null DTO.
                    r = olderCall.apply(session, (ReceiversData) (receivers == null ? null : receivers.iterator().next().getDTO()));
                } else {
                    throw new ClientRuntimeException(ErrorMessages
                            .getMessage("Service.CSBVersionTooOld", session.getCsbServerVersion().getVersionString(), "v04.02P0"));
                }
            }
            // Both branches produce raw ProcessInstanceData, so one conversion at the end serves
            // both.
            return workflowConverter.convert(r);
        } catch (Exception e) {
            // The lambdas call webService directly instead of a ServiceMethod, so no method name
            // is added to the message and only the exception is passed.
            throw logAndCreateServiceException(e);
        }
    }

    public ProcessInstance assignTask(String contentRepositoryId, long taskNumericId, Date modificationDate, Collection<Receivers> receiversForTask, String userInfo) throws BpmServiceException {
        // A non-null userInfo can only be sent through assignTask2. This test makes older servers
        // reject the call with ClientRuntimeException instead of sending it without userInfo.
        return invokeWithReceivers(receiversForTask, () -> userInfo != null,
                (session, receivers) -> webService.assignTask2(session.getSessionIdOrXML(), contentRepositoryId, taskNumericId, modificationDate, receivers, userInfo),
                (session, receiver) -> webService.assignTask(session.getSessionIdOrXML(), contentRepositoryId, taskNumericId, modificationDate, receiver));
    }

    public ProcessInstance assignTask(String contentRepositoryId, long taskNumericId, Date modificationDate, Receivers receiversForTask) throws BpmServiceException {
        // A single receivers object is wrapped in a one-element set so the older-server path can
        // still be taken. Null stays null rather than becoming an empty set, which older servers
        // would reject.
        return assignTask(contentRepositoryId, taskNumericId, modificationDate, receiversForTask == null ? null : Collections.singleton(receiversForTask), null);
    }

    public ProcessInstance assignTask(RuntimeTask task, Receivers receiversForTask) throws BpmServiceException {
        // Uses the single-receivers overload, so the receivers object gets wrapped in a singleton
        // set and userInfo stays null.
        return assignTask(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), receiversForTask);
    }

    public ProcessInstance assignTask(RuntimeTask task, Collection<Receivers> receiversForTask, String userInfo) throws BpmServiceException {
        // Forwards the task's repository id, numeric id and modification date along with the
        // collection and userInfo.
        return assignTask(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), receiversForTask, userInfo);
    }

    public ProcessInstance assignTaskWithUpdateProcessInstance(Collection<Receivers> receiversForTask, String userInfo, ProcessInstance processInstance) throws BpmServiceException {
        // processInstance is converted inside each lambda, so only the branch actually taken
        // converts it. Conversion errors are then logged and wrapped by invokeWithReceivers.
        return invokeWithReceivers(receiversForTask, () -> userInfo != null,
                (session, receivers) -> webService.assignTaskWithUpdatePI2(session.getSessionIdOrXML(), receivers, userInfo, workflowConverter.convert(processInstance)),
                (session, receiver) -> webService.assignTaskWithUpdatePI(session.getSessionIdOrXML(), receiver, workflowConverter.convert(processInstance)));
    }

    public ProcessInstance assignTaskWithUpdateProcessInstance(Receivers receiversForTask, ProcessInstance processInstance) throws BpmServiceException {
        // A null userInfo is passed, so on older servers only the receivers count decides whether
        // the call can proceed.
        return assignTaskWithUpdateProcessInstance(receiversForTask == null ? null : Collections.singleton(receiversForTask),
                null, processInstance);
    }

    /**
     * From version 4.2 on, userInfo is sent with assignTaskToSender2. On older servers a null
     * userInfo falls back to assignTaskToSender. A non-null one throws ClientRuntimeException,
     * which the catch below turns into a BpmServiceException before anything is sent.
     */
    public ProcessInstance assignTaskToSender(String contentRepositoryId, long taskNumericId, Date modificationDate, String userInfo) throws BpmServiceException {
        final SEDNASessionBean session = getSession();
        try {
            ProcessInstanceData r;
            // Checked on each call. This method does not use invokeWithReceivers, because no
            // receivers are involved.
            if (session.isServerVersionGreaterOrEqual_4_2()) {
                r = webService.assignTaskToSender2(super.getSessionIdOrXML(), contentRepositoryId, taskNumericId, modificationDate, userInfo);
            } else {
                if (userInfo != null) {
                    throw new ClientRuntimeException(ErrorMessages
                            .getMessage("Service.CSBVersionTooOld", session.getCsbServerVersion().getVersionString(), "v04.02P0"));
                }
                // The older web method takes no userInfo. This line is reached only when userInfo
                // is null.
                r = webService.assignTaskToSender(super.getSessionIdOrXML(), contentRepositoryId, taskNumericId, modificationDate);
            }
            // A null reply from either branch is handed to the converter unchanged.
            return workflowConverter.convert(r);
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    public ProcessInstance assignTaskToSender(String contentRepositoryId, long taskNumericId, Date modificationDate) throws BpmServiceException {
        // Passing null for userInfo means older servers never reject this overload.
        return assignTaskToSender(contentRepositoryId, taskNumericId, modificationDate, null);
    }

    public ProcessInstance assignTaskToSender(RuntimeTask task) throws BpmServiceException {
        // The null resolves to the String parameter of the two-argument overload, so userInfo is
        // null.
        return assignTaskToSender(task, null);
    }

    public ProcessInstance assignTaskToSender(RuntimeTask task, String userInfo) throws BpmServiceException {
        return assignTaskToSender(
                task.getContentRepositoryId(),
                task.getNumericTaskId(),
                task.getModificationDate(),
                userInfo);
    }

    public ProcessInstance completeTask(String contentRepositoryId, long taskNumericId, Date modificationDate, DecisionReference decisionReference, Collection<Receivers> receiversForNextTask, String userInfo)
            throws BpmServiceException {
        // decisionReference's DTO is cast to DecisionReferenceData. A null reference sends null.
        final DecisionReferenceData decisionReferenceData = decisionReference != null ? (DecisionReferenceData) decisionReference.getDTO() : null;
        // No v4.2 test is needed because the older completeTask also takes userInfo. On older
        // servers only the number of receivers objects decides between the older call and the
        // version error.
        return invokeWithReceivers(receiversForNextTask, null,
                (session, receivers) -> webService.completeTask2(session.getSessionIdOrXML(), contentRepositoryId, taskNumericId, modificationDate, decisionReferenceData, receivers, userInfo),
                (session, receiver) -> webService.completeTask(session.getSessionIdOrXML(), contentRepositoryId, taskNumericId, modificationDate, decisionReferenceData, receiver, userInfo));
    }

    public ProcessInstance completeTask(RuntimeTask task, DecisionReference decisionReference, Collection<Receivers> receiversForNextTask, String userInfo) throws BpmServiceException {
        // Reads the task's repository id, numeric id and modification date, so a null task throws
        // before any remote call.
        return completeTask(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), decisionReference, receiversForNextTask, userInfo);
    }

    public ProcessInstance completeTask(String contentRepositoryId, long taskNumericId, Date modificationDate, DecisionReference decisionReference, Receivers receiversForNextTask, String userInfo)
            throws BpmServiceException {
        // A single receivers object is wrapped in a singleton set, and null stays null, so older
        // servers can still take the older call.
        return completeTask(contentRepositoryId, taskNumericId, modificationDate, decisionReference, receiversForNextTask == null ? null : Collections.singleton(receiversForNextTask), userInfo);
    }

    public ProcessInstance completeTask(RuntimeTask task, DecisionReference decisionReference, Receivers receiversForNextTask, String userInfo) throws BpmServiceException {
        // Task-based form of the single-receivers overload above.
        return completeTask(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), decisionReference, receiversForNextTask, userInfo);
    }

    /**
     * The cast selects the Collection<Receivers> overload. Without it the null argument would be
     * ambiguous between that overload and the single Receivers one.
     */
    public ProcessInstance completeTask(RuntimeTask task) throws BpmServiceException {
        return completeTask(task, null, (Collection<Receivers>) null, null);
    }

    public ProcessInstance completeTaskWithUpdateProcessInstance(DecisionReference decisionReference, Collection<Receivers> receiversForNextTask, ProcessInstance processInstance, String userInfo)
            throws BpmServiceException {
        final DecisionReferenceData decisionReferenceData = decisionReference != null ? (DecisionReferenceData) decisionReference.getDTO() : null;
        // Both DTOs are built here, before invokeWithReceivers, so conversion errors are raised
        // outside its try block.
        final ProcessInstanceData processInstanceData = workflowConverter.convert(processInstance);
        // The null customV42Test means userInfo never forces the v4.2 path here, because both
        // completeTaskWithUpdatePI methods take it.
        return invokeWithReceivers(receiversForNextTask, null,
                (session, receivers) -> webService.completeTaskWithUpdatePI2(session.getSessionIdOrXML(), decisionReferenceData, receivers, processInstanceData, userInfo),
                (session, receiver) -> webService.completeTaskWithUpdatePI(session.getSessionIdOrXML(), decisionReferenceData, receiver, processInstanceData, userInfo));
    }

    public ProcessInstance completeTaskWithUpdateProcessInstance(DecisionReference decisionReference, Receivers receiversForNextTask, ProcessInstance processInstance, String userInfo)
            throws BpmServiceException {
        // Single receivers wrapped in a singleton set, as in the other single-receivers overloads.
        return completeTaskWithUpdateProcessInstance(decisionReference, receiversForNextTask == null ? null : Collections.singleton(receiversForNextTask), processInstance, userInfo);
    }

    public ProcessInstance completeTaskAndJumpToAnywhere(String contentRepositoryId, long numericTaskIdTaskToComplete, Date lastModificationDate, DecisionReference decisionReference,
                                                         long destinationTaskNumericId, Receivers receiversForDestinationTask, String userInfo) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.COMPLETE_TASK_JUMP_TO_ANYWHERE;
        try {
            // Same DTO handling for the decision reference as in completeTask.
            final DecisionReferenceData decisionReferenceData = decisionReference != null ? (DecisionReferenceData) decisionReference.getDTO() : null;
            final SEDNASessionBean session = getSession();
            // Goes through the communication handler with a ServiceMethod, not
            // invokeWithReceivers, so there is no version split and exactly one receivers object
            // is sent.
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), contentRepositoryId,
                    numericTaskIdTaskToComplete, lastModificationDate, decisionReferenceData,
                    destinationTaskNumericId, receiversForDestinationTask == null ? null : receiversForDestinationTask.getDTO(), userInfo);
            // A null reply returns null rather than passing null to the converter.
            return o == null ? null : workflowConverter.convert((ProcessInstanceData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessInstance completeTaskAndJumpToAnywhere(RuntimeTask task, DecisionReference decisionReference,
                                                         long destinationTaskNumericId, Receivers receiversForDestinationTask, String userInfo) throws BpmServiceException {
        // Task-based form: the task is dereferenced, so it must not be null.
        return completeTaskAndJumpToAnywhere(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), decisionReference, destinationTaskNumericId,
                receiversForDestinationTask, userInfo);
    }

    public int completeExternal(String clientId, String runtimeRepositoryIdentifier, String piSapId, String piCqlCondition, String taskCode, String taskWorkbasketIdentifier, String userInfo,
                                String decision, Receivers receiverForNextTask) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.COMPLETE_EXTENDED;
        try {
            // Returns the count reported by the server. A null reply counts as 0.
            // receiverForNextTask is optional and is sent as null when absent.
            final Integer o = (Integer) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), clientId,
                    runtimeRepositoryIdentifier, piSapId, piCqlCondition, taskCode, taskWorkbasketIdentifier, userInfo, decision,
                    receiverForNextTask != null ? receiverForNextTask.getDTO() : null);
            return o != null ? o : 0;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessInstance skipTask(String contentRepositoryId, long taskNumericId, Date modificationDate) throws BpmServiceException {
        // Skips the task identified by repository and numeric id. The modification date is sent
        // with it.
        return processInstanceReturningWSCall(BpmServiceMapping.SKIP_TASK, super.getSessionIdOrXML(), contentRepositoryId, taskNumericId, modificationDate);
    }

    public ProcessInstance skipTask(RuntimeTask task) throws BpmServiceException {
        return skipTask(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate());
    }

    public ProcessInstance cancelTask(String contentRepositoryId, long taskNumericId, Date modificationDate) throws BpmServiceException {
        // Same argument shape as skipTask, through CANCEL_TASK.
        return processInstanceReturningWSCall(BpmServiceMapping.CANCEL_TASK, super.getSessionIdOrXML(), contentRepositoryId, taskNumericId, modificationDate);
    }

    public ProcessInstance cancelTask(RuntimeTask task) throws BpmServiceException {
        return cancelTask(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate());
    }

    public ProcessInstance restartAutomaticTask(String contentRepositoryId, long taskId, Date modificationDate) throws BpmServiceException {
        // The parameter named taskId carries the numeric id here, as the task overload below
        // shows.
        return processInstanceReturningWSCall(BpmServiceMapping.RESTART_AUTOMATIC_TASK, super.getSessionIdOrXML(), contentRepositoryId, taskId, modificationDate);
    }

    public ProcessInstance restartAutomaticTask(RuntimeTask task) throws BpmServiceException {
        // Passes getNumericTaskId as the id, the same as the other task-based wrappers.
        return restartAutomaticTask(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate());
    }

    public ProcessInstance jumpTo(String contentRepositoryId, long sourceTaskNumericId, Date modificationDate,
                                  long destinationTaskNumericId, Receivers receiversForDestinationTask, String userInfo) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.JUMP_TO;
        try {
            final SEDNASessionBean session = getSession();
            // Null receivers for the destination task are sent as a null DTO. The reply is
            // converted even when it is null.
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(),
                    contentRepositoryId, sourceTaskNumericId, modificationDate, destinationTaskNumericId,
                    receiversForDestinationTask == null ? null : receiversForDestinationTask.getDTO(), userInfo);
            return workflowConverter.convert((ProcessInstanceData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessInstance jumpTo(RuntimeTask sourceTask, long destinationTaskNumericId, Receivers receiversForDestinationTask, String userInfo) throws BpmServiceException {
        // Task-based form of jumpTo: the source task supplies the repository id, numeric id and
        // modification date.
        return jumpTo(sourceTask.getContentRepositoryId(), sourceTask.getNumericTaskId(), sourceTask.getModificationDate(), destinationTaskNumericId, receiversForDestinationTask, userInfo);
    }

    public ProcessInstance recallTask(String contentRepositoryId, long completedTaskNumericId, Date modificationDate, Receivers receiversForReactivatedTask) throws BpmServiceException {
        // Null receivers for the reactivated task are sent as a null DTO.
        return processInstanceReturningWSCall(BpmServiceMapping.RECALL_TASK, super.getSessionIdOrXML(), contentRepositoryId, completedTaskNumericId, modificationDate,
                receiversForReactivatedTask == null ? null : receiversForReactivatedTask.getDTO());
    }

    public ProcessInstance recallTask(RuntimeTask task, Receivers receiversForReactivatedTask) throws BpmServiceException {
        // The task's modification date is sent as the completed task's date.
        return recallTask(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), receiversForReactivatedTask);
    }

    public ProcessInstance refineTask(ProcessInstance processInstance) throws BpmServiceException {
        // The instance is converted in the argument list, before the helper's try, so a converter
        // failure escapes unwrapped.
        return processInstanceReturningWSCall(BpmServiceMapping.REFINE_TASK, super.getSessionIdOrXML(), workflowConverter.convert(processInstance));
    }

    public ProcessInstance prepareRefinement(ProcessInstance processInstance) throws BpmServiceException {
        // Same shape as refineTask: the converted instance is the only payload, through
        // PREPARE_REFINEMENT.
        return processInstanceReturningWSCall(BpmServiceMapping.PREPARE_REFINEMENT, super.getSessionIdOrXML(), workflowConverter.convert(processInstance));
    }

    public ProcessInstance refineTaskUseProcessType(String contentRepositoryId, long taskToRefineNumericId, Date lastModificationDate, String processTypeId) throws BpmServiceException {
        // Refines with a process type named by id instead of a client-built instance.
        return processInstanceReturningWSCall(BpmServiceMapping.REFINE_USE_PROCESS_TYPE, super.getSessionIdOrXML(), contentRepositoryId, taskToRefineNumericId, lastModificationDate, processTypeId);
    }

    public ProcessInstance refineTaskUseProcessType(RuntimeTask task, String processTypeId) throws BpmServiceException {
        // A null task throws NullPointerException here before the call.
        return refineTaskUseProcessType(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), processTypeId);
    }

    public ProcessInstance enableRefinement(String contentRepositoryId, long taskNumericId, Date taskModificationDate) throws BpmServiceException {
        final SEDNASessionBean session = getSession();
        // Servers from version 3.3 on receive the task modification date. Older servers get
        // ENABLE_REFINEMENT without it.
        return session.isServerVersionGreaterOrEqual_3_3() ?
                processInstanceReturningWSCall(BpmServiceMapping.ENABLE_REFINEMENT2, super.getSessionIdOrXML(), contentRepositoryId, taskNumericId, taskModificationDate) :
                processInstanceReturningWSCall(BpmServiceMapping.ENABLE_REFINEMENT, super.getSessionIdOrXML(), contentRepositoryId, taskNumericId);
    }

    public ProcessInstance enableRefinement(RuntimeTask task) throws BpmServiceException {
        return enableRefinement(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate());
    }

    public ProcessInstance copyToInstance(String contentRepositoryId, long taskNumericId, Date lastModificationDate, long processDefinitionNumericId) throws BpmServiceException {
        // The numeric id of the process definition is sent as a long after the task's date.
        return processInstanceReturningWSCall(BpmServiceMapping.COPY_TO_INSTANCE, super.getSessionIdOrXML(), contentRepositoryId, taskNumericId, lastModificationDate, processDefinitionNumericId);
    }

    public ProcessInstance copyToInstance(RuntimeTask task, long processDefinitionNumericId) throws BpmServiceException {
        // Task-based form of copyToInstance.
        return copyToInstance(task.getContentRepositoryId(), task.getNumericTaskId(), task.getModificationDate(), processDefinitionNumericId);
    }

    public List<PossibleDecisionResult> findPossibleDecisionResults(String contentRepositoryId, long taskNumericId) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_POSSIBLE_DECISIONS;
        try {
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), contentRepositoryId, taskNumericId);
            // The reply array is converted without a null check.
            return workflowConverter.convertPossibleDecisionResults((PossibleDecisionResultData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public List<PossibleDecisionResult> findPossibleDecisionResults(RuntimeTask task) throws BpmServiceException {
        // Needs a non-null task, because its repository id and numeric id are read directly.
        return findPossibleDecisionResults(task.getContentRepositoryId(), task.getNumericTaskId());
    }

    public Workbasket createWorkbasket(Workbasket workbasket) throws BpmServiceException {
        // workbasket must not be null, because its DTO is read directly.
        return workbasketReturningWSCall(BpmServiceMapping.CREATE_WORKBASKET, super.getSessionIdOrXML(), workbasket.getDTO());
    }

    @Override
    public int deleteWorkbasketsLogically(Iterable<String> workbasketIds) throws BpmServiceException {
        // Empty input returns 0 without a remote call. A null reply also yields 0.
        if (SERCollectionUtils.isEmpty(workbasketIds)) {
            return 0;
        }
        final ServiceMethod serviceMethod = BpmServiceMapping.DELETE_WORKBASKETS_LOGICALLY;
        try {
            final Integer o = (Integer) getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), SERCollectionUtils.asList(workbasketIds));
            return o != null ? o : 0;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    /**
     * Same routing as the other varargs deletes: ids via IDs, then the session's BpmService, so
     * the handling on the Iterable overload is not bypassed.
     */
    public int deleteWorkbasketsLogically(Workbasket... workbaskets) throws BpmServiceException {
        return getSession().getBpmService().deleteWorkbasketsLogically(new IDs<Workbasket>(workbaskets));
    }

    @Override
    public int deleteWorkbasketsPhysically(Iterable<String> workbasketIds) throws BpmServiceException {
        // Same empty-input and null-reply rules as the logical delete.
        if (SERCollectionUtils.isEmpty(workbasketIds)) {
            return 0;
        }
        final ServiceMethod serviceMethod = BpmServiceMapping.DELETE_WORKBASKETS_PHYSICALLY;
        try {
            final Integer o = (Integer) getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), SERCollectionUtils.asList(workbasketIds));
            return o != null ? o : 0;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public int deleteWorkbasketsPhysically(Workbasket... workbaskets) throws BpmServiceException {
        // Ids via IDs, then the session's BpmService, matching the logical-delete wrapper.
        return getSession().getBpmService().deleteWorkbasketsPhysically(new IDs<Workbasket>(workbaskets));
    }

    @Override
    @Cache(handler = FindAll.class)
    public List<Workbasket> findAllWorkbaskets() throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_ALL_WORKBASKETS;
        try {
            // The session id or XML is the only argument, and the array is converted with no null
            // check.
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML());
            return workflowConverter.convertWorkbaskets((WorkbasketData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public List<Workbasket> searchWorkbaskets(String cqlQuery, QueryTrashBehaviour queryTrashBehaviour) throws BpmServiceException {
        // Searches workbaskets with a CQL query string. The reply is a plain array, not a paged
        // search result.
        final ServiceMethod serviceMethod = BpmServiceMapping.SEARCH_WORKBASKETS;
        try {
            // queryTrashBehaviour is mapped onto the server-side enum before sending.
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), cqlQuery,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class, queryTrashBehaviour));
            return workflowConverter.convertWorkbaskets((WorkbasketData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    @Cache(handler = FindAllIds.class, type = Workbasket.class)
    public Set<String> findAllWorkbasketIds() throws BpmServiceException {
        // The inherited id lookup with the workbasket-ids method.
        return findAllIdsByServiceMethod(BpmServiceMapping.FIND_ALL_WORKBASKET_IDS);
    }

    @Override
    public LastDeletionDateContainer<Workbasket> findNewerWorkbaskets(Date minModificationDate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_NEWER_WORKBASKETS;
        try {
            final LastDeletionWorkbasketData d = (LastDeletionWorkbasketData) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(),
                    minModificationDate);
            // The same last-deletion pairing as the other findNewer methods.
            return d == null ? null : new LastDeletionDateContainerImpl<Workbasket>(workflowConverter.convertWorkbaskets(d.getData()), d.getLastDeletionDate());
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public List<WorkbasketInfo> findAllWorkbasketInfos() throws BpmServiceException {
        // Requires server version 4.0 or later before any remote call.
        requireServerMinimum4_00();
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_ALL_WORKBASKETINFOS;
        try {
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML());
            // The infos reply is converted as a whole, without a null check.
            return workflowConverter.convertWorkbasketInfos((WorkbasketInfoData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public LastDeletionDateContainer<WorkbasketInfo> findNewerWorkbasketInfos(Date minModificationDate) throws BpmServiceException {
        // Same version requirement as findAllWorkbasketInfos.
        requireServerMinimum4_00();
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_NEWER_WORKBASKETINFOS;
        try {
            final LastDeletionWorkbasketInfoData d = (LastDeletionWorkbasketInfoData) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(),
                    minModificationDate);
            // Pairs the converted infos with the reply's last deletion date, and returns null for
            // a null reply.
            return d == null ? null : new LastDeletionDateContainerImpl<WorkbasketInfo>(workflowConverter.convertWorkbasketInfos(d.getData()), d.getLastDeletionDate());
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    public Workbasket findWorkbasket(String id) throws BpmServiceException {
        // The id lookup through the workbasket helper, which converts even a null reply.
        return workbasketReturningWSCall(BpmServiceMapping.FIND_WORKBASKET, super.getSessionIdOrXML(), id);
    }

    @Override
    public Workbasket findWorkbasketByAssociatedOrganizationalElementId(String orgaElementId) throws BpmServiceException {
        // The same helper, keyed by the associated organizational element id.
        return workbasketReturningWSCall(BpmServiceMapping.FIND_WORKBASKET_BY_ASSOCIATED_ORGA_ELEMENT_ID, super.getSessionIdOrXML(), orgaElementId);
    }

    public Workbasket findWorkbasketByAssociatedOrganizationalElement(OrganizationalElement organizationalElement) throws BpmServiceException {
        // A null organizational element sends a null id through the session's BpmService.
        return getSession().getBpmService().findWorkbasketByAssociatedOrganizationalElementId(organizationalElement == null ? null : organizationalElement.getSednaId());
    }

    public Workbasket updateWorkbasket(Workbasket workbasket) throws BpmServiceException {
        // workbasket is dereferenced for its DTO, so it must not be null.
        return workbasketReturningWSCall(BpmServiceMapping.UPDATE_WORKBASKET, super.getSessionIdOrXML(), workbasket.getDTO());
    }

    /**
     * Sends a workbasket query and returns the first result block. Non-empty extended CQL FROM and
     * WHERE parts are encrypted to Base64 strings before sending, and null or empty parts are sent
     * unchanged. If encryption fails, the exception is logged and rethrown and no query is sent.
     */
    public SearchResult<ProcessInstance> queryWorkbasket(String workbasketId, int fetchLimit, WorkbasketQueryTerms queryTerms, String cqlConditions,
                                                         String extendedCqlFrom, String extendedCqlWhere, int timeLimit) throws BpmServiceException {
        try {
            // The parameters are reassigned, so the encrypted text, not the plain text, is what
            // gets sent below.
            if (StringUtils.isNotEmpty(extendedCqlFrom)) {
                extendedCqlFrom = encryptToBase64String(extendedCqlFrom);
            }
            if (StringUtils.isNotEmpty(extendedCqlWhere)) {
                extendedCqlWhere = encryptToBase64String(extendedCqlWhere);
            }
        } catch (Exception e) {
            throw logAndCreateServiceException(e);
        }
        // prepareSave runs before getDTO is read below. A storage failure stops the query before
        // any remote call and is rethrown as BpmServiceException carrying the cause's text,
        // without being logged here.
        if (queryTerms != null) {
            try {
                queryTerms.prepareSave();
            } catch (ObjectStorageFailedException e) {
                throw new BpmServiceException(e.toString(), e);
            }
        }
        // timeLimit is used twice: once as the search time limit for invokeSearch, and once as a
        // parameter of the remote method itself.
        return processInstanceSearchResultReturningWSCall(BpmServiceMapping.QUERY_WORKBASKET, workflowConverter, timeLimit, super.getSessionIdOrXML(), workbasketId, fetchLimit, timeLimit,
                queryTerms == null ? null : queryTerms.getDTO(), cqlConditions, extendedCqlFrom, extendedCqlWhere);
    }

    /**
     * Each argument is an optional filter set. The reply holds the task counts.
     */
    public TaskCounts countTasks(Set<String> workbasketIds, Set<String> repositoryIds, Set<TaskStatus> statuses, Set<ReminderStatus> reminderStatuses, Set<String> processTypeIds)
            throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.COUNT_TASKS;
        try {
            // The id sets are sent as String arrays, and the status sets are first mapped onto the
            // server-side enums.
            final TaskCountsData r =
                    (TaskCountsData) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), SERCollectionUtils.toArray(workbasketIds, String.class),
                            SERCollectionUtils.toArray(repositoryIds, String.class),
                            SEDNAUtilsImpl.safeArrayValueOf(com.sytavia.sedna.base.workflow.TaskStatus.class, statuses),
                            SEDNAUtilsImpl.safeArrayValueOf(com.sytavia.sedna.base.workflow.ReminderStatus.class, reminderStatuses),
                            SERCollectionUtils.toArray(processTypeIds, String.class));
            // A null reply returns null. Otherwise the counts are wrapped together with the
            // session.
            return r == null ? null : new TaskCountsImpl(getSession(), r);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    public Set<String> getMyWorkbasketIds() throws BpmServiceException {
        return findAllIdsByServiceMethod(BpmServiceMapping.GET_MY_WORKBASKET_IDS);
    }

    public Set<String> getAccessibleWorkbasketIds(String organizationalElementId) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.GET_ACCESSIBLE_WORKBASKET_IDS;
        try {
            // The inherited convert turns the List<String> reply into the returned Set.
            return convert((List<String>) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), organizationalElementId));
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    @Cache(handler = Update.class)
    public Workbasket changeOwnerOfWorkbasket(String workbasketId, Date lastModificationDate, String newOwnerId) throws BpmServiceException {
        // Replies with the updated workbasket, converted by the shared helper.
        return workbasketReturningWSCall(BpmServiceMapping.CHANGE_OWNER_OF_WORKBASKET, super.getSessionIdOrXML(), workbasketId, lastModificationDate, newOwnerId);
    }

    public Workbasket changeOwnerOfWorkbasket(Workbasket workbasket, User newOwner) throws BpmServiceException {
        // Null workbasket or owner values are sent as null through the session's BpmService.
        return getSession().getBpmService().changeOwnerOfWorkbasket(workbasket == null ? null : workbasket.getSednaId(), workbasket == null ? null : workbasket.getModificationDate(),
                newOwner == null ? null : newOwner.getSednaId());
    }

    @Cache(handler = Create.class)
    public ReceiverDefinition createReceiverDefinition(ReceiverDefinition receiverDefinition) throws BpmServiceException {
        // receiverDefinition must be a ReceiverDefinitionImpl. The cast is evaluated before the
        // helper runs, so a ClassCastException is not wrapped.
        return receiverDefinitionReturningWSCall(BpmServiceMapping.CREATE_RECEIVER_DEFINITION, super.getSessionIdOrXML(), receiverDefinition.getDTO(),
                ((ReceiverDefinitionImpl) receiverDefinition).getSecurityObjectTypeId());
    }

    @Cache(handler = Update.class)
    public ReceiverDefinition updateReceiverDefinition(ReceiverDefinition receiverDefinition) throws BpmServiceException {
        // Unlike create, only the DTO is sent, so no cast to the implementation is needed.
        return receiverDefinitionReturningWSCall(BpmServiceMapping.UPDATE_RECEIVER_DEFINITION, super.getSessionIdOrXML(), receiverDefinition.getDTO());
    }

    @Override
    public int deleteReceiverDefinitions(Iterable<String> receiverDefinitionIds) throws BpmServiceException {
        // Empty input returns 0 without a remote call. A null reply counts as 0.
        if (SERCollectionUtils.isEmpty(receiverDefinitionIds)) {
            return 0;
        }
        final ServiceMethod serviceMethod = BpmServiceMapping.DELETE_RECEIVER_DEFINITIONS;
        try {
            final Integer o = (Integer) getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), SERCollectionUtils.asCollection(receiverDefinitionIds));
            return o != null ? o : 0;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public int deleteReceiverDefinitions(ReceiverDefinition... receiverDefinitions) throws BpmServiceException {
        // Routed through the session's BpmService like the other varargs deletes.
        return getSession().getBpmService().deleteReceiverDefinitions(new IDs<ReceiverDefinition>(receiverDefinitions));
    }

    @Override
    public ReceiverDefinition findReceiverDefinition(String id) throws BpmServiceException {
        // A null reply yields null, because receiverDefinitionReturningWSCall checks for it.
        return receiverDefinitionReturningWSCall(BpmServiceMapping.FIND_RECEIVER_DEFINITION, super.getSessionIdOrXML(), id);
    }

    @Override
    public LastDeletionDateContainer<ReceiverDefinition> findNewerReceiverDefinitions(Date minModificationDate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_NEWER_RECEIVER_DEFINITIONS;
        try {
            final LastDeletionReceiverDefinitionData d = (LastDeletionReceiverDefinitionData) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(),
                    minModificationDate);
            // The receiver definitions and the last deletion date both come from one reply.
            return d == null ? null : new LastDeletionDateContainerImpl<ReceiverDefinition>(workflowConverter.convertReceiverDefinitions(d.getData()), d.getLastDeletionDate());
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    @Cache(handler = FindAll.class)
    public List<ReceiverDefinition> findAllReceiverDefinitions() throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_ALL_RECEIVER_DEFINITIONS;
        try {
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML());
            // The reply array is converted without a null check.
            return workflowConverter.convertReceiverDefinitions((ReceiverDefinitionData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    @Cache(handler = FindAllIds.class, type = ReceiverDefinition.class)
    public Set<String> findAllReceiverDefinitionIds() throws BpmServiceException {
        // The inherited id lookup with the receiver-definition-ids method.
        return findAllIdsByServiceMethod(BpmServiceMapping.FIND_ALL_RECEIVER_DEFINITION_IDS);
    }

    public ReceiverDefinition findReceiverDefinitionByNameAndNamespaceId(String name, String namespaceId) throws BpmServiceException {
        // Lookup by name and namespace id, with null for a missing definition.
        return receiverDefinitionReturningWSCall(BpmServiceMapping.FIND_RECEIVER_DEFINITION_BY_NAME_NAMESPACE, super.getSessionIdOrXML(), name, namespaceId);
    }

    @Override
    @Cache(handler = Update.class)
    public ReceiverDefinition changeOwnerOfReceiverDefinition(String receiverDefinitionId, Date lastModificationDate, String newOwnerId) throws BpmServiceException {
        // The arguments go in id, date, owner order.
        return receiverDefinitionReturningWSCall(BpmServiceMapping.CHANGE_OWNER_OF_RECEIVER_DEFINITION, super.getSessionIdOrXML(), receiverDefinitionId, lastModificationDate, newOwnerId);
    }

    public ReceiverDefinition changeOwnerOfReceiverDefinition(ReceiverDefinition receiverDefinition, User newOwner) throws BpmServiceException {
        // Null definition or owner values are sent as null through the session's BpmService.
        return getSession().getBpmService().changeOwnerOfReceiverDefinition(receiverDefinition == null ? null : receiverDefinition.getSednaId(),
                receiverDefinition == null ? null : receiverDefinition.getModificationDate(),
                newOwner == null ? null : newOwner.getSednaId());
    }

    @Cache(handler = Create.class)
    public DecisionDefinition createDecisionDefinition(DecisionDefinition decisionDefinition) throws BpmServiceException {
        // decisionDefinition must be a DecisionDefinitionImpl. The cast happens outside the
        // helper's try block.
        return decisionDefinitionReturningWSCall(BpmServiceMapping.CREATE_DECISION_DEFINITION, super.getSessionIdOrXML(), decisionDefinition.getDTO(),
                ((DecisionDefinitionImpl) decisionDefinition).getSecurityObjectTypeId());
    }

    @Cache(handler = Update.class)
    public DecisionDefinition updateDecisionDefinition(DecisionDefinition decisionDefinition) throws BpmServiceException {
        // Only the DTO is sent. The reply is wrapped in DecisionDefinitionImpl, or is null.
        return decisionDefinitionReturningWSCall(BpmServiceMapping.UPDATE_DECISION_DEFINITION, super.getSessionIdOrXML(), decisionDefinition.getDTO());
    }

    public DecisionDefinition findDecisionDefinitionByNameAndNamespaceId(String name, String namespaceId) throws BpmServiceException {
        // Name and namespace lookup, wrapped directly with the session.
        return decisionDefinitionReturningWSCall(BpmServiceMapping.FIND_DECISION_DEFINITION_BY_NAME_NAMESPACE, super.getSessionIdOrXML(), name, namespaceId);
    }

    @Override
    public DecisionDefinition findDecisionDefinition(String id) throws BpmServiceException {
        // Lookup by id. A null reply yields null.
        return decisionDefinitionReturningWSCall(BpmServiceMapping.FIND_DECISION_DEFINITION, super.getSessionIdOrXML(), id);
    }

    @Override
    @Cache(handler = FindAll.class)
    public List<DecisionDefinition> findAllDecisionDefinitions() throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_ALL_DECISION_DEFINITIONS;
        try {
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML());
            // Unlike the single helpers, the list is converted by workflowConverter.
            return workflowConverter.convertDecisionDefinitions((DecisionDefinitionData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    @Cache(handler = FindAllIds.class, type = DecisionDefinition.class)
    public Set<String> findAllDecisionDefinitionIds() throws BpmServiceException {
        // The inherited id lookup with the decision-definition-ids method.
        return findAllIdsByServiceMethod(BpmServiceMapping.FIND_ALL_DECISION_DEFINITION_IDS);
    }

    @Override
    public int deleteDecisionDefinitions(Iterable<String> decisionDefinitionIds) throws BpmServiceException {
        // Empty input returns 0 without a remote call. A null reply counts as 0.
        if (SERCollectionUtils.isEmpty(decisionDefinitionIds)) {
            return 0;
        }
        final ServiceMethod serviceMethod = BpmServiceMapping.DELETE_DECISION_DEFINITIONS;
        try {
            final Integer o = (Integer) getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), SERCollectionUtils.asCollection(decisionDefinitionIds));
            return o != null ? o : 0;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public int deleteDecisionDefinitions(DecisionDefinition... decisionDefinitions) throws BpmServiceException {
        // Routed through the session's BpmService like the other varargs deletes.
        return getSession().getBpmService().deleteDecisionDefinitions(new IDs<DecisionDefinition>(decisionDefinitions));
    }

    @Override
    public LastDeletionDateContainer<DecisionDefinition> findNewerDecisionDefinitions(Date minModificationDate) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_NEWER_DECISION_DEFINITION;
        try {
            final LastDeletionDecisionDefinitionData d = (LastDeletionDecisionDefinitionData) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(),
                    minModificationDate);
            // The same last-deletion pairing as the other findNewer methods.
            return d == null ? null : new LastDeletionDateContainerImpl<DecisionDefinition>(workflowConverter.convertDecisionDefinitions(d.getData()), d.getLastDeletionDate());
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    @Override
    @Cache(handler = Update.class)
    public DecisionDefinition changeOwnerOfDecisionDefinition(String decisionDefinitionId, Date lastModificationDate, String newOwnerId) throws BpmServiceException {
        return decisionDefinitionReturningWSCall(BpmServiceMapping.CHANGE_OWNER_OF_DECISION_DEFINITION, super.getSessionIdOrXML(), decisionDefinitionId, newOwnerId, lastModificationDate);
    }

    public DecisionDefinition changeOwnerOfDecisionDefinition(DecisionDefinition decisionDefinition, User newOwner) throws BpmServiceException {
        // Null definition or owner values become null arguments through the session's BpmService.
        return getSession().getBpmService().changeOwnerOfDecisionDefinition(decisionDefinition == null ? null : decisionDefinition.getSednaId(),
                decisionDefinition == null ? null : decisionDefinition.getModificationDate(),
                newOwner == null ? null : newOwner.getSednaId());
    }

    public Set<String> resolveReceivers(Receivers receivers, String contextRepositoryId, String contextTaskId, boolean validOnly) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.RESOLVE_RECEIVERS;
        try {
            final Object o = getSession().getCommunicationHandler()
                    .invokeRemoteMethod(serviceMethod, getSessionIdOrXML(), receivers == null ? null : receivers.getDTO(), contextRepositoryId, contextTaskId, validOnly);
            // The reply list is turned into a set by the inherited convert. Null receivers are
            // sent as null.
            return convert((List<String>) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public Set<String> resolveReceivers(Receivers receivers, RuntimeTask contextTask, boolean validOnly) throws BpmServiceException {
        // A null context task sends null repository and task ids.
        return resolveReceivers(receivers, contextTask == null ? null : contextTask.getContentRepositoryId(), contextTask == null ? null : contextTask.getTaskId(), validOnly);
    }

    public List<ID> evaluateFunctions(String expression, Collection<ID> input, String contextRepositoryId) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.EVALUATE_FUNCTIONS;
        try {
            // Input IDs are sent as an IDData array. The raw Collection cast lets the converter
            // accept Collection<ID>.
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, getSessionIdOrXML(), expression,
                    workflowConverter.convertToDTOArray((Collection) input, IDData.class), contextRepositoryId);
            // The anonymous converter supplies an ArrayList as the target collection and IDImpl as
            // the element type.
            return new CollectionConverter<ID, IDData, List<ID>>(getSession()) {

                @Override
                protected List<ID> newCollection() {
                    return new ArrayList<ID>();
                }

                @Override
                protected ID newObject(IDData dto) {
                    // The session is read at conversion time for each element, the same as the
                    // additional-items converter.
                    return new IDImpl(BpmServiceImpl.this.getSession(), dto);
                }
            }.convert((IDData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    private BpmServiceConfiguration returnConfiguration(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final SEDNASessionBean session = getSession();
            // Shared by get and update. A reply of the wrong type fails in the cast and is
            // wrapped.
            final ServiceConfigurationData dto = (ServiceConfigurationData) session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            // A null configuration reply returns null.
            if (dto == null) {
                return null;
            }
            // The configuration is bound to the session read at the start of this helper.
            return new BpmServiceConfigurationImpl(session, dto);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public BpmServiceConfiguration getConfiguration() throws BpmServiceException {
        // Only the session id or XML is sent. A null reply yields null.
        return returnConfiguration(BpmServiceMapping.GET_CONFIGURATION, getSessionIdOrXML());
    }

    public BpmServiceConfiguration updateConfiguration(BpmServiceConfiguration configuration) throws BpmServiceException {
        try {
            // prepareSave runs before getDTO is read below. A storage failure is rethrown as
            // BpmServiceException carrying the cause's text, before any remote call and without
            // logging.
            configuration.prepareSave();
        } catch (ObjectStorageFailedException e) {
            throw new BpmServiceException(e.toString(), e);
        }
        // configuration is dereferenced both above and here, so a null argument throws
        // NullPointerException outside any try.
        return returnConfiguration(BpmServiceMapping.UPDATE_CONFIGURATION, getSessionIdOrXML(), configuration.getDTO());
    }

    /**
     * Groups type-level process rights by process type id. A null reply returns null, and an empty
     * array returns an empty map. Within each list the rights keep the order of the reply array.
     * Example: rights for types T1, T2, T1 in that order give {T1: [first, third], T2: [second]}.
     */
    private Map<String, Collection<ProcessRight>> typeLevelProcessRightsReturningWsCall(ServiceMethod serviceMethod, Object... parameters) throws BpmServiceException {
        try {
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, parameters);
            if (o == null) {
                return null;
            }
            final Map<String, Collection<ProcessRight>> m = new HashMap<String, Collection<ProcessRight>>();
            final SEDNASessionBean session = getSession();
            // The reply array is walked in order, which keeps each type's rights in reply order.
            for (TypeLevelProcessRightData dto : (TypeLevelProcessRightData[]) o) {
                Collection<ProcessRight> c = m.get(dto.getProcessTypeId());
                // The list for a type is created at its first occurrence. Later rights for the
                // same type are appended to it.
                if (c == null) {
                    m.put(dto.getProcessTypeId(), c = new ArrayList<ProcessRight>());
                }
                c.add(new ProcessRightImpl(session, dto));
            }
            return m;
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public Map<String, Collection<ProcessRight>> getEffectiveTypeLevelProcessRightsByIds(Iterable<String> processTypeIds) throws BpmServiceException {
        // The ids are first collected into a collection and then copied into a String array for
        // the remote call.
        return typeLevelProcessRightsReturningWsCall(BpmServiceMapping.GET_EFFECTIVE_TYPE_LEVEL_PROCESS_RIGHTS, getSessionIdOrXML(),
                SERCollectionUtils.toArray(SERCollectionUtils.asCollection(processTypeIds), String.class));
    }

    public Map<String, Collection<ProcessRight>> getAllEffectiveTypeLevelProcessRights() throws BpmServiceException {
        // Sends no id filter, so the server chooses which types to include. The grouping is the
        // same as for the id-based call.
        return typeLevelProcessRightsReturningWsCall(BpmServiceMapping.GET_ALL_EFFECTIVE_TYPE_LEVEL_PROCESS_RIGHTS, getSessionIdOrXML());
    }

    public Map<String, Collection<ProcessRight>> getEffectiveTypeLevelProcessRights(Iterable<ProcessType> processTypes) throws BpmServiceException {
        // Maps each process type to its id while the wrapper is iterated, so no intermediate id
        // list is built here.
        return getEffectiveTypeLevelProcessRightsByIds(new TypeChangingIterableWrapper<String, ProcessType>(processTypes) {
            @Override
            protected String next(ProcessType wrapped) {
                // Called once per element while the wrapper is iterated. The type's id is the key
                // the server groups by.
                return wrapped.getSednaId();
            }
        });
    }

    public Map<String, Collection<ProcessRight>> getEffectiveTypeLevelProcessRights(ProcessType... processTypes) throws BpmServiceException {
        // A null varargs array is passed on as null. Otherwise Arrays.asList wraps it.
        return getEffectiveTypeLevelProcessRights(processTypes == null ? null : Arrays.asList(processTypes));
    }

    /**
     * The task references are converted to versioned-reference DTOs before sending. A null reply
     * returns null rather than an empty collection.
     */
    public Collection<TaskRight> getEffectiveTaskRights(Collection<VersionedInformationObjectReference> taskReferences) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.GET_EFFECTIVE_TASK_RIGHTS;
        try {
            final SEDNASessionBean session = getSession();
            // The session's own getSessionIdOrXML is used here, while most methods call the
            // inherited one.
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, session.getSessionIdOrXML(),
                    SERCollectionUtils.toArray(relationshipConverter.convertToSetOfVersionedInformationObjectReference(taskReferences), VersionedInformationObjectReferenceData.class));
            if (o == null) {
                return null;
            }
            // Each TaskRight is built with the session captured at the start of the call.
            return new ListConverter<TaskRight, TaskRightData>(session) {
                @Override
                protected TaskRight newObject(TaskRightData dto) {
                    return new TaskRightImpl(session, dto);
                }
            }.convert((TaskRightData[]) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public Set<String> checkWriteAccessInProcessContext(String linkedObjectId, String linkedObjectRepositoryId, Set<String> processTypeIds, boolean checkIndividualProcessTypes)
            throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.CHECK_WRITE_ACCESS_IN_PROCESS_CONTEXT;
        try {
            // The reply is cast to Set<String>. Element types are not checked by the cast, only
            // where the elements are used.
            return (Set<String>) getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, getSessionIdOrXML(), linkedObjectId, linkedObjectRepositoryId, processTypeIds,
                    checkIndividualProcessTypes);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public Set<String> checkWriteAccessInProcessContext(InformationObjectBase linkedObject, Set<String> processTypeIds, boolean checkIndividualProcessTypes) throws BpmServiceException {
        // A null object sends null id and repository id. getId is used rather than getSednaId.
        return checkWriteAccessInProcessContext(linkedObject == null ? null : linkedObject.getId(), linkedObject == null ? null : linkedObject.getContentRepositoryId(), processTypeIds,
                checkIndividualProcessTypes);
    }

    /**
     * Returns the search result exactly as the server sends it. Unlike queryWorkbasket, there is
     * no time limit and no iterator over further blocks.
     */
    public SearchResult<ProcessInstance> findProcessInstancesByMainObject(String mainObjectId, QueryTrashBehaviour queryTrashBehaviour) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_PROCESS_INSTANCES_BY_MAINOBJECT;
        try {
            final Object o = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), mainObjectId,
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class, queryTrashBehaviour));
            // Only this first reply is converted. No iterator is built for later blocks.
            return workflowConverter.convertRuntimeTaskSearchResult((ProcessInstanceSearchResultData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public ProcessInstance updatePrimaryParentObject(String contentRepositoryId, String processId, String primaryParentObjectId) throws BpmServiceException {
        // The parent object id goes as a plain string after the repository and process ids.
        return processInstanceReturningWSCall(BpmServiceMapping.UPDATE_PRIMARY_PARENT_OBJECT, super.getSessionIdOrXML(), contentRepositoryId, processId, primaryParentObjectId);
    }

    public ProcessInstance updatePrimaryParentObject(ProcessInstance processInstance, String primaryParentObjectId) throws BpmServiceException {
        // A null instance sends null repository and process ids.
        return updatePrimaryParentObject(processInstance == null ? null : processInstance.getContentRepositoryId(), processInstance == null ? null : processInstance.getSednaId(), primaryParentObjectId);
    }

    public ProcessInstance changeProcessType(ProcessInstance processInstance, Receivers receiversForReadyTasks, boolean failOnReceiverEvaluationError) throws BpmServiceException {
        // The fourth argument is always true here and is not exposed to callers.
        return processInstanceReturningWSCall(BpmServiceMapping.CHANGE_PROCESS_TYPE, super.getSessionIdOrXML(), workflowConverter.convert(processInstance), receiversForReadyTasks == null ?
                null : receiversForReadyTasks.getDTO(), failOnReceiverEvaluationError, true);
    }

    public ProcessInstance restartProcessInstance(String repositoryId, String processInstanceId, Date processInstanceTechnicalModificationDate, Receivers receiversForRootTasks,
                                                       Receivers receiversForReadyTasks, boolean failOnReceiverEvaluationError) throws BpmServiceException {
        // Absent receivers are sent as null DTOs for both root tasks and ready tasks.
        return processInstanceReturningWSCall(BpmServiceMapping.RESTART_PROCESS_INSTANCE, super.getSessionIdOrXML(), repositoryId, processInstanceId, processInstanceTechnicalModificationDate,
                     receiversForRootTasks == null ? null : receiversForRootTasks.getDTO(), receiversForReadyTasks == null ? null : receiversForReadyTasks.getDTO(), failOnReceiverEvaluationError);
    }

    public ProcessInstance restartProcessInstance(ProcessInstance processInstance, Receivers receiversForRootTasks,
                                                       Receivers receiversForReadyTasks, boolean failOnReceiverEvaluationError) throws BpmServiceException {
        // A null instance sends null repository id, instance id and modification date.
        return restartProcessInstance(processInstance == null ? null : processInstance.getContentRepositoryId(),
                                           processInstance == null ? null : processInstance.getSednaId(),
                                           processInstance == null ? null : processInstance.getTechnicalModificationDate(),
                                           receiversForRootTasks,
                                           receiversForReadyTasks,
                                           failOnReceiverEvaluationError);
    }

    public ProcessInstance changeOwnerOfProcessInstance(String contentRepositoryId, String processInstanceId, Date technicalModificationDate, String newOwnerId) throws BpmServiceException {
        // The technical modification date, not the business one, accompanies the owner change.
        return processInstanceReturningWSCall(BpmServiceMapping.CHANGE_OWNER_OF_PROCESS_INSTANCE, super.getSessionIdOrXML(), contentRepositoryId, processInstanceId, technicalModificationDate, newOwnerId);
    }

    public ProcessInstance changeOwnerOfProcessInstance(ProcessInstance processInstance, User newOwner) throws BpmServiceException {
        // Null instance or owner values are sent as null.
        return changeOwnerOfProcessInstance(processInstance == null ? null : processInstance.getContentRepositoryId(), processInstance == null ? null : processInstance.getSednaId(),
                                                     processInstance == null ? null : processInstance.getTechnicalModificationDate(), newOwner == null ? null : newOwner.getSednaId());
    }

    public ProcessInstance findRuntimeProcessModel(String contentRepositoryId, String processInstanceId, int taskNumber) throws BpmServiceException {
        // Fetches the runtime model for one task number of the instance.
        return processInstanceReturningWSCall(BpmServiceMapping.FIND_RUNTIME_PROCESS_MODEL, super.getSessionIdOrXML(), contentRepositoryId, processInstanceId, taskNumber);
    }

    public ProcessInstance findAllRuntimeProcessModels(String contentRepositoryId, String processInstanceId, long referencingTaskNumericId) throws BpmServiceException {
        // The plural variant is keyed by the referencing task's numeric id instead of a task
        // number.
        return processInstanceReturningWSCall(BpmServiceMapping.FIND_ALL_RUNTIME_PROCESS_MODELS, super.getSessionIdOrXML(), contentRepositoryId, processInstanceId, referencingTaskNumericId);
    }

    public ProcessInstance createProcessRelationship(Relationship relationship) throws BpmServiceException {
        // A null relationship is sent as null and is not rejected here.
        return processInstanceReturningWSCall(BpmServiceMapping.CREATE_PROCESS_RELATIONSHIP, super.getSessionIdOrXML(), relationship != null ? relationship.getDTO() : null);
    }

    public ProcessInstance updateProcessRelationship(Relationship relationship) throws BpmServiceException {
        // Same null handling as create: a null relationship is sent as a null DTO.
        return processInstanceReturningWSCall(BpmServiceMapping.UPDATE_PROCESS_RELATIONSHIP, super.getSessionIdOrXML(), relationship != null ? relationship.getDTO() : null);
    }

    public ProcessInstance deleteProcessRelationship(Relationship relationship) throws BpmServiceException {
        // Deletion replies with the updated process instance, like create and update.
        return processInstanceReturningWSCall(BpmServiceMapping.DELETE_PROCESS_RELATIONSHIP, super.getSessionIdOrXML(), relationship != null ? relationship.getDTO() : null);
    }

    public ProcessInstance establishAutomaticLink(String contentRepositoryId, String processInstanceId) throws BpmServiceException {
        // Only the repository and instance ids are sent. The reply is the instance.
        return processInstanceReturningWSCall(BpmServiceMapping.ESTABLISH_AUTOMATIC_LINK, super.getSessionIdOrXML(), contentRepositoryId, processInstanceId);
    }

    public ProcessInstance establishAutomaticLink(ProcessInstance processInstance) throws BpmServiceException {
        // This wrapper passes getId, while most instance wrappers pass getSednaId.
        return establishAutomaticLink(processInstance == null ? null : processInstance.getContentRepositoryId(), processInstance == null ? null : processInstance.getId());
    }

    public List<BPMN2Job> findBPMN2Jobs(BPMN2JobQueryTerms bpmn2JobQueryTerms) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_BPMN2_JOBS;
        try {
            final SEDNASessionBean session = getSession();
            // Null query terms are sent as a null DTO.
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), bpmn2JobQueryTerms != null ? bpmn2JobQueryTerms.getDTO() : null);
            // The unchecked List cast checks no element types, so a wrong element type would show
            // up in the converter.
            return workflowConverter.convert((List<BPMN2JobData>) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public long countBPMN2Jobs(BPMN2JobQueryTerms bpmn2JobQueryTerms) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.COUNT_BPMN2_JOBS;
        try {
            final SEDNASessionBean session = getSession();
            // Going through Number accepts any numeric reply type. A null reply fails on longValue
            // and is rethrown as BpmServiceException.
            return ((Number) session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), bpmn2JobQueryTerms != null ? bpmn2JobQueryTerms.getDTO() : null)).longValue();
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public BPMN2Job findBPMN2Job(String bpmn2JobId) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.FIND_BPMN2_JOB_BY_ID;
        try {
            final SEDNASessionBean session = getSession();
            final Object o = session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), bpmn2JobId);
            // Converted without a null check.
            return workflowConverter.convert((BPMN2JobData) o);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public void restartAllFailedBPMN2Jobs() throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.RESTART_ALL_FAILED_BPMN2_JOBS;
        try {
            final SEDNASessionBean session = getSession();
            // The reply is not used. Only failures are reported, as BpmServiceException.
            session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML());
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }

    public void restartFailedBPMN2Jobs(Collection<String> jobIds) throws BpmServiceException {
        final ServiceMethod serviceMethod = BpmServiceMapping.RESTART_FAILED_BPMN2JOBS;
        try {
            final SEDNASessionBean session = getSession();
            // jobIds is sent as given, without an empty check.
            session.getCommunicationHandler().invokeRemoteMethod(serviceMethod, super.getSessionIdOrXML(), jobIds);
        } catch (Exception e) {
            throw logAndCreateServiceException(e, " -> %s(...)", serviceMethod);
        }
    }
}
