/*
 * Holds ServiceMethod descriptors for administering the audit trail on the service named
 * AuditTrailServiceManagement. It covers operation types, audit categories, audit lifetime
 * configurations and their processing, the global-table deletion status, and a black/white list
 * configuration. Single and batch variants sit side by side, and get and set calls come in pairs.
 * No descriptor names a timeout class, so every call here uses the two-argument constructor's
 * default.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public class AuditTrailManagementServiceMapping {

  public static final String NAME = "AuditTrailServiceManagement";
  
  /**
   * Operation types have create and update calls in both single and plural forms. Audit categories
   * have only update forms in this holder, with no create or delete descriptor.
   */
  public final static ServiceMethod CREATE_OPERATION_TYPE                       = new ServiceMethod(NAME, "createOperationType");
  public final static ServiceMethod UPDATE_OPERATION_TYPE                       = new ServiceMethod(NAME, "updateOperationType");
  public final static ServiceMethod CREATE_OPERATION_TYPES                      = new ServiceMethod(NAME, "createOperationTypes");
  public final static ServiceMethod UPDATE_OPERATION_TYPES                      = new ServiceMethod(NAME, "updateOperationTypes");
  public final static ServiceMethod UPDATE_AUDIT_CATEGORY                       = new ServiceMethod(NAME, "updateAuditCategory");
  public final static ServiceMethod UPDATE_AUDIT_CATEGORIES                     = new ServiceMethod(NAME, "updateAuditCategories");
  
  public final static ServiceMethod CREATE_AUDIT_LIFETIME_CONFIGURATION         = new ServiceMethod(NAME, "createAuditLifetimeConfiguration");
  public final static ServiceMethod UPDATE_AUDIT_LIFETIME_CONFIGURATION         = new ServiceMethod(NAME, "updateAuditLifetimeConfiguration");
  public final static ServiceMethod DELETE_AUDIT_LIFETIME_CONFIGURATION         = new ServiceMethod(NAME, "deleteAuditLifetimeConfiguration");

  /**
   * These lifetime helpers reset the processing execution date, prepare and validate a lifetime
   * document type, and list document types, their ids and lifetime attribute definitions. Even the
   * read-only lookups are registered on the management service name rather than on
   * AuditTrailService.
   */
  public final static ServiceMethod RESET_EXECUTION_DATE_FOR_LIFETIME_PROCESSING = new ServiceMethod(NAME, "resetExecutionDateForLifetimeProcessing");
  public final static ServiceMethod PREPARE_LIFETIME_DOCUMENT_TYPE              = new ServiceMethod(NAME, "prepareLifetimeDocumentType");
  public final static ServiceMethod IS_VALID_LIFETIME_DOCUMENT_TYPE             = new ServiceMethod(NAME, "isValidLifetimeDocumentType");
  public final static ServiceMethod FIND_ALL_LIFETIME_DOCUMENT_TYPES            = new ServiceMethod(NAME, "findAllLifetimeDocumentTypes");
  public final static ServiceMethod FIND_ALL_LIFETIME_DOCUMENT_TYPE_IDS         = new ServiceMethod(NAME, "findAllLifetimeDocumentTypeIds");
  public final static ServiceMethod FIND_ALL_LIFETIME_ATTRIBUTE_DEFINITIONS     = new ServiceMethod(NAME, "findAllLifetimeAttributeDefinitions");

  /**
   * Eligible source and target content repositories are separate remote calls, so each side of a
   * lifetime configuration is listed independently.
   */
  public final static ServiceMethod FIND_ALL_ELIGIBLE_LIFETIME_SOURCE_CONTENT_REPOSITORIES  = new ServiceMethod(NAME, "findAllEligibleLifetimeSourceContentRepositories");
  public final static ServiceMethod FIND_ALL_ELIGIBLE_LIFETIME_TARGET_CONTENT_REPOSITORIES  = new ServiceMethod(NAME, "findAllEligibleLifetimeTargetContentRepositories");

  /**
   * The getter and setter share a name stem and differ only in the prefix. Both must stay paired
   * under the same service name.
   */
  public final static ServiceMethod GET_AUDIT_DELETION_STATUS_FOR_GLOBAL_TABLE = new ServiceMethod(NAME, "getAuditDeletionStatusForGlobalTable");
  public final static ServiceMethod SET_AUDIT_DELETION_STATUS_FOR_GLOBAL_TABLE = new ServiceMethod(NAME, "setAuditDeletionStatusForGlobalTable");
  
  /**
   * The spelling differs between the pair and the validator: BlackWhiteList versus BlackWhitelist.
   * Remote names are passed verbatim, so each must be kept exactly as written.
   */
  public final static ServiceMethod GET_BLACK_WHITE_LIST_CONFIG = new ServiceMethod(NAME, "getBlackWhiteListConfig");
  public final static ServiceMethod SET_BLACK_WHITE_LIST_CONFIG = new ServiceMethod(NAME, "setBlackWhiteListConfig");
  public final static ServiceMethod IS_BLACK_WHITELIST_VALID = new ServiceMethod(NAME, "isBlackWhitelistValid");

}
