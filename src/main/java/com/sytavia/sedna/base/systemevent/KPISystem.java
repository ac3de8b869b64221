/*
 * Lists the systems a KPI can belong to, each with a numeric id parsed from a SystemEventConstants
 * string when the enum loads.
 */
package com.sytavia.sedna.base.systemevent;

public enum KPISystem {
    ADMIN(SystemEventConstants.KPI_SERVER_ID_ADMIN_SERVER),
    AGENT(SystemEventConstants.KPI_SERVER_ID_AGENT_SERVER),
    CSB(SystemEventConstants.KPI_SERVER_ID_CSB),
    FIPS(SystemEventConstants.KPI_SERVER_ID_FIPS),
    FULLTEXT(SystemEventConstants.KPI_SERVER_ID_FULLTEXT),
    STORAGE(SystemEventConstants.KPI_SERVER_ID_STORAGE);

    private final int value;

    /**
     * Parsing drops leading zeros: CSB's "003" gives 3.
     */
    KPISystem(String value) {
        this.value = Integer.parseInt(value);
    }

    public int getValue() {
        return value;
    }
}
