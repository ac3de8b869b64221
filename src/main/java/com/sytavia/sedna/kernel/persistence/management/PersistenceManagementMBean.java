package com.sytavia.sedna.kernel.persistence.management;

import com.sytavia.sedna.kernel.management.Persistent;

public interface PersistenceManagementMBean {
  
  /**
   * Name of the MBean
   */
  public static final String MBEAN_NAME = "Sedna:type=Configuration,name=PersistenceManagement";

  /**
   * "Is the monitoring for perisistence operations enabled"
   */
  boolean isMonitoringEnabled();
  void setMonitoringEnabled(boolean monitoringEnabled);

  /**
   * "Is source information in the monitoring enabled"
   */
  @Persistent(false)
  boolean isIncludeSourceInformationToMonitoring();
  /**
   * Only the getter of this pair carries Persistent(false); the monitoring switch above has no
   * such marker.
   */
  void setIncludeSourceInformationToMonitoring(boolean monitoringUseCodeStackInformation);

}
