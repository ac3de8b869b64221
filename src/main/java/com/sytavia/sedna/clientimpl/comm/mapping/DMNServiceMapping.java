/*
 * Declares the DMN service operations as ServiceMethod constants in an interface. Interface fields
 * are implicitly public, static and final, so any class that implements the interface can use them
 * by simple name. The constants fall into evaluation, definition lookups, definition changes and
 * execution-related calls, each pairing the service name with one method string.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Please do not use this class, because it is for internal use only!
 *
 */
public interface DMNServiceMapping {

    String NAME = "DMNService";

    ServiceMethod EVALUATE_DMN = new ServiceMethod(NAME,
                                                   "evaluateDMN");
    /**
     * EVALUATE_DMN2 carries its own method string, evaluateDMN2, and is not an alias of
     * EVALUATE_DMN.
     */
    ServiceMethod EVALUATE_DMN2 = new ServiceMethod(NAME,
                                                    "evaluateDMN2");

    ServiceMethod FIND_DMN_DEFINITION_BY_ID = new ServiceMethod(NAME,
                                                                "findDMNDefinitionById");
    ServiceMethod FIND_ALL_DMN_DEFINITIONS = new ServiceMethod(NAME,
                                                               "findAllDMNDefinitions");
    ServiceMethod FIND_ALL_DMN_DEFINITION_IDS = new ServiceMethod(NAME,
                                                                  "findAllDMNDefinitionIds");
    ServiceMethod FIND_DMN_DEFINITION_BY_NAME_NAMESPACE = new ServiceMethod(NAME,
                                                                            "findDMNDefinitionByNameNamespace");

    ServiceMethod CREATE_DMN_DEFINITION = new ServiceMethod(NAME,
                                                            "createDMNDefinition");
    ServiceMethod UPDATE_DMN_DEFINITION = new ServiceMethod(NAME,
                                                            "updateDMNDefinition");
    ServiceMethod VALIDATE_DMN_DEFINITION = new ServiceMethod(NAME,
                                                              "validateDMNDefinition");
    ServiceMethod DELETE_DMN_DEFINITION = new ServiceMethod(NAME,
                                                            "deleteDMNDefinition");
    ServiceMethod CHANGE_DMN_DEFINITION_OWNER = new ServiceMethod(NAME,
                                                                  "changeDMNDefinitionOwner");

    /**
     * The method string is executeDMN, not executeDMNDefinition. These strings do not follow the
     * constant names, so they have to be copied exactly rather than derived.
     */
    ServiceMethod EXECUTE_DMN_DEFINITION = new ServiceMethod(NAME,
                                                             "executeDMN");
    /**
     * FIND_NEWER maps to findNewerDMNDefinitions; the short constant name does not reveal the full
     * method string.
     */
    ServiceMethod FIND_NEWER = new ServiceMethod(NAME,
                                                 "findNewerDMNDefinitions");
    ServiceMethod GET_DMN_RELEVANT_EVENTINFORMATION = new ServiceMethod(NAME,
                                                                        "getDMNRelevantEventInformation");
}
