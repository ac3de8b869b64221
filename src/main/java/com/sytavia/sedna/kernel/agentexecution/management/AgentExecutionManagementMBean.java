/*
 * Declares the JMX management interface for agent execution settings: block sizes, periods and
 * thread counts for job deletion, crawling and restarting, retry and recovery ages, socket and
 * connection timeouts, and a few feature switches. Each setting is a get/set pair, so JMX exposes
 * it as a read-write attribute.
 */
package com.sytavia.sedna.kernel.agentexecution.management;

import com.sytavia.sedna.kernel.trace.InstancePersistenceTraceable;

public interface AgentExecutionManagementMBean extends InstancePersistenceTraceable {

	/**
	 * ObjectName string in the JMX domain:key=value form.
	 */
	String MBEAN_NAME = "Sedna:type=Configuration,name=AgentExecutionManagement";


	/**
	 * Without a get, set or is prefix, JMX exposes this as an operation rather than an attribute.
	 */
	void renewAgentServerConnections();


	int getJobDeletionBlockSize();


	void setJobDeletionBlockSize(int value);


	int getJobUpdateBlockSize();


	void setJobUpdateBlockSize(int blockSize);


	public int getJobDeletionPeriod();


	public void setJobDeletionPeriod(int value);


	int getJobDeletionThreads();


	void setJobDeletionThreads(int value);


	int getJobCrawlingBlockSize();

	void setJobCrawlingBlockSize(int value);


	int getJobCrawlingPeriod();


	void setJobCrawlingPeriod(int value);


	int getJobCrawlingThreads();


	void setJobCrawlingThreads(int value);


	/**
	 * Typed long, like the retention period and the hanging-job age, while most other settings are
	 * int.
	 */
	long getBusyServerMinRecoveryAge();

	void setBusyServerMinRecoveryAge(long value);


	int getMaxServerAccessRetryCount();


	void setMaxServerAccessRetryCount(int value);


	int getScheduledJobExecutionPeriod();


	void setScheduledJobExecutionPeriod(int value);


	int getJobRestartingBlockSize();


	void setJobRestartingBlockSize(int value);


	long getDefaultJobRetentionPeriod();

	void setDefaultJobRetentionPeriod(long defaultJobRetentionPeriod);


	boolean isRetrieveDateFromDB();


	void setRetrieveDateFromDB(boolean retrieveDateFromDB);


	/**
	 * Synchronous and asynchronous execution have separate read timeouts, each with its own setter
	 * below.
	 */
	int getSocketReadTimeoutAsyncExecution();


	int getSocketReadTimeoutSyncExecution();


	void setSocketReadTimeoutSyncExecution(int socketReadTimeout);


	void setSocketReadTimeoutAsyncExecution(int socketReadTimeout);


	int getConnectionTimeout();


	void setConnectionTimeout(int value);


	int getReceiverAgentTimeout();


	void setReceiverAgentTimeout(int value);


	/**
	 * A boolean read through a get prefix instead of is; JMX still maps it to the attribute
	 * CreateSystemEventOnDeferred.
	 */
	boolean getCreateSystemEventOnDeferred();


	void setCreateSystemEventOnDeferred(boolean createSystemEventOnDeferred);


	long getHangingJobRecoveryAgeSeconds();

	void setHangingJobRecoveryAgeSeconds(long hangingJobRecoveryAgeSeconds);

	boolean isUseEarlyEvaluation();

	void setUseEarlyEvaluation(boolean value);

}
