/*
 * Declares a standard JMX management interface whose getter and setter pairs expose runtime
 * settings for workflow timers, block sizes, thread counts and receiver checks, so that a
 * registered implementation makes each pair one read-write attribute.
 */
package com.sytavia.sedna.kernel.workflow.management;

import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

/**
 * Under the standard MBean naming rule, an implementing class named BpmServiceManagement is
 * matched to this interface by the MBean suffix, unless it is wrapped in a StandardMBean.
 */
public interface BpmServiceManagementMBean extends InstancePersistenceTraceable
{
	/**
	 * ObjectName string used to register and look up the implementation, with domain Sedna and key
	 * properties type and name.
	 */
	String	MBEAN_NAME = "Sedna:type=Configuration,name=BpmServiceManagement";
	
    /**
     * Each getter and setter pair with the same name and type forms one attribute, so removing
     * either half makes it read-only or write-only.
     */
    int getProcessDefinitionActivationTimerPeriodSeconds();
	void setProcessDefinitionActivationTimerPeriodSeconds(int value);
	
    int getRepositoryWorkbasketAssociationActualityCheckPeriodSeconds();
	void setRepositoryWorkbasketAssociationActualityCheckPeriodSeconds(int value);
	
    int getInternalCQLFetchSize();
	void setInternalCQLFetchSize(int value);
	
    int getMaxWaitForInternalLockMillis();
	void setMaxWaitForInternalLockMillis(int value);

    int getDeadlineTimerPeriodSeconds();
	void setDeadlineTimerPeriodSeconds(int value);
	
    int getReminderTimerPeriodSeconds();
	void setReminderTimerPeriodSeconds(int value);
	
    /**
     * Boolean attributes use the get prefix, which JMX accepts as well as is, so the attribute
     * name here is CheckIntermediateWorkbaskets.
     */
    boolean getCheckIntermediateWorkbaskets();
	void setCheckIntermediateWorkbaskets(boolean value);

    boolean getCreateTasksForInvalidReceivers();
	void setCreateTasksForInvalidReceivers(boolean value);
	
    int getTimerSelectionBlockSize();
    void setTimerSelectionBlockSize(int value);
	
    boolean getCheckCQLConditionAfterComplete();
	void setCheckCQLConditionAfterComplete(boolean value);

    int getFinishedTasksDeletionPeriodSeconds();
	void setFinishedTasksDeletionPeriodSeconds(int value);
	
    int getFinishedTasksDeletionThreadCount();
	void setFinishedTasksDeletionThreadCount(int value);
	
	int getFinishedTasksDeletionParentBlockSize();
	void setFinishedTasksDeletionParentBlockSize(int value);

    int getLogicallyDeletedWorkbasketCleanupTimerPeriodSeconds();
	void setLogicallyDeletedWorkbasketCleanupTimerPeriodSeconds(int value);

	int getMaxTasksPerLogicallyDeletedWorkbasketCleanupTimerRun();
	void setMaxTasksPerLogicallyDeletedWorkbasketCleanupTimerRun(int value);

    int getTaskStatusUpdateTimerSeconds();
	void setTaskStatusUpdateTimerSeconds(int value);
	
	int getMaxProcessInstancesToDeleteWithProcessDefinition();
	void setMaxProcessInstancesToDeleteWithProcessDefinition(int value);
	
	int getIgnoredFCFSSubtaskDeletionTimerPeriodSeconds();
	void setIgnoredFCFSSubtaskDeletionTimerPeriodSeconds(int value);
	
	int getIgnoredFCFSubtasksDeletionPeriodSeconds();
	void setIgnoredFCFSubtasksDeletionPeriodSeconds(int value);
	
	int getBPMN2JobExecutionPeriodSeconds();
	void setBPMN2JobExecutionPeriodSeconds(int value);
	
	int getBPMN2JobExecutionBlockSize();
	void setBPMN2JobExecutionBlockSize(int value);
	
	int getBPMN2JobExecutionThreadCount();
	void setBPMN2JobExecutionThreadCount(int value);
	
	boolean getOnlyUserMembersForReceivers();   
	void setOnlyUserMembersForReceivers(boolean value);
}
