/*
 * Holds ServiceMethod descriptors for AuditTrailService. They cover writing a log entry, searching
 * audit records, finding audit categories and operation types with their ids and newer variants,
 * and finding audit lifetime configurations and status. The service name comes from the
 * AuditTrailService type, so it follows that type's simple name.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.audittrailservice.AuditTrailService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

public class AuditTrailServiceMapping {

  /**
   * This is computed at class initialization rather than being a compile-time constant, so it must
   * be declared before the descriptors. If it were moved below them, each descriptor would be
   * built with a null service name.
   */
  public static final String NAME = AuditTrailService.class.getSimpleName();
  
  public final static ServiceMethod LOG                                     = new ServiceMethod(NAME, "log");
  /**
   * Both search descriptors pass TimeoutType.LONG and are the only ones here with an explicit
   * timeout class. The deprecated searchAuditRecords stays mapped beside searchAuditRecords2,
   * which is a separate remote method.
   */
  @Deprecated
  public final static ServiceMethod SEARCH_AUDIT_RECORDS                    = new ServiceMethod(NAME, "searchAuditRecords" , TimeoutType.LONG);
  public final static ServiceMethod SEARCH_AUDIT_RECORDS2                   = new ServiceMethod(NAME, "searchAuditRecords2", TimeoutType.LONG);
  public final static ServiceMethod FIND_AUDIT_CATEGORY                     = new ServiceMethod(NAME, "findAuditCategory");
  public final static ServiceMethod FIND_ALL_AUDIT_CATEGORIES               = new ServiceMethod(NAME, "findAllAuditCategories");
  public final static ServiceMethod FIND_OPERATION_TYPE                     = new ServiceMethod(NAME, "findOperationType");
  /**
   * Operation types can be looked up by nr as well as through findOperationType; the two are
   * distinct remote methods.
   */
  public final static ServiceMethod FIND_OPERATION_TYPE_BY_NR               = new ServiceMethod(NAME, "findOperationTypeByNr");
  public final static ServiceMethod FIND_ALL_OPERATION_TYPES                = new ServiceMethod(NAME, "findAllOperationTypes");
  public final static ServiceMethod FIND_ALL_AUDIT_CATEGORY_IDS             = new ServiceMethod(NAME, "findAllAuditCategoryIds");
  public final static ServiceMethod FIND_ALL_OPERATION_TYPE_IDS             = new ServiceMethod(NAME, "findAllOperationTypeIds");
  public final static ServiceMethod FIND_NEWER_AUDIT_CATEGORIES             = new ServiceMethod(NAME, "findNewerAuditCategories");
  public final static ServiceMethod FIND_NEWER_OPERATION_TYPES              = new ServiceMethod(NAME, "findNewerOperationTypes");

  public final static ServiceMethod FIND_AUDIT_LIFETIME_CONFIGURATION       = new ServiceMethod(NAME, "findAuditLifetimeConfiguration");
  /**
   * Lifetime configurations can be found directly, per content repository, or all at once, while
   * status has its own call, findAuditLifetimeStatus.
   */
  public final static ServiceMethod FIND_AUDIT_LIFETIME_CONFIGURATION_FOR_CONTENT_REPOSITORY = new ServiceMethod(NAME, "findAuditLifetimeConfigurationForContentRepository");
  public final static ServiceMethod FIND_ALL_AUDIT_LIFETIME_CONFIGURATIONS  = new ServiceMethod(NAME, "findAllAuditLifetimeConfigurations");
  public final static ServiceMethod FIND_AUDIT_LIFETIME_STATUS               = new ServiceMethod(NAME, "findAuditLifetimeStatus");

}
