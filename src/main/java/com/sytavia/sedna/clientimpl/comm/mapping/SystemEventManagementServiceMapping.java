/*
 * Names the remote operations of the system event management service, which save and delete
 * configuration, filter definitions, distribution channels and KPI settings, and also check
 * backend availability and delete indices. Each constant pairs NAME with one remote method name
 * and passes no TimeoutType.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public final class SystemEventManagementServiceMapping {
    /**
     * This is a fixed literal, so it stays the same even if the Java class is renamed.
     */
    public static final String NAME = "SystemEventServiceManagement";

    public static final ServiceMethod IS_BACKEND_AVAILABLE = new ServiceMethod(NAME, "isBackendAvailable");
    public static final ServiceMethod SAVE_CONFIGURATION = new ServiceMethod(NAME, "saveConfiguration");
    /**
     * "deleteAllIndices" is a separate remote operation from the single-item delete entries below
     * it.
     */
    public static final ServiceMethod DELETE_ALL_INDICES = new ServiceMethod(NAME, "deleteAllIndices");
    public static final ServiceMethod DELETE_CONFIGURATION = new ServiceMethod(NAME, "deleteConfiguration");
    public static final ServiceMethod SAVE_SYS_EVT_FILTER_DEFINITION = new ServiceMethod(NAME, "saveSysEvtFilterDefinition");
    public static final ServiceMethod SAVE_SYS_EVT_FILE_DISTRIBUTION_CHANNEL = new ServiceMethod(NAME, "saveSysEvtFileDistributionChannel");
    public static final ServiceMethod SAVE_SYS_EVT_EMAIL_DISTRIBUTION_CHANNEL = new ServiceMethod(NAME, "saveSysEvtEmailDistributionChannel");
    public static final ServiceMethod SAVE_SYS_EVT_SNMP_DISTRIBUTION_CHANNEL = new ServiceMethod(NAME, "saveSysEvtSnmpDistributionChannel");
    public static final ServiceMethod SAVE_SYS_EVT_KPI_CONFIGURATION = new ServiceMethod(NAME, "saveSysEvtKPIConfiguration");
    public static final ServiceMethod DELETE_SYS_EVT_DISTRIBUTION_CHANNEL = new ServiceMethod(NAME, "deleteSysEvtDistributionChannel");
    public static final ServiceMethod DELETE_SYS_EVT_FILTER_DEFINITION = new ServiceMethod(NAME, "deleteSysEvtFilterDefinition");

    /**
     * Since the class is final and the constructor private, no instances or subclasses can exist,
     * and only the static fields are used.
     */
    private SystemEventManagementServiceMapping() {
        super();
    }

}
