package com.sytavia.sedna.base.audittrail;

/*
Defines whether and at what level the content heap(s) is/are deactivated when the audit is activated - e.g. database actions cancel out audit actions.
 */

public enum ActivationMode {

    /**
     * NO_DEACTIVATION:
     * No automated heap deactivation.
     */
    NO_DEACTIVATION,

    /**
     * GLOBAL:
     * All objects created in any of the active content heaps before the audit was activated are marked non-auditable.
     */
    GLOBAL,

    /**
     * CONTENT_REPOSITORY:
     * All objects created before activation are marked non-auditable in the content heap, that is configured for the Audit Trail.
     */
    CONTENT_REPOSITORY,

    /**
     * WFL_REPOSITORY:
     * All objects created before (and during) activation are marked non-auditable in the workflow heap, that is configured for the Audit Trail.
     */
    WFL_REPOSITORY,

    /**
     * DMS_WFL_REPOSITORY:
     * All objects created before (and during) activation are marked non-auditable in the content and workflow heaps, that are configured for the Audit Trail.
     */
    DMS_WFL_REPOSITORY,
    /**
     * The trailing comma lets new modes be appended without editing the line above.
     */
    ;

    /**
     * CONTENT_REPOSITORY and DMS_WFL_REPOSITORY each have 18 characters, two under this cap.
     */
    public static final int MAXLENGTH = 20;
}
