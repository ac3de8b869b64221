package com.sytavia.sedna.client.model;

/**
 * The different types of server entities which are mapped at client-side to represent data which can be transported
 * between systems using the concept of a {@link TransportMapResource}
 */
public enum TransportSelectionElementType {

	/**
	 * Defines the transportable servers entity type "Namespace".
	 */
	Namespace,

	/**
	 * Defines the transportable servers entity type "MimeType".
	 */
	MimeType,

	/**
	 * Defines the transportable servers entity type "AttributeDefinition".
	 */
	AttributeDefinition,

	/**
	 * Defines the transportable servers entity type "DocumentType".
	 */
	DocumentType,

	/**
	 * Defines the transportable servers entity type "Applicationmetadata".
	 */
	Applicationmetadata,

	/**
	 * Defines the transportable servers entity type "CompoundEntityType".
	 */
	CompoundEntityType,

	/**
	 * Defines the transportable servers entity type "CompoundStructureDefinition".
	 */
	CompoundStructureDefinition,

	/**
	 * Defines the transportable servers entity type "AttributeProfile".
	 */
	AttributeProfile,

	/**
	 * Defines the transportable servers entity type "User".
	 */
	User,

	/**
	 * Defines the transportable servers entity type "Group".
	 */
	Group,

	/**
	 * Defines the transportable servers entity type "Role".
	 */
	Role,

	/**
	 * Defines the transportable servers entity type "RetentionRule".
	 */
	RetentionRule,

	/**
	 * Defines the transportable servers entity type "UserStandardProperties".
	 */
	UserStandardProperties,

	/**
	 * Defines the transportable servers entity type "Rights".
	 * 
	 * @deprecated
	 */
	@Deprecated
	Rights,

	/**
	 * Defines the transportable servers entity type "Acl".
	 */
	Acl,

	/**
	 * Defines the transportable servers entity type "AuditOperationType".
	 */
	AuditOperationType,

	/**
	 * Defines the transportable servers entity type "AuditCategory".
	 */
	AuditCategory,

	/**
	 * Defines the transportable servers entity type "AgentDefinition".
	 */
	AgentDefinition,

	/**
	 * Defines the transportable servers entity type "AgentTrigger".
	 */
	AgentTrigger,

	/**
	 * Defines the transportable servers entity type "AgentServer".
	 */
	AgentServer,

	/**
	 * Defines the transportable servers entity type "ContentRepository".
	 */
	ContentRepository,

	/**
	 * Defines the transportable servers entity type "StorageSystem".
	 */
	StorageSystem,

	/**
	 * Defines the transportable servers entity type "FulltextServer".
	 */
	FulltextServer,

	/**
	 * Defines the transportable servers entity type "DataStore".
	 */
	DataStore,

	/**
	 * Defines the transportable servers entity type "ReplicationPolicy".
	 */
	ReplicationPolicy,

	/**
	 * Defines the transportable servers entity type "ReplicationRule".
	 */
	ReplicationRule,

	/**
	 * Defines the transportable servers entity type "StorageProfile".
	 */
	StorageProfile,

	/**
	 * Defines the transportable servers entity type "RetrievalProfile".
	 */
	RetrievalProfile,

	/**
	 * Defines the transportable servers entity type "InformationObjectType".
	 */
	InformationObjectType,

	/**
	 * Defines the transportable servers entity type "VelocityTemplate".
	 */
	VelocityTemplate,

	/**
	 * Defines the transportable servers entity type "Subscription".
	 */
	Subscription,

	/**
	 * Defines the transportable servers entity type "NotificationServiceConfiguration".
	 */
	NotificationServiceConfiguration,

	/**
	 * Defines the transportable servers entity type "SecurityObjectType".
	 */
	SecurityObjectType,

	/**
	 * Defines the transportable servers entity type "Permission".
	 */
	Permission,

	/**
	 * Defines the transportable servers entity type "ProcessType".
	 */
	ProcessType,

	/**
	 * Defines the transportable servers entity type "ProcessDefinition".
	 */
	ProcessDefinition,

	/**
	 * Defines the transportable servers entity type "ReceiverDefinition".
	 */
	ReceiverDefinition,

	/**
	 * Defines the transportable servers entity type "DecisionDefinition".
	 */
	DecisionDefinition,

	/**
	 * Defines the transportable servers entity type "WorkflowRuntimeRepository".
	 */
	WorkflowRuntimeRepository,

	/**
	 * Defines the transportable servers entity type "Workbasket".
	 */
	Workbasket,

	/**
	 * Defines the transportable servers entity type "ReportingQuery".
	 */
	ReportingQuery,

	/**
	 * Defines the transportable servers entity type "FilterRuleType".
	 */
	FilterRuleType,

	/**
	 * Defines the transportable servers entity type "FilterRule".
	 */
	FilterRule,

	/**
	 * Defines the transportable servers entity type "ProcessTemplate".
	 */
	ProcessTemplate,

	/**
	 * Defines the transportable servers entity type "TimeSlice".
	 */
	TimeSlice,

	/**
	 * Defines the transportable servers entity type "DMNDefinition".
	 */
	DMNDefinition,

	/**
	 * Defines the transportable servers entity type "ExternalDataProvider".
	 */
	ExternalDataProvider,

	/**
	 * Defines the transportable servers entity type "ExternalDataProviderView".
	 */
	ExternalDataProviderView,

	/**
	 * Defines the transportable servers entity type "ExternalContentRepository".
	 */
	ExternalContentRepository,

	/**
	 * Defines the transportable servers entity type "EdpInformationObjectType"
	 */
	EdpInformationObjectType,

	/**
	 * Defines the transportable servers entity type "FolderNode"
	 */
	FolderNode,

	/**
	 * Defines the transportable servers entity type "ExtensionModule"
	 */
	ExtensionModule;
}
