/*
 * Lists the read-side and incident operations of the customer system event service as
 * ServiceMethod constants, each built from the shared NAME and a method name string. Besides
 * backend availability and incident create, search and delete, it covers lookups of KPI
 * configurations, filter definitions and the three distribution channel kinds. Their save and
 * delete counterparts live under another service name in
 * CustomerSystemEventManagementServiceMapping. All fields are static final and are created once
 * when the class initializes.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Please do not use this class, because it is for internal use only!
 *
 */
public final class CustomerSystemEventServiceMapping {

    /**
     * The constructor is private and never called, since the class is only a holder for constants.
     */
    private CustomerSystemEventServiceMapping() { }

    /**
     * This name differs from the management service name, so reads and writes of the same KPI,
     * filter and channel objects carry different service names.
     */
    public static final String NAME = "CustomerSystemEventService";

    public static final ServiceMethod IS_BACKEND_AVAILABLE = new ServiceMethod(NAME,
                                                                               "isBackendAvailable");
    /**
     * The single and batch incident creators differ only by a trailing s, in both the constant
     * name and the method string, so an edit meant for one is easy to land on the other.
     */
    public static final ServiceMethod CREATE_INCIDENT = new ServiceMethod(NAME,
                                                                          "createIncident");
    public static final ServiceMethod CREATE_INCIDENTS = new ServiceMethod(NAME,
                                                                           "createIncidents");
    public static final ServiceMethod SEARCH_INCIDENTS = new ServiceMethod(NAME,
                                                                           "searchIncidents");
    public static final ServiceMethod DELETE_INCIDENTS = new ServiceMethod(NAME,
                                                                           "deleteIncidents");
    public static final ServiceMethod FIND_ALL_KPI_CONFIGURATIONS = new ServiceMethod(NAME,
                                                                                      "findAllSysEvtKPIConfigurations");
    /**
     * There are three KPI lookups: all configurations, one configuration, and one by name. The
     * pattern of a findAll plus a single find then repeats for filters and for each channel type
     * below.
     */
    public static final ServiceMethod FIND_KPI_CONFIGURATION = new ServiceMethod(NAME,
                                                                                 "findSysEvtKPIConfiguration");
    public static final ServiceMethod FIND_KPI_CONFIGURATION_BY_NAME = new ServiceMethod(NAME,
                                                                                         "findSysEvtKPIConfigurationByName");
    public static final ServiceMethod FIND_ALL_FILTER_DEFINITIONS = new ServiceMethod(NAME,
                                                                                      "findAllSysEvtFilterDefinitions");
    public static final ServiceMethod FIND_FILTER_DEFINITION = new ServiceMethod(NAME,
                                                                                 "findSysEvtFilterDefinition");
    public static final ServiceMethod FIND_ALL_FILE_CHANNELS = new ServiceMethod(NAME,
                                                                                 "findAllSysEvtFileDistributionChannels");
    public static final ServiceMethod FIND_FILE_CHANNEL = new ServiceMethod(NAME,
                                                                            "findSysEvtFileDistributionChannel");
    public static final ServiceMethod FIND_ALL_EMAIL_CHANNELS = new ServiceMethod(NAME,
                                                                                  "findAllSysEvtEmailDistributionChannels");
    public static final ServiceMethod FIND_EMAIL_CHANNEL = new ServiceMethod(NAME,
                                                                             "findSysEvtEmailDistributionChannel");
    public static final ServiceMethod FIND_ALL_SNMP_CHANNELS = new ServiceMethod(NAME,
                                                                                 "findAllSysEvtSnmpDistributionChannels");
    public static final ServiceMethod FIND_SNMP_CHANNEL = new ServiceMethod(NAME,
                                                                            "findSysEvtSnmpDistributionChannel");
}
