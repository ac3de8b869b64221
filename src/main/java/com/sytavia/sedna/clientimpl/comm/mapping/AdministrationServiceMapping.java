/*
 * Defines shared ServiceMethod descriptors that pair the administration service name with each
 * remote method name the client may call. Each descriptor is created once when the class
 * initializes, and all callers reuse it.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.administrationservice.AdministrationService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

public class AdministrationServiceMapping {
  
  protected AdministrationServiceMapping() {}
  
  /**
   * This is not a compile-time constant, so it must stay above the descriptors. Static fields
   * initialize in textual order, so a descriptor declared before it would be built with null.
   * getSimpleName gives the unqualified interface name, so renaming AdministrationService changes
   * the service name in every descriptor.
   */
  public static final String NAME = AdministrationService.class.getSimpleName();

  public static final ServiceMethod INVOKE_MBEAN_METHOD                  = new ServiceMethod(NAME,"invokeMethodOnMBean");
  
  public static final ServiceMethod GET_CONFIGURATION_ATTRIBUTE          = new ServiceMethod(NAME,"getConfigurationAttribute");
  public static final ServiceMethod SET_CONFIGURATION_ATTRIBUTE          = new ServiceMethod(NAME,"setConfigurationAttribute");
  
  public static final ServiceMethod INVOKE_SERVICE_METHOD                = new ServiceMethod(NAME,"invokeMethodOnService");
  
  public static final ServiceMethod GET_FREE_DISK_SPACE                  = new ServiceMethod(NAME,"getFreeDiskSpace");

  public static final ServiceMethod GET_GENERAL_SERVICE_CONFIG           = new ServiceMethod(NAME,"getGeneralServiceConfiguration");
  public static final ServiceMethod UPDATE_GENERAL_SERVICE_CONFIG        = new ServiceMethod(NAME,"updateGeneralServiceConfiguration");

  /**
   * Only these three pass TimeoutType.SHORT; the others get the two-argument constructor's
   * default. The remote name here is getSystemTime, not a server-time name.
   */
  public static final ServiceMethod GET_SERVER_TIME                      = new ServiceMethod(NAME,"getSystemTime", TimeoutType.SHORT);
  public static final ServiceMethod GET_DATABASE_TIME                    = new ServiceMethod(NAME,"getDatabaseTime", TimeoutType.SHORT);
  public static final ServiceMethod GET_RELATIONAL_DATABASE_INFORMATIONS = new ServiceMethod(NAME,"getRelationalDatabaseInformations", TimeoutType.SHORT);

}
