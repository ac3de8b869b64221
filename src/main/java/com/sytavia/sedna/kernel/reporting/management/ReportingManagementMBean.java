package com.sytavia.sedna.kernel.reporting.management;

import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

/**
 * Manegmen bean for reporting configuration.
 *
 */
public interface ReportingManagementMBean extends InstancePersistenceTraceable {

  /**
   * Name of the MBean
   */
  public static final String MBEAN_NAME = "Sedna:type=Configuration,name=ReportingManagement";

  /**
   * "The number of parallel executions of the logger",
   */
  int getNumberOfParallelExecutions();
  /**
   * Same ObjectName as ReportingLoggerConfiguratorMBean. Registering both in one MBean server
   * fails for whichever comes second.
   */
  void setNumberOfParallelExecutions(int timerIntervalInSeconds);

  /**
   * "The interval for starting the logger",
   */
  int getTimerIntervalInSeconds();
  void setTimerIntervalInSeconds(int timerIntervalInSeconds);

  /**
   * "The number of events collected per reporting logger execution"
   */
  int getReportingDeletionChunkSize();
  void setReportingDeletionChunkSize(int reportingDeletionChunkSize);
  
  /**
   * "Whether line comments ('--') should be removed from SQL queries"
   */
  boolean isRemoveLineComments();
  /**
   * This is the only attribute this bean adds over ReportingLoggerConfiguratorMBean. The other
   * three match it in name and type.
   */
  void setRemoveLineComments(boolean removeLineComments);
}
