/*
 * Object kinds of the public transport API.
 */
package com.sytavia.sedna.base.transport;

/**
 * Public API
 */
public enum ObjectType
{
    Namespace,
    MimeType,
    AttributeDefinition,
    DocumentType,
    Applicationmetadata,
    CompoundEntityType,
    CompoundStructureDefinition,
    AttributeProfile,
    // [user management] keep consistent with com.sytavia.sedna.base.usermgmt.ObjectType

    User,
    /**
     * Group and Role are in the user management block that the comment above says must stay
     * consistent with another ObjectType.
     */
    Group,
    Role,
	RetentionRule,
	UserStandardProperties,
    /**
     * Deprecated. Use Permission instead.
     */
    @Deprecated
    Rights,

    /**
     * Removing a constant, including the deprecated Rights, shifts the ordinal of every later one
     * and breaks valueOf for its name.
     */
    Acl,
    AuditOperationType,
    AuditCategory,
    AgentDefinition,
    AgentTrigger,
    AgentServer,
    ContentRepository,
    StorageSystem,
    FulltextServer,
    DataStore,
    ReplicationPolicy,
    ReplicationRule,
    StorageProfile,
    RetrievalProfile,
    InformationObjectType,
    VelocityTemplate,
    Subscription,
    NotificationServiceConfiguration,
    SecurityObjectType,
    Permission,
    ProcessType,
    ProcessDefinition,
    ReceiverDefinition,
    DecisionDefinition,
    WorkflowRuntimeRepository,
	Workbasket, 
	ReportingQuery,
	FilterRuleType,
	FilterRule,
	ProcessTemplate,
	TimeSlice,
	DMNDefinition,
	ExternalDataProvider,
	ExternalDataProviderView,
	ExternalContentRepository,
	EdpInformationObjectType,
	FolderNode,
    /**
     * New constants go before the semicolon; adding them at the end keeps earlier ordinals
     * unchanged.
     */
    ExtensionModule;
}
