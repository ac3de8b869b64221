/*
 * Declares the FipsService operations as ServiceMethod constants. Most of them concern migrating
 * documents, versions, retention rules, disposal holds and storage locators, with further
 * constants for time slices, deletion rules and query validation. As interface fields they are
 * public, static and final, and they are built once when the interface initializes.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.fipsservice.FipsService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Please do not use this class, because it is for internal use only!
 *
 */
public interface FipsServiceMapping {

    /**
     * The name is taken at run time from the client interface's simple name, so renaming
     * FipsService changes the service name. Because it is not a compile-time constant, it must
     * stay above the constants that read it, since static fields initialize in textual order.
     */
    String NAME = FipsService.class.getSimpleName();

    ServiceMethod GET_CUSTOMER_STATUS = new ServiceMethod(NAME,
                                                          "getCustomerStatus");

    ServiceMethod CREATE_MIGRATED_DOCUMENT = new ServiceMethod(NAME,
                                                               "createMigratedDocument");

    ServiceMethod CREATE_MIGRATED_DOCUMENT_VERSIONS = new ServiceMethod(NAME,
                                                                        "createMigratedDocumentVersions");

    ServiceMethod ADD_MIGRATED_DOCUMENT_VERSIONS = new ServiceMethod(NAME,
                                                                     "addMigratedDocumentVersions");

    ServiceMethod ASSIGN_MIGRATED_RETENTION_RULE = new ServiceMethod(NAME,
                                                                     "assignMigratedRetentionRule");

    ServiceMethod ADD_DISPOSAL_HOLD = new ServiceMethod(NAME,
                                                        "addDisposalHold");

    /**
     * This constant carries the same method string as CREATE_MIGRATED_DOCUMENT_VERSIONS, so the
     * two differ only in constant name. Editing one string leaves the other unchanged.
     */
    ServiceMethod CREATE_MIG_DOC_VERSIONS = new ServiceMethod(NAME,
                                                              "createMigratedDocumentVersions");

    ServiceMethod ADD_STORAGE_LOCATORS = new ServiceMethod(NAME,
                                                           "addStorageLocators");

    ServiceMethod CREATE_MIGRATED_THIRD_PARTY_DOC = new ServiceMethod(NAME,
                                                                      "createMigratedThirdPartyDocument");

    ServiceMethod MIGRATION_CHANGE_DOCTYPE = new ServiceMethod(NAME,
                                                               "migrationChangeDocumentType");

    ServiceMethod CREATE_FIPS_TIMESLICE = new ServiceMethod(NAME,
                                                            "createTimeSlice");

    ServiceMethod CREATE_DELETION_RULES = new ServiceMethod(NAME,
                                                            "createDeletionRules");

    ServiceMethod FIND_DELETION_RULES = new ServiceMethod(NAME,
                                                          "findDeletionRules");

    ServiceMethod VALIDATE_QUERY = new ServiceMethod(NAME,
                                                     "validateQuery");
}
