package com.sytavia.sedna.kernel.retention.management;

import com.sytavia.sedna.kernel.management.RestartTimer;
import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

/**
 * MBean for MAnagement purposes for the @link RetentionService
 *
 */
public interface RetentionManagementMBean extends InstancePersistenceTraceable {

  /**
   * Name of the MBean
   */
  public static final String MBEAN_NAME = "Sedna:type=Configuration,name=RetentionManagement";


  /**
   * RestartTimer marks only the interval getter. The other settings here carry no such marker.
   */
  @RestartTimer
  int getRetentionTimerIntervalInMinutes();

  void setRetentionTimerIntervalInMinutes(int retentionTimerIntervalInMinutes);

  /**
   * "Maximum number of instances which are checked for destroy" 
   */
  int getMaxEntitiesPerDestroyIteration();

  /**
   * The attribute name MaxEntitiesPerDestroyIteration comes from the method names, not from the
   * parameter maxEntitiesPerIteration.
   */
  void setMaxEntitiesPerDestroyIteration(int maxEntitiesPerIteration);

  /**
   * Indicates whether the retention service is turned off for the deletion phase.
   */
  public boolean isDeletionDisabled();

  public void setDeletionDisabled(boolean isDeletionDisabled);

  /**
   * Indicates whether the deletion phase should output verbose information.
   */
  public boolean isVerboseInfo();

  public void setVerboseInfo(boolean verboseInfo);
}
