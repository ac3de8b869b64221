package com.sytavia.sedna.base;

/**
 * <p>
 * Interface containing names of JNDI resources.
 * </p>
 *
 */
public interface JndiNames {

    /**
     * Fields of an interface are implicitly public static final. Because these are constant
     * expressions, their values are inlined into every class that uses them. Changing a value
     * therefore takes effect only after those classes are recompiled. The SERVICE_* names are
     * built as SERVICE_PREFIX plus a bean name. Combined with PREFIX, SERVICE_ADMINISTRATION
     * becomes "java:comp/env/ejb/AdministrationService". Editing SERVICE_PREFIX changes every name
     * derived from it at once. A lookup finds only what was bound under exactly the resulting
     * string.
     */
    String JAVAX_TRANSACTION_PREFIX   = "javax/transaction/";
    /**
     * UserTransaction resource for WebSphere server.
     */
    String JAVAX_TRANSACTION_WEBSPHERE    = "java:comp/UserTransaction";
    /**
     * UserTransaction resource for Jboss server.
     */
    String JAVAX_TRANSACTION_JBOSS_7      = "java:jboss/UserTransaction";
    /**
     * The session context is declared in each bean to get the EJBContext.
     *
     * @see javax.ejb.EJBContext
     * @see javax.ejb.SessionContext
     */
    String SESSION_CONTEXT                = "java:comp/EJBContext";
    /**
     * The jndi prefix which is dynamically compiled from the jndi name of a Bean.
     */
    String PREFIX                         = "java:comp/env/";
    /**
     * The jndi names of the beans for the different services. Bean access
     * shall always be done through the JNDI localized reference.
     */
    String SERVICE_PREFIX                 = "ejb/";

    /**
     * @see SedexAdministrationServiceBean
     */
    String SERVICE_ADMINISTRATION = SERVICE_PREFIX + "AdministrationService";
    /**
     * @see com.sytavia.sedna.services.application.ApplicationMetaDataServiceBean
     */
    String SERVICE_APPLICATION_META_DATA = SERVICE_PREFIX + "ApplicationMetaDataService";

    /**
     * @see com.sytavia.sedna.services.application.ApplicationMetaDataServiceManagementBean
     */
    String SERVICE_APPLICATION_META_DATA_MANAGEMENT = SERVICE_PREFIX + "ApplicationMetaDataServiceManagement";
    /**
     * @see com.sytavia.sedna.services.application.ApplicationMetaDataCache
     */
    String SERVICE_APPLICATION_META_DATA_CACHE      = SERVICE_PREFIX + "ApplicationMetaDataCache";
    /**
     * @see com.sytavia.sedna.services.application.ApplicationMetaDataFacadeBean
     */
    String SERVICE_APPLICATION_META_DATA_FACADE     = SERVICE_PREFIX + "ApplicationMetaDataFacade";
    /**
     * @see com.sytavia.sedna.services.audittrail.AuditTrailServiceBean
     */
    String SERVICE_AUDITTRAIL                       = SERVICE_PREFIX + "AuditTrailService";
    /**
     * @see com.sytavia.sedna.services.audittrail.AuditTrailServiceManagementBean
     */
    String SERVICE_AUDITTRAIL_MANAGEMENT            = SERVICE_PREFIX + "AuditTrailServiceManagement";
    /**
     * @see com.sytavia.sedna.services.configuration.ConfigurationServiceBean
     */
    String SERVICE_CONFIGURATION                    = SERVICE_PREFIX + "ConfigurationService";
    /**
     * @see com.sytavia.sedna.services.document.DocumentServiceBean
     */
    String SERVICE_DOCUMENT                = SERVICE_PREFIX + "DocumentService";
    /**
     * @see DocumentServiceManagementBean
     */
    String SERVICE_DOCUMENT_MANAGEMENT     = SERVICE_PREFIX + "DocumentServiceManagement";
    /**
     * @see com.sytavia.sedna.services.event.EventServiceBean
     */
    String SERVICE_EVENT                   = SERVICE_PREFIX + "EventService";
    /**
     * @see com.sytavia.sedna.services.fulltext.FullTextServiceBean
     */
    String SERVICE_FULLTEXT                = SERVICE_PREFIX + "FullTextService";
    /**
     * @see FullTextServiceManagementBean
     */
    String SERVICE_FULLTEXT_MANAGEMENT     = SERVICE_PREFIX + "FullTextServiceManagement";

    /**
     * Resolves to "ejb/FullTextServiceSynchronizer", or
     * "java:comp/env/ejb/FullTextServiceSynchronizer" with PREFIX in front.
     */
    String SERVICE_FULLTEXT_SYNCHRONIZER     = SERVICE_PREFIX + "FullTextServiceSynchronizer";
    /**
     * @see com.sytavia.sedna.services.init.InitServiceBean
     */
    String SERVICE_INIT                       = SERVICE_PREFIX + "InitService";
    /**
     * @see InstanceServiceBean
     */
    String SERVICE_INSTANCE                = SERVICE_PREFIX + "InstanceService";
    /**
     * @see InstanceServiceManagementBean
     */
    String SERVICE_INSTANCE_MANAGEMENT    = SERVICE_PREFIX + "InstanceServiceManagement";
    /**
     * @see com.sytavia.sedna.services.license.LicenseServiceBean
     */
    String SERVICE_LICENSE                 = SERVICE_PREFIX + "LicenseService";
    /**
     * @see com.sytavia.sedna.services.locking.LockServiceBean
     */
    String SERVICE_LOCKING                 = SERVICE_PREFIX + "LockService";
    /**
     * @see com.sytavia.sedna.services.orga.OrgaServiceBean
     */
    String SERVICE_ORGA                    = SERVICE_PREFIX + "OrgaService";
    /**
     * @see com.sytavia.sedna.services.orga.OrgaServiceManagementBean
     */
    String SERVICE_ORGA_MANAGEMENT         = SERVICE_PREFIX + "OrgaServiceManagement";
    /**
     * @see com.sytavia.sedna.services.orga.OrgaServiceBMTBean
     */
    String SERVICE_ORGA_BMT                = SERVICE_PREFIX + "OrgaServiceBMT";

    /**
     * @see com.sytavia.sedna.services.orga.OrgaElementInfoCache
     */
    String SERVICE_ORGA_ELEMENT_INFO_CACHE                = SERVICE_PREFIX + "OrgaElementInfoCache";
    /**
     * @see com.sytavia.sedna.services.replication.ReplicationServiceBean
     */
    String SERVICE_REPLICATION             = SERVICE_PREFIX + "ReplicationService";
    /**
     * @see ReplicationExecutionServiceBean
     */
    String SERVICE_REPLICATION_EXECUTION   = SERVICE_PREFIX + "ReplicationExecutionService";
    /**
     * @see ReplicationServiceManagementBean
     */
    String SERVICE_REPLICATION_MANAGEMENT  = SERVICE_PREFIX + "ReplicationServiceManagement";
    /**
     * @see SchemaServiceBean
     */
    String SERVICE_SCHEMA                  = SERVICE_PREFIX + "SchemaService";
    /**
     * @see SchemaServiceInitializerBean
     */
    String SERVICE_SCHEMA_INIT             = SERVICE_PREFIX + "SchemaServiceInitializer";
    /**
     * @see SchemaServiceManagementBean
     */
    String SERVICE_SCHEMA_MANAGEMENT       = SERVICE_PREFIX + "SchemaServiceManagement";

    /**
     * @see AttributeTypeCache
     */
    String SERVICE_ATTRIBUTE_TYPE_CACHE     = SERVICE_PREFIX + "AttributeTypeCache";
    /**
     * @see SecurityServiceBean
     */
    String SERVICE_SECURITY                = SERVICE_PREFIX + "SecurityService";
    /**
     * @see SecurityServiceManagementBean
     */
    String SERVICE_SECURITY_MANAGEMENT     = SERVICE_PREFIX + "SecurityServiceManagement";
    /**
     * @see com.sytavia.sedna.services.security.SecurityServiceInitializerBean
     */
    String SERVICE_SECURITY_INIT           = SERVICE_PREFIX + "SecurityServiceInitializer";
    /**
     * @see SecurityServiceBMTBean
     */
    String SERVICE_SECURITY_BMT            = SERVICE_PREFIX + "SecurityServiceBMT";
    /**
     * @see SessionServiceBean
     */
    String SERVICE_SESSION                 = SERVICE_PREFIX + "SessionService";
    /**
     * @see CustomerSystemEventServiceBean
     */
    String SERVICE_CUSTOMER_SYSTEM_EVENT   = SERVICE_PREFIX + "CustomerSystemEventService";
    /**
     * @see CustomerSystemEventServiceManagementBean
     */
    String SERVICE_CUSTOMER_SYSTEM_EVENT_MANAGEMENT = SERVICE_PREFIX + "CustomerSystemEventServiceManagement";

    /**
     * @see SessionServiceBMTBean
     */
    String SERVICE_SESSION_BMT             = SERVICE_PREFIX + "SessionServiceBMT";
    /**
     * @see SystemEventServiceBean
     */
    String SERVICE_SYSTEM_EVENT            = SERVICE_PREFIX + "SystemEventService";
    /**
     * @see SystemEventServiceManagementBean
     */
    String SERVICE_SYSTEM_EVENT_MANAGEMENT = SERVICE_PREFIX + "SystemEventServiceManagement";
    /**
     * @see com.sytavia.sedna.services.scheduling.SchedulingServiceBean
     */
    String SERVICE_SCHEDULING              = SERVICE_PREFIX + "SchedulingService";
    /**
     * @see com.sytavia.sedna.services.scheduling.SchedulingServiceManagementBean
     */
    String SERVICE_SCHEDULING_MANAGEMENT   = SERVICE_PREFIX + "SchedulingServiceManagement";
    /**
     * @see com.sytavia.sedna.services.transport.TransportServiceBean
     */
    String SERVICE_TRANSPORT               = SERVICE_PREFIX + "TransportService";
    /**
     * The JNDI name of the UserTransaction object, even though the EJBContext allows
     * for obtaining the UserTransaction and saves the cost of a JNDI lookup, this will
     * deprive the jndi-objects from caching resources of the AppServer.
     */
    String USER_TRANSACTION                = "UserTransaction";
    /**
     * @see com.sytavia.sedna.services.relationship.RelationshipServiceBean
     */
    String SERVICE_RELATIONSHIP            = SERVICE_PREFIX + "RelationshipService";
    /**
     * @see com.sytavia.sedna.services.relationship.RelationshipServiceManagementBean
     */
    String SERVICE_RELATIONSHIP_MANAGEMENT = SERVICE_PREFIX + "RelationshipServiceManagement";
    /**
     * @see com.sytavia.sedna.services.relationship.RelationshipServiceTimerBean
     */
    String SERVICE_RELATIONSHIP_TIMER = SERVICE_PREFIX + "RelationshipServiceTimer";
    /**
     * @see ClassificationSchemeInfoCache
     */
    String SERVICE_CLASSIFICATION_SCHEME_INFO_CACHE = SERVICE_PREFIX + "ClassificationSchemeInfoCache";

    /**
     * @see com.sytavia.sedna.services.record.RecordServiceBean
     */
    String SERVICE_RECORD                          = SERVICE_PREFIX + "RecordService";
    /**
     * @see com.sytavia.sedna.services.record.RecordServiceManagementBean
     */
    String SERVICE_RECORD_MANAGEMENT               = SERVICE_PREFIX + "RecordServiceManagement";
    /**
     * @see SearchServiceBean
     */
    String SERVICE_SEARCH = SERVICE_PREFIX + "SearchService";

    /**
     * @see com.sytavia.sedna.services.retention.RetentionServiceBean
     */
    String SERVICE_RETENTION                       = SERVICE_PREFIX + "RetentionService";
    /**
     * @see com.sytavia.sedna.services.retention.RetentionServiceManagementBean
     */
    String SERVICE_RETENTION_MANAGEMENT            = SERVICE_PREFIX + "RetentionServiceManagement";
    /**
     * @see com.sytavia.sedna.services.agent.AgentExecutionServiceBean
     */
    String SERVICE_AGENT                           = SERVICE_PREFIX + "AgentExecutionService";
    /**
     * @see com.sytavia.sedna.services.agent.AgentExecutionServiceManagementBean
     */
    String SERVICE_AGENT_MANAGEMENT                = SERVICE_PREFIX + "AgentExecutionServiceManagement";

    /**
     * @see com.sytavia.sedna.services.agent.AgentExecutionServiceTimerBean
     */
    String SERVICE_AGENT_TIMER = SERVICE_PREFIX + "AgentExecutionServiceTimer";

    /**
     * @see com.sytavia.sedna.services.counter.CounterServiceBean
     */
    String SERVICE_COUNTER                         = SERVICE_PREFIX + "CounterService";

    /**
     * The bound name ends in "CounterServiceCustomerControl". Lookups depend only on the string
     * value, so the constant may be renamed freely, but the value must not change.
     */
    String SERVICE_COUNTER_INIT = SERVICE_PREFIX + "CounterServiceCustomerControl";

    /**
     * @see com.sytavia.sedna.services.dmn.DMNServiceBean
     */
    String SERVICE_DMN = SERVICE_PREFIX + "DMNService";

    /**
     * @see NotificationServiceBean
     */
    String SERVICE_NOTIFICATION            = SERVICE_PREFIX + "NotificationService";

    /**
     * @see NotificationServiceManagementBean
     */
    String SERVICE_NOTIFICATION_MANAGEMENT = SERVICE_PREFIX + "NotificationServiceManagement";

    /**
     * @see NotificationServiceTimerBean
     */
    String SERVICE_NOTIFICATION_TIMER = SERVICE_PREFIX + "NotificationServiceTimer";

    /**
     * @see com.sytavia.sedna.services.bpm.BpmServiceBean
     */
    String SERVICE_BPM                              = SERVICE_PREFIX + "BpmService";
    /**
     * @see com.sytavia.sedna.services.bpm.WorkflowServiceTimerBean
     */
    String SERVICE_WORKFLOW_TIMER                   = SERVICE_PREFIX + "WorkflowServiceTimer";
    /**
     * @see com.sytavia.sedna.services.scheduling.TimerServiceBean
     */
    String SERVICE_TIMER                            = SERVICE_PREFIX + "TimerService";
    /**
     * @see com.sytavia.sedna.services.bpm.WorkbasketIdMap
     */
    String SERVICE_WORKBASKET_ID_MAP                = SERVICE_PREFIX + "WorkbasketIdMap";


    /**
     * Resolves to "ejb/DecisionDefinitionIdMap", or "java:comp/env/ejb/DecisionDefinitionIdMap"
     * with PREFIX in front.
     */
    String SERVICE_DECISION_DEFINITION_ID_MAP =  SERVICE_PREFIX + "DecisionDefinitionIdMap";
    /**
     * @see com.sytavia.sedna.services.bpm.ProcessDefinitionCache
     */
    String SERVICE_PROCESS_DEFINITION_CACHE = SERVICE_PREFIX + "ProcessDefinitionCache";
    /**
     * @see com.sytavia.sedna.services.bpm.WorkbasketCache
     */
    String SERVICE_WORKBASKET_CACHE                  = SERVICE_PREFIX + "WorkbasketCache";
    /**
     * @see OEWorkbasketAssociationCache
     */
    String SERVICE_OE_WORKBASKET_ASSOCIATION_CACHE   = SERVICE_PREFIX + "OEWorkbasketAssociationCache";
    /**
     * @see WorkbasketRepositoryAssignmentCache
     */
    String SERVICE_WORKBASKET_REPOSITORY_ASSIGNMENT_CACHE   = SERVICE_PREFIX + "WorkbasketRepositoryAssignmentCache";
    /**
     * @see com.sytavia.sedna.services.bpm.cache.TypeLevelProcessRightsCache
     */
    String SERVICE_TYPE_LEVEL_PROCESS_RIGHTS_CACHE   = SERVICE_PREFIX + "WorkflowTypeLevelProcessRightsCache";
    /**
     * @see com.sytavia.sedna.services.bpm.config.WorkflowServiceConfigurationCache
     */
    String SERVICE_BPM_CONFIGURATION_CACHE          = SERVICE_PREFIX + "WorkflowServiceConfigurationCache";
    /**
     * @see com.sytavia.sedna.services.reporting.ReportingServiceBean
     */
    String SERVICE_REPORTING                        = SERVICE_PREFIX + "ReportingService";
    /**
     * @see com.sytavia.sedna.services.reporting.ReportingServiceManagementBean
     */
    String SERVICE_REPORTING_MANAGEMENT             = SERVICE_PREFIX + "ReportingServiceManagement";
    /**
     * @see com.sytavia.sedna.services.reporting.execution.ReportingExecutionTimer
     */
    String SERVICE_REPORTING_EXECUTION_TIMER        = SERVICE_PREFIX + "ReportingExecutionTimer";
    /**
     * @see com.sytavia.sedna.services.reporting.execution.ReportingCleanupTimer
     */
    String SERVICE_REPORTING_CLEANUP_TIMER          = SERVICE_PREFIX + "ReportingCleanupTimer";
    /**
     * @see com.sytavia.sedna.services.reporting.query.QueryProcessor
     */
    String REPORTING_QUERY_PROCESSOR                = SERVICE_PREFIX + "QueryProcessor";
    /**
     * @see com.sytavia.sedna.services.reporting.statement.StatementProcessor
     */
    String REPORTING_STATEMENT_PROCESSOR            = SERVICE_PREFIX + "StatementProcessor";
    /**
     * @see JmxRmiServiceBean
     */
    String SERVICE_JMX_RMI                 = SERVICE_PREFIX + "JmxRmi";
    /**
     * @see com.sytavia.sedna.services.cache.CacheRefresherBean
     */
    String SERVICE_CACHE_REFRESHER         = SERVICE_PREFIX + "CacheRefresh";
    /**
     * @see com.sytavia.sedna.services.federation.FederationServiceBean
     */
    String SERVICE_FEDERATION             = "FederationService";

    /**
     * This name carries SERVICE_PREFIX, giving "ejb/FederationCache". SERVICE_FEDERATION above
     * does not, so PREFIX + SERVICE_FEDERATION is "java:comp/env/FederationService". Each must be
     * looked up under its own exact form.
     */
    String SERVICE_FEDERATION_CACHE       = SERVICE_PREFIX + "FederationCache";

    /**
     * @see com.sytavia.sedna.services.ml.MLServiceBean
     */
    String SERVICE_ML             = SERVICE_PREFIX + "MLService";

    /**
     * @see com.sytavia.sedna.services.ml.MLServiceManagementBean
     */
    String SERVICE_ML_MANAGEMENT  = SERVICE_PREFIX + "MLServiceManagement";

    /**
     * jndi name of the ElasticSearch interface for system events
     */
    String SYSTEM_EVENT_ELASTIC_INTERFACE = SERVICE_PREFIX + "ElasticInterface";
    /**
     * jndi name of the KPI Registry interface for system events
     */
    String SYSTEM_EVENT_KPI_REGISTRY = SERVICE_PREFIX + "KPIRegistryInterface";

    /**
     * jndi name of the spam filter for system events
     */
    String SYSTEM_EVENT_SPAM_FILTER = SERVICE_PREFIX + "SystemEventSpamFilter";
}
