/*
 * Shared string constants for system events and KPIs: server ids and category ids that KPISystem
 * and KPICategory parse to ints, plus a config prefix and a data model version.
 */
package com.sytavia.sedna.base.systemevent;

public interface SystemEventConstants {
    /**
     * Built-in KPI configuration folder ID
     */
    String BUILTIN_KPI_CONFIGS = "0000";

    /**
     * These must stay numeric strings, because KPISystem parses them with Integer.parseInt when it
     * loads.
     */
    String KPI_SERVER_ID_ADMIN_SERVER = "001";
    String KPI_SERVER_ID_AGENT_SERVER = "002";
    String KPI_SERVER_ID_CSB = "003";
    String KPI_SERVER_ID_FIPS = "004";
    String KPI_SERVER_ID_FULLTEXT = "005";
    String KPI_SERVER_ID_STORAGE = "006";

    /**
     * KPICategory parses these as well, e.g. "003005" becomes 3005; a non-numeric value would make
     * that enum fail to load.
     */
    String KPI_CATEGORY_CSB_SERVICE_INDEPENDENT = "003001";
    String KPI_CATEGORY_CSB_REPLICATION = "003002";
    String KPI_CATEGORY_CSB_AUDIT_TRAIL = "003003";
    String KPI_CATEGORY_CSB_REPORTING = "003004";
    String KPI_CATEGORY_CSB_PERFORMANCE_MONITORING = "003005";
    String KPI_CATEGORY_CSB_DOCUMENT_SERVICE = "003006";
    String KPI_CATEGORY_CSB_BPM_SERVICE = "003007";
    String KPI_CATEGORY_CSB_AGENT_EXECUTION_SERVICE = "003008";
    String KPI_CATEGORY_CSB_RELATIONSHIP_SERVICE = "003009";
    String KPI_CATEGORY_ADMIN_SERVER_SYSTEM_MONITORING = "001001";

    String KPI_CONFIG_PREFIX = "00000017-0025-9000-0000-000";

    /**
     * Incremental version number that needs to be increased whenever the datamodel for KPIs changes.
     */
    int DATA_MODEL_VERSION = 1;
}
