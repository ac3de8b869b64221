package com.sytavia.sedna.kernel.replication.management;

import com.sytavia.sedna.kernel.management.RestartTimer;
import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

/**
 * This MBean provides a set of paramters for tuning the replication service.
 *
 */
public interface ReplicationManagementMBean extends InstancePersistenceTraceable {

  /**
   * Name of the MBean
   */
  public static final String MBEAN_NAME = "Sedna:type=Configuration,name=ReplicationManagement";

  int getMaxReplicationRulesPerProcessingStep();

  void setMaxReplicationRulesPerProcessingStep(int maxReplicationRulesPerProcessingStep);

  /**
   * RestartTimer marks only this getter and getHighPerformanceMode. The other tuning values carry
   * no such marker.
   */
  @RestartTimer
  int getProcessingTimerInterval();

  void setProcessingTimerInterval(int processingTimerInterval);
  
  int getMaxDeletionRulesPerContentRepository();

  void setMaxDeletionRulesPerContentRepository(int maxDeletionRulesPerRepository);  

  int getMaxProcessingTimeInMinutes();

  void setMaxProcessingTimeInMinutes(int maxProcessingTimeInMinutes);

  int getMaxDeletionRetries();

  void setMaxDeletionRetries(int maxDeletionRetries);

  long getDeletionRetryDelayInMilliseconds();

  void setDeletionRetryDelayInMilliseconds(long deletionRetryDelayInMilliseconds);

  long getRuleLifetimeInMilliseconds();

  void setRuleLifetimeInMilliseconds(long ruleLifetimeInMilliseconds);

  long getDeletionRuleLifetimeInMilliseconds();

  void setDeletionRuleLifetimeInMilliseconds(long deletionRuleLifetimeInMilliseconds);

  int getStorageSystemSocketTimeout();

  void setStorageSystemSocketTimeout(int timeout);

  int getStorageLocatorPackageSize();        

  void setStorageLocatorPackageSize(int size);    

  int getReplicationRuleRestartDelay();

  void setReplicationRuleRestartDelay(int replicationRuleRestartDelay);

  /**
   * These boolean getters use the get prefix, which JMX accepts for booleans. Adding an is-getter
   * for the same name as well would give one attribute two getters and make the interface
   * non-compliant.
   */
  boolean getPerformAutoTuning();

  void setPerformAutoTuning(boolean performAutoTuning);  
  
  @RestartTimer
  boolean getHighPerformanceMode();

  void setHighPerformanceMode(boolean performAutoTuning);
  
  boolean getPerformDeletionAutoTuning();

  void setPerformDeletionAutoTuning(boolean performDeletionAutoTuning);

  int getDeletionRulePackageSize();
  
  void setDeletionRulePackageSize(int itemCount);

  int getMaxReplicationCleanupRowCount();

  void setMaxReplicationCleanupRowCount(int rowCount);
  
  int getMaxDeletionCleanupRowCount();

  void setMaxDeletionCleanupRowCount(int rowCount);

  int getMaxReplicationRetries();

  void setMaxReplicationRetries(int maxReplicationRetries);
  


  // Conditioned ILM settings

  /** Minimum age (modificationdate) of an IO, to be considered for ILM monitoring (in seconds). */
  int getMinAgeForILMInSeconds();

  /**
   * Given in seconds, unlike the millisecond delays and lifetimes above.
   */
  void setMinAgeForILMInSeconds(int minAgeForILMInSeconds);

  /** Max size (number of items) of the result of conditioned search on ILM relevant relationship objects. */
  int getMaxCondIlmSearchResults();

  void setMaxCondIlmSearchResults(int maxCondIlmSearchResults);


  // FIPS settings
  /** Delay (in ms) for adoption by the storage system when a FIPS deletion rule (or a rule envolving FIPS storage, too) is supposely ready for processing. */
  int getFipsDeletionRuleActivationOffsetInMS();

  /**
   * Held as an int in milliseconds, so the offset is capped at Integer.MAX_VALUE, about 24.8 days.
   */
  void setFipsDeletionRuleActivationOffsetInMS(int fipsDeletionRuleActivationOffsetInMS);
  
}
