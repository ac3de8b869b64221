package com.sytavia.sedna.kernel.systemevent.management;

import com.sytavia.sedna.base.DatabaseDefinition;
import com.sytavia.sedna.kernel.management.RestartTimer;

public interface SystemEventManagementMBean {
	
	/**
	 * JMX object name string for this configuration group.
	 */
	public static final String MBEAN_NAME = "Sedna:type=Configuration,name=SystemEventManagement";
	
	public DatabaseDefinition getDatabaseDefinition();

	public void setDatabaseDefinition(DatabaseDefinition databaseDefinition);
	
	public String getDataSourceJNDIName();

	public void setDataSourceJNDIName(String dataSourceJNDIName);

	/**
	 * Returns the minimum time between events in ms.
	 * 
	 * The time is needed to determine whether the previous event for the analyzed component is younger than the minimum time - and so the event should not be logged.
	 * 
	 * @return minimum time between events in ms
	 */
	public long getMinimumTimeBetweenEvents();

	/**
	 * Duplicate-suppression window in ms. For example, with 60000, a second event for a component
	 * within one minute is not logged.
	 */
	public void setMinimumTimeBetweenEvents(long minimumTimeBetweenEvents);

	public String getOutgoingMailFolderName();

	public void setOutgoingMailFolderName(String outgoingMailFolderName);

	/**
	 * Gets the time that has to be exceeded between two sent events in ms.
	 * 
	 * Events sent are delayed until the spam barrier time is exceeded.
	 * 
	 * @return time that has to be exceeded between two sent events in ms
	 */
	public long getSpamBarrierTime();

	/**
	 * Separate from the minimum event distance. This one delays sending, while the other
	 * suppresses logging.
	 */
	public void setSpamBarrierTime(long spamBarrierTime);

	public boolean isStoreSentMailsInOutgoingFolder();

	public void setStoreSentMailsInOutgoingFolder(boolean storeSentMailsInOutgoingFolder);
	
	/**
	 * Gets the interval of the cleanup timer.
	 * <p>
	 * The timer always is started after the restart of the server. If the timer interval is changed the timer is started for the new interval.<br>
	 * If the old timer is supposed to end the time tick must be set to zero.<br>
	 * 
	 * 
	 * @return interval in ms
	 */
	@RestartTimer
	public int getCleanupTimerInterval();

	/**
	 * Per the getter docs, a changed interval starts a new timer. Setting zero ends the old one.
	 */
	public void setCleanupTimerInterval(int cleanupTimerInterval);
	
	/**
	 * Gets the interval of the KPI collection timer.
	 * <p>
	 * The timer always is started after the restart of the server. If the timer interval is changed the timer is started for the new interval.<br>
	 * If the old timer is supposed to end the time tick must be set to zero.<br>
	 * 
	 * @return interval in ms
	 */
	@RestartTimer
	public int getKpiCollectionTimerInterval();

	/**
	 * Sets the KPI collection interval, paired with getKpiCollectionTimerInterval.
	 */
	public void setKpiCollectionTimerInterval(int cleanupTimerInterval);
		
	/**
	 * Gets the interval for the configuration checks.
	 * <p>
	 * The configuration timer regularly checks for relevant configuration changes like the min distance between events etc.<br> 
	 * The value must not be changed after the start of the configuration timer that is executed during the start of the server.
	 * 
	 * @return interval for the configuration checks in seconds
	 */
	public int getConfigurationTimerIntervalInSeconds();
	
	/**
	 * The maximum number of collectors that should exists per KPI-Collector-Type.
	 * <p>
	 * The KPI-Collectors run in the background and are regularly started and stopped. They collect current information of certain system components.<br>
	 * Furthermore in addition a KPI method evaluates the collected informative and writes the events
	 * (<code>SystemEvent</code>) regarding the current state of the corresponding system-component.<br>
	 * 
	 * @return maximum number of collectors per KPI-Collector-Type
	 */
	public int getMaxCollectorsPerKPIType();
	
	public void setMaxCollectorsPerKPIType(int maxCollectorsPerKPIType);
	
	public int getMaxFailedArchivingAttemtsBeforeCutoff();

	/**
	 * Both accessors keep the member name spelled "Attemts". Renaming either one changes the
	 * attribute name.
	 */
	public void setMaxFailedArchivingAttemtsBeforeCutoff(int maxFailedArchivingAttemtsBeforeCutoff);

	

	@RestartTimer
	public void setConfigurationTimerIntervalInSeconds(int cleanupTimerInterval);
	
	/**
	 * The unit is not stated, unlike the other timer getters.
	 */
	@RestartTimer
	public int getConnectionTimerInterval();
	
	public void setConnectionTimerInterval(int connectionTimerInterval);
	
	/**
	 * Returns a list of elastic server URLs in the format: http://<host>:<port> 
	 * separated by commas without any spaces. 
	 * <p>
	 * Examples:<br>
	 * "http://localhost:9200" <br>
	 * "http://localhost:9200,http://192.168.101.128:9200
	 *  
	 * @return a list of elastic server URLs
	 */
	@ReinitializeConnection
	public String getElasticServerURLs();
	
	public void setElasticServerURLs(String elasticServerURLs);
	
	
	@ReinitializeConnection
	public int getElasticNumberOfReplicaShards();
	
	public void setElasticNumberOfReplicaShards(int numberOfReplicaShards);
	
	
	@ReinitializeConnection
	public int getMaxNumberOfEventIndices();
	
	public void setMaxNumberOfEventIndices(int maxNumberOfEventIndices);
	
	@ReinitializeConnection
	public int getMaxNumberOfKPIIndices();
	
	public void setMaxNumberOfKPIIndices(int maxNumberOfKPIIndices);
	
	@ReinitializeConnection
	public boolean isUseSSL();
	
	public void setUseSSL(boolean useSSL);
	
	@ReinitializeConnection
	public boolean isUseSecurity();
	
	public void setUseSecurity(boolean useSecurity);
	
	@ReinitializeConnection
	public String getElasticUsername();
	
	public void setElasticUsername(String username);
	
	@ReinitializeConnection
	public String getElasticPassword();
	
	public void setElasticPassword(String password);
	
}
