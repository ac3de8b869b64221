package com.sytavia.sedna.kernel.relationship.management;

import com.sytavia.sedna.base.relationship.DeleteRelationshipsCRMode;
import com.sytavia.sedna.kernel.management.RestartTimer;
import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

/**
 * Bean with parameters for maintenance of relations. This bean is used with the interface {@link MBeanConfigurator} the other beans in this package can only be accessed with
 * JMX.
 */
public interface RelationshipManagementMBean extends InstancePersistenceTraceable
{
  /**
   * Name of the MBean
   */
  public static final String MBEAN_NAME = "Sedna:type=Configuration,name=RelationshipManagement";

  /**
   * Among the timer settings, RestartTimer sits only on the getters of
   * DeleteRelationshipsTimerInterval, DeleteRelationshipsCRMode and GlobalFolderNodeTimerPeriod.
   * CleanUpFolderNodeTimerPeriod carries none.
   */
  @RestartTimer
  int getDeleteRelationshipsTimerInterval();

  void setDeleteRelationshipsTimerInterval(int deleteRelationshipsTimerInterval);

  @RestartTimer
  DeleteRelationshipsCRMode getDeleteRelationshipsCRMode();

  /**
   * JMX clients must be able to load DeleteRelationshipsCRMode to read or write this attribute.
   */
  void setDeleteRelationshipsCRMode(DeleteRelationshipsCRMode mode);

  int getPackageSizeForCleanUpRelationships();

  void setPackageSizeForCleanUpRelationships(int packageSizeForCleanUpRelationships);

  int getMaxNrOfLoadedFolderNodes();

  void setMaxNrOfLoadedFolderNodes(int maxNrOfLoadedFolderNodes);

  int getThresholdFindNewerGlobalFolderNodes();

  void setThresholdFindNewerGlobalFolderNodes(int thresholdFindNewerGlobalFolderNodes);

  /**
   * The Javadoc for this limit and the two that follow sits on the setters. Each getter reads the
   * same attribute as its setter.
   */
  int getCELimitForRelaBGOperations();

  /**
   * Query Limit for background-tasks regarding relationships
   */
  void setCELimitForRelaBGOperations(int value);

  int getLocalFNLimitForDeletingGlobalFN();

  /**
   * Limit for deleting global FOlderNodes (= maximum number of local FNs, which might exist, while a global one is deleted)
   */
  void setLocalFNLimitForDeletingGlobalFN(int value);

  int getEventLimitForRelaBGOperations();

  /**
   * Limit for number of events which are checked and handled on relationships
   */
  void setEventLimitForRelaBGOperations(int value);

  /**
   * The setter comes before its getter here. JMX pairs them by name, and the shared long type, not
   * by order.
   */
  void setGlobalFolderNodeTimerPeriod(long value);

  @RestartTimer
  long getGlobalFolderNodeTimerPeriod();

  /**
   * The getter and setter types must match, as long does here. If they differ, JMX rejects the
   * interface as not compliant.
   */
  long getCleanUpFolderNodeTimerPeriod();

  void setCleanUpFolderNodeTimerPeriod(long value);

  int getLimitForUsedContentRepositories();

  /**
   * Limit for the maximum number of content-respositories (in a target, which has to be checked/handled by background-task.
   */
  void setLimitForUsedContentRepositories(int value);

  /**
   * After the 'Reassign All Relationships' operation all allowed links should be restored
   */
  boolean isReassingRelationshipsDisableCheckAllowedTargets();

  void setReassingRelationshipsDisableCheckAllowedTargets(boolean value);

  /**
   * End Date of relations will not be filled on deleting and will not be reset of restoring of information objects
   */
  boolean isRelationshipsDisableLogicalDeletionAndRestore();

  void setRelationshipsDisableLogicalDeletionAndRestore(boolean value);
  
  /**
   * Determines whether the function getAllowedRelationshipTargets already filters out all relationship targets 
   * without permissions (AC) (more precisely: without BROWSE).
   */
  boolean isExcludeTargetCRsWithoutPermission();
  void setExcludeTargetCRsWithoutPermission(boolean excludeTargetCRsWithoutPermission);
  
  /**
   * Indicates whether the check of the target objects of relationships of this object is disabled when the infobjecttype is changed
   */
  boolean isDisableCheckTargetObjectsOnInfObjectTypeChange();
  void setDisableCheckTargetObjectsOnInfObjectTypeChange(boolean value);
}
