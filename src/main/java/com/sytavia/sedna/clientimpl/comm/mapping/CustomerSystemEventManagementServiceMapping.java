/*
 * Holds constant descriptors for the write side of the customer system event service. Each
 * ServiceMethod pairs the shared service name with one method name string. The constants cover KPI
 * configurations, filter definitions and the file, email and SNMP distribution channels. Lookups
 * of these same objects are declared under a different service name in
 * CustomerSystemEventServiceMapping.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Please do not use this class, because it is for internal use only!
 *
 */
public final class CustomerSystemEventManagementServiceMapping {

    /**
     * The constructor is private and never called, so the class is never instantiated and serves
     * only its static constants.
     */
    private CustomerSystemEventManagementServiceMapping() { }

    /**
     * This is a literal service name shared by every constant below. Its word order differs from
     * the class name, so it cannot be derived from the class and must be kept exactly as written.
     */
    public static final String NAME = "CustomerSystemEventServiceManagement";

    public static final ServiceMethod SAVE_KPI_CONFIGURATION = new ServiceMethod(NAME,
                                                                                 "saveSysEvtKPIConfiguration");
    public static final ServiceMethod SAVE_FILTER_DEFINITION = new ServiceMethod(NAME,
                                                                                 "saveSysEvtFilterDefinition");
    public static final ServiceMethod DELETE_FILTER_DEFINITION = new ServiceMethod(NAME,
                                                                                    "deleteSysEvtFilterDefinition");
    public static final ServiceMethod SAVE_FILE_CHANNEL = new ServiceMethod(NAME,
                                                                            "saveSysEvtFileDistributionChannel");
    public static final ServiceMethod SAVE_EMAIL_CHANNEL = new ServiceMethod(NAME,
                                                                             "saveSysEvtEmailDistributionChannel");
    public static final ServiceMethod SAVE_SNMP_CHANNEL = new ServiceMethod(NAME,
                                                                            "saveSysEvtSnmpDistributionChannel");
    public static final ServiceMethod DELETE_CHANNEL = new ServiceMethod(NAME,
                                                                         "deleteSysEvtDistributionChannel");
}
