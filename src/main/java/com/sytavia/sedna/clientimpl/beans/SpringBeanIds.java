/*
 * Defines the string ids under which beans are named in the Spring application context the client
 * implementation builds. The ids are grouped by comments into required dependencies, internal
 * helpers, factories, validators, two tasks, and a system event incident validator. Each constant
 * is implicitly public, static and final because it sits in an interface, so it is fixed and needs
 * no instance. Fetching a bean by one of these ids works only while the string matches the bean
 * name declared in the context, so any rename must change both sides.
 */
package com.sytavia.sedna.clientimpl.beans;

/**
 * This interface specifies the bean ids of the beans contained in the spring
 * context used by the client implementation.
 */
public interface SpringBeanIds {

    /*
     * Required dependencies.
     */

    public static final String SEDNASESSION = "sednaSession";

    /**
     * Kept as an id separate from SEDNASESSION; the two strings must stay different, because two
     * beans registered under one name would clash in the same context.
     */
    public static final String DUMMY_SEDNASESSION = "dummySednaSession";

    /**
     * The cache manager and cache service have separate ids, so each can be looked up and replaced
     * on its own.
     */
    public static final String CACHE_MANAGER = "cacheManager";

    public static final String CACHE_SERVICE = "cacheService";

    /**
     * Filed under required dependencies, so a context without a bean of this name lacks one of the
     * beans this group marks as required.
     */
    public static final String SEDNA_STORAGE_SYSTEM_CLIENT = "sednaStorageSystemClient";

    /*
     * Internal helpers
     */

    public static final String SCHEMACONVERTER = "schemaConverter";

    /*
     * Factories
     */

    public static final String AUDITTRAILFACTORY = "auditTrailFactory";

    /**
     * Each factory id is the constant name in camel case followed by "Factory"; for example
     * DOCUMENTFACTORY maps to "documentFactory".
     */
    public static final String DOCUMENTFACTORY = "documentFactory";

    public static final String ORGAFACTORY = "orgaFactory";

    public static final String RELATIONSHIPFACTORY = "relationshipFactory";

    public static final String SCHEMAFACTORY = "schemaFactory";

    public static final String SECURITYFACTORY = "securityFactory";

    public static final String STORAGEFACTORY = "storageFactory";

    public static final String SCHEDULINGFACTORY = "schedulingFactory";

    public static final String REPLICATIONFACTORY = "replicationFactory";

    public static final String TRANSPORTFACTORY = "transportFactory";

    public static final String AGENTFACTORY = "agentFactory";

    public static final String RETENTIONFACTORY = "retentionFactory";

    /**
     * Unlike the other factory constants, this name has an underscore, but its value follows the
     * same camel-case pattern as the rest.
     */
    public static final String NOTIFICATION_FACTORY = "notificationFactory";

    /*
     * Validators
     */

    public static final String AUDITRECORD_VALIDATOR = "auditRecordValidator";

    public static final String AUDITTARGETREFERENCE_VALIDATOR = "auditTargetReferenceValidator";

    public static final String AUDITQUERY_VALIDATOR = "auditQueryValidator";

    /**
     * Ids are matched as exact, case-sensitive strings, so every letter of a long id like this one
     * must agree with the context definition.
     */
    public static final String AUDIT_LIFETIME_CONFIGURATION_VALIDATOR = "auditLifetimeConfigurationValidator";

    public static final String OPERATIONTYPE_VALIDATOR = "operationTypeValidator";

    public static final String ORDERBYSTATEMENT_VALIDATOR = "orderByStatementValidator";

    public static final String ACTIVATIONSTATUSENTRY_VALIDATOR = "activationStatusEntryValidator";

    public static final String ANNOTATIONLAYER_VALIDATOR = "annotationLayerValidator";

    public static final String CONTENTOBJECT_VALIDATOR = "contentObjectValidator";

    public static final String DOCUMENT_VALIDATOR = "documentValidator";

    public static final String DOCUMENTVERSION_VALIDATOR = "documentVersionValidator";

    public static final String REPRESENTATION_VALIDATOR = "representationValidator";

    public static final String STORAGELOCATOR_VALIDATOR = "storageLocatorValidator";

    public static final String LOCK_VALIDATOR = "lockValidator";

    public static final String SIGNATURELAYER_VALIDATOR = "signatureLayerValidator";

    public static final String REPLICATIONPOLICY_VALIDATOR = "replicationPolicyValidator";

    public static final String ATTRIBUTEDEFINITIONREFERENCE_VALIDATOR = "attributeDefinitionReferenceValidator";

    public static final String ATTRIBUTEDEFINITION_VALIDATOR = "attributeDefinitionValidator";

    public static final String ATTRIBUTEPROFILE_VALIDATOR = "attributeProfileValidator";

    public static final String DOCUMENTTYPE_VALIDATOR = "documentTypeValidator";

    public static final String ENTITYTYPE_VALIDATOR = "entityTypeValidator";

    public static final String ENUMERATION_VALIDATOR = "enumerationValidator";

    public static final String ENUMERATIONELEMENT_VALIDATOR = "enumerationElementValidator";

    public static final String INFORMATIONOBJECTTYPE_VALIDATOR = "informationObjectTypeValidator";

    public static final String MIMETYPE_VALIDATOR = "mimeTypeValidator";

    public static final String NAMESPACE_VALIDATOR = "namespaceValidator";

    public static final String APPLICATIONMETADATA_VALIDATOR = "applicationMetaDataValidator";

    public static final String PERMISSION_VALIDATOR = "permissionValidator";

    public static final String SECURITYOBJECTTYPE_VALIDATOR = "securityObjectTypeValidator";

    public static final String FILTER_RULE_TYPE_VALIDATOR = "filterRuleTypeValidator";

    public static final String FILTER_RULE_VALIDATOR = "filterRuleValidator";

    public static final String FILTER_RULE_ENTRY_VALIDATOR = "filterRuleEntryValidator";

    public static final String VELOCITYTEMPLATE_VALIDATOR = "velocityTemplateValidator";

    public static final String OBJECTSUBSCRIPTION_VALIDATOR = "objectSubscriptionValidator";

    public static final String OBJECTSUBSCRIPTIONDETAILS_VALIDATOR = "objectSubscriptionDetailsValidator";

    @Deprecated
    public static final String SEARCHENTITYSUBSCRIPTION_VALIDATOR = "searchEntitySubscriptionValidator";

    /**
     * Same handling as the deprecated constant above: the value is kept, only its use is flagged.
     */
    @Deprecated
    public static final String SEARCHENTITYSUBSCRIPTIONDETAILS_VALIDATOR = "searchEntitySubscriptionDetailsValidator";

    /**
     * Its value differs from the deprecated SEARCHENTITYSUBSCRIPTION_VALIDATOR id, so the two name
     * different beans.
     */
    public static final String SEARCH_SUBSCRIPTION_VALIDATOR = "searchSubscriptionValidator";

    public static final String SEARCH_SUBSCRIPTIONDETAILS_VALIDATOR = "searchSubscriptionDetailsValidator";

    public static final String PUBLICSUBSCRIPTIONDETAILS_VALIDATOR = "publicSubscriptionDetailsValidator";

    public static final String GROUP_VALIDATOR = "groupValidator";

    public static final String ROLE_VALIDATOR = "roleValidator";

    public static final String USER_VALIDATOR = "userValidator";

    /**
     * Storage-related validator ids run from here to STORAGEPROFILE_VALIDATOR, each named for the
     * object it checks.
     */
    public static final String CONTENTREPOSITORY_VALIDATOR = "contentRepositoryValidator";

    public static final String DATASTORE_VALIDATOR = "dataStoreValidator";

    public static final String FULLTEXTSERVER_VALIDATOR = "fulltextServerValidator";

    public static final String PARTITION_VALIDATOR = "partitionValidator";

    public static final String TIMESLICE_VALIDATOR = "timeSliceValidator";

    public static final String STORAGESYSTEM_VALIDATOR = "storageSystemValidator";

    public static final String RETRIEVALPROFILE_VALIDATOR = "retrievalProfileValidator";

    public static final String STORAGEPROFILE_VALIDATOR = "storageProfileValidator";

    /**
     * These two ids name tasks, not validators, although they sit under the Validators heading;
     * the grouping comments have no effect on the constants.
     */
    public static final String SESSIONREFRESH_TASK = "sessionRefreshTask";

    public static final String CACHEREFRESH_TASK = "cacheRefreshTask";

    public static final String REPORT_CHART_VALIDATOR = "reportChartValidator";

    public static final String REPORT_QUERY_COMPONENT_VALIDATOR = "reportQueryComponentValidator";

    /**
     * This value is "reportingQueryValidator", not "reportQueryValidator", so code that spells out
     * the id by hand must use that exact form.
     */
    public static final String REPORT_QUERY_VALIDATOR = "reportingQueryValidator";

    public static final String REPORT_LIFETIME_VALIDATOR = "reportLifetimeValidator";

    public static final String REPORT_MOVING_TIME_WINDOW_VALIDATOR = "reportMovingTimeWindowValidator";

    public static final String REPORT_CHART_DIMENSION_VALIDATOR = "reportChartDimensionValidator";

    /**
     * The upper-case "KPI" is kept inside the camel-case value, giving
     * "reportKPIAggregationValidator" rather than a "Kpi" form.
     */
    public static final String REPORT_KPI_AGGREGATION_VALIDATOR = "reportKPIAggregationValidator";

    /**
     * Same "KPI" casing as the aggregation validator above; the last system event id below also
     * drops the words to "sysEvt".
     */
    public static final String REPORT_KPI_FILTER_VALIDATOR = "reportKPIFilterValidator";

    /*
     * System event incident
     */

    public static final String SYS_EVT_INCIDENT_VALIDATOR = "sysEvtIncidentValidator";

}
