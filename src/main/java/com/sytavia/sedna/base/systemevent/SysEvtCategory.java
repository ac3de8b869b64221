/*
 * Categories for system events; only the constants and their declaration order, which fixes
 * ordinal and compareTo, are defined.
 */
package com.sytavia.sedna.base.systemevent;

public enum SysEvtCategory
{
    AGENT_SERVICE,
    AUTHENTICATION,
    CSB_CORE,
    FIPS_CONTROL,
    FIPS_JOB_PROCESSING,
    FIPS_MANAGEMENT,
    FULLTEXT,
    INTERNAL,
    KPI,
    LICENSE_SERVICE,
    NOTIFICATION_SERVICE,
    REPLICATION_SERVICE,
    SCHEDULING_SERVICE,
    SERVER_MONITORING,
    SESSION_SERVICE,
    SYSTEM,
    WORKFLOW_SERVICE,
    ORGA_SERVICE,
    OTHER
}
