package com.sytavia.sedna.kernel.reporting.management;

import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

import javax.management.NotificationBroadcaster;

/**
 * Management/configuration bean for reporting configuration.
 *
 */
public interface ReportingLoggerConfiguratorMBean extends InstancePersistenceTraceable, NotificationBroadcaster {

  /**
   * Name of the MBean
   */
  public static final String MBEAN_NAME = "Sedna:type=Configuration,name=ReportingManagement";

  /**
   * "The number of parallel executions of the logger",
   */
  int getNumberOfParallelExecutions();
  /**
   * MBEAN_NAME equals that of ReportingManagementMBean. An MBean server holds only one
   * registration per ObjectName, so only one of the two can be registered at a time.
   */
  void setNumberOfParallelExecutions(int timerIntervalInSeconds);

  /**
   * "The interval for starting the logger",
   */
  int getTimerIntervalInSeconds();
  /**
   * As a NotificationBroadcaster, an implementation must also provide listener registration and
   * getNotificationInfo.
   */
  void setTimerIntervalInSeconds(int timerIntervalInSeconds);

  /**
   * "The number of events collected per reporting logger execution"
   */
  int getReportingDeletionChunkSize();
  void setReportingDeletionChunkSize(int reportingDeletionChunkSize);
}
