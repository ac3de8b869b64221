/*
 * Holds the string keys that name KPI definition attributes; the class only carries constants.
 */
package com.sytavia.sedna.base.systemevent;

/**
 * Identifiers for KPI Dataset Definition attributes.
 */
@SuppressWarnings({ "JavaDoc", "WeakerAccess", "SpellCheckingInspection" })
final public class KPIDefinitionAttributeNames {
    // Private constructor prevents instantiation, since only the static constants are meant to be
    // used.
    private KPIDefinitionAttributeNames() {}

    // Each key is a fixed string, so renaming one breaks any lookup that still uses the old
    // literal.
    public static final String REPLICATION_POLICY = "replicationPolicy";
    public static final String CONTENT_REPOSITORY = "contentRepository";
    // Several values differ from their field names, e.g. RELA_SOURCE_REPOSITORY is
    // "sourceContentRepository" and COMPOUND_TYPE is "compoundEntityType".
    public static final String RELA_SOURCE_REPOSITORY = "sourceContentRepository";
    public static final String RELA_SOURCE_METATYPE = "sourceMetaType";
    public static final String RELA_TARGET_REPOSITORY = "targetContentRepository";
    public static final String RELA_TARGET_METATYPE = "targetMetaType";
    public static final String RELA_TARGET_REFTYPE = "targetReferenceType";
    public static final String AGENT_SERVER = "agentServer";
    public static final String SERVER_TYPE = "serverType";
    public static final String SERVER_HOST_NAME = "serverHostName";
    public static final String SERVER_REACHABLE = "serverReachable";
    public static final String BACKEND_CHECK_SUCCESSFUL = "backendCheckSuccessful";
    public static final String AGENT_DEFINITION = "agentDefinition";
    public static final String USER = "user";
    public static final String SERVICE_NAME = "serviceName";
    public static final String TASK_CODE = "taskCode";
    public static final String PROCESS_TYPE = "processType";
    public static final String DOCUMENT_TYPE = "documentType";
    public static final String COMPOUND_TYPE = "compoundEntityType";
    public static final String TIMER_DETAILS = "timerDetails";
}
