package com.sytavia.sedna.kernel.performancemonitoring.management;

import com.sytavia.sedna.kernel.performancemonitoring.Layer;
import com.sytavia.sedna.kernel.performancemonitoring.MethodCounterInfo;

import java.io.IOException;

/**
 * Bean for Performance Monitor configuration. All configurations of the performance monitoring on a permanent basis must be done here.
 */
public interface PerformanceMonitoringConfigurationMBean {
  
  /**
   * Name of the MBean
   */
  public static final String MBEAN_NAME = "Sedna:type=Configuration,name=PerformanceMonitoringConfiguration";

  /**
   * Path to the performance monitoring log file.
   */
  String getLogFile();
  /**
   * Pairs with getLogFile into the read-write JMX attribute LogFile. An IOException thrown here
   * reaches JMX clients wrapped in an MBeanException.
   */
  void setLogFile(String logFile) throws IOException;
  
  /**
   * pack the old log files to zip archive
   */
  boolean isCompressLogFile();
  void setCompressLogFile(boolean compressLogFile) throws IOException;

  /**
   * Maximal {@link Layer} that is entered to the performance monitoring log file.
   */
  Layer getMaxLoggingLayer();
  /**
   * Layer is not a JMX open type, so remote clients need the Layer class on their classpath to
   * read or write this attribute.
   */
  void setMaxLoggingLayer(Layer maxLoggingLayer) throws IOException;
  
  /**
   * Resets the counter informations
   * @param realTime passed to {@link MethodCounterInfo#setRealTime(boolean)}
   * @return the counter information before the reset if {@link NamedMethodCounter#LAYER_SUMMARY} is already present or <code>null</code>.
   */
  MethodCounterInfo resetMethodCounter(boolean realTime);
  
  /**
   * Loads the method counter information from disk for the current log File.
   * @return the loaded counter information if {@link NamedMethodCounter#LAYER_SUMMARY} is already present or <code>null</code>.
   */
  MethodCounterInfo loadMethodCounterInfo();
  
  /**
   * A summary entry with all entered layers is created in the log file if set <code>true</code>.
   */
  boolean isLogLayerSummary();
  void setLogLayerSummary(boolean logLayerSummary) throws IOException;
  
  /**
   * Should the parameters of a method call be listed at the corresponding entry in the performance monitoring log file.
   */
  boolean isLogParameter();
  void setLogParameter(boolean logParameter);

  /**
   * Write to log file. The collected statistics can be written to a file.
   */
  boolean isWriteToLog();
  void setWriteToLog(boolean writeLog);
  
  /**
   * Should the invocation counter and timer collected.
   */
  boolean isCollectStatistics();
  /**
   * The attribute name CollectStatistics comes from the method names only; the parameter name
   * plays no part. resetMethodCounter, loadMethodCounterInfo and clearOperationCount match no
   * getter or setter pattern, so JMX exposes them as operations.
   */
  void setCollectStatistics(boolean profilingActive);
  
  /**
   * The current total number of operations entered in the performance monitoring log file.
   */
  int getOperationCount();

  /**
   * Resets the total number of operations
   */
  void clearOperationCount();


}
