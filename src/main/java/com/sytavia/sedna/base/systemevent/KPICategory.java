/*
 * Lists KPI categories, each bound to a numeric id parsed from a SystemEventConstants string when
 * the enum loads; callers read that id through getValue.
 */
package com.sytavia.sedna.base.systemevent;

public enum KPICategory {
    //Csb internal KPIs
    SERVICE_INDEPENDENT(SystemEventConstants.KPI_CATEGORY_CSB_SERVICE_INDEPENDENT),
    REPLICATION(SystemEventConstants.KPI_CATEGORY_CSB_REPLICATION),
    AUDIT_TRAIL(SystemEventConstants.KPI_CATEGORY_CSB_AUDIT_TRAIL),
    REPORTING(SystemEventConstants.KPI_CATEGORY_CSB_REPORTING),
    PERFORMANCE_MONITORING(SystemEventConstants.KPI_CATEGORY_CSB_PERFORMANCE_MONITORING),
    DOCUMENT_SERVICE(SystemEventConstants.KPI_CATEGORY_CSB_DOCUMENT_SERVICE),
    BPM_SERVICE(SystemEventConstants.KPI_CATEGORY_CSB_BPM_SERVICE),
    AGENT_EXECUTION_SERVICE(SystemEventConstants.KPI_CATEGORY_CSB_AGENT_EXECUTION_SERVICE),
    RELATIONSHIP_SERVICE(SystemEventConstants.KPI_CATEGORY_CSB_RELATIONSHIP_SERVICE),
    //Server KPIs
    SERVER_MONITORING(SystemEventConstants.KPI_CATEGORY_ADMIN_SERVER_SYSTEM_MONITORING);

    private final int value;

    /**
     * Integer.parseInt drops leading zeros, so "003001" becomes 3001; a non-numeric constant would
     * make enum loading fail with NumberFormatException.
     */
    KPICategory(String id) {
        this.value = Integer.parseInt(id);
    }

    public int getValue() {
        return value;
    }
}
