package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtEmailDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFileDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFilterDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtKPIConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSnmpDistributionChannelData;

/**
 * Remote interface providing access to management functions of the System Event Service
 */
public interface SystemEventServiceManagementWS extends SednaWS
{
	/**
	 * Check the availability of the system event backend.
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 * @return true if available, false otherwise
	 */
	boolean isBackendAvailable(String sessionTicket)
		throws SednaWSException;

	/**
	 * Save the system event configuration into the configuration cache. The configuration will be persisted to the central
	 * database. This will also cause the configuration cache to be reloaded in all participating nodes.<br>
	 * This method corresponds to the corresponding method in ISystemEventService.
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 * @param activeDBServer
	 *            ID of the active DB server this configuration is used for
	 * @param active
	 *            {@code true}, if global system events are processed
	 * @param storeInactiveEvents
	 *            {@code true}, if inactive events should be stored
	 * @param backendDataSource
	 *            name of backend to be used
	 * @param backendSchema
	 *            name of schema to be used
	 */
	void saveConfiguration(String sessionTicket, String activeDBServer,
	                       boolean active, boolean storeInactiveEvents,
	                       String backendDataSource, String backendSchema)
		throws SednaWSException;

	/**
	 * Save the system event configuration into the local configuration cache. The configuration will <b>not</b> be persisted to
	 * the central database.<br>
	 * This method corresponds to the corresponding method in ISystemEventService.
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 * @param activeDBServer
	 *            ID of the active DB server this configuration is used for
	 * @param active
	 *            {@code true}, if global system events are processed
	 * @param storeInactiveEvents
	 *            {@code true}, if inactive events should be stored
	 * @param backendDataSource
	 *            name of backend to be used
	 * @param backendSchema
	 *            name of schema to be used
	 */
	void saveConfigurationOnlyLocally(String sessionTicket, String activeDBServer,
	                                  boolean active, boolean storeInactiveEvents,
	                                  String backendDataSource, String backendSchema)
		throws SednaWSException;

	/**
	 * Migrates the system event database schema to the current version of doxis4.
	 * 
	 * @param sessionTicket
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	void migrateConfiguration(String sessionTicket)
		throws SednaWSException;

	/**
	 * Deletes all existing index definitions in the system event service
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 */
	void deleteAllIndices(String sessionTicket)
		throws SednaWSException;

	/**
	 * <p>
	 * Delete a system event configuration from local and central configuration cache.
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 */
	void deleteConfiguration(String sessionTicket)
		throws SednaWSException;

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	// SysEvtFilterDefinition

	/**
	 *   Saves a {@link SysEvtFilterDefinitionData} in the configuration cache. <br/>
	 *    If the filterDefinition is new (filterDefinition.getID() is null), an unique ID will be generated,<br/>
	 *    else the ID is retained.
	 * @param sessionTicket
	 *            the current session ticket
	 * @param filterDefinition
	 *            the {@link SysEvtFilterDefinitionData} to be saved
	 * @return The saved {@link SysEvtFilterDefinitionData}
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtFilterDefinitionData saveSysEvtFilterDefinition(String sessionTicket, SysEvtFilterDefinitionData filterDefinition)
		throws SednaWSException;

	/**
	 * <p>
	 * Deletes the corresponding {@link SysEvtFilterDefinition}.<br/>
	 * This method corresponds to {@link #deleteSysEvtDistributionChannel} and {@link #deleteSysEvtKPIConfiguration}
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param filterDefinitionId
	 *            the ID of the {@link SysEvtFilterDefinition}
	 * @return {@code true} if successfully deleted, otherwise {@code false}.
	 * @throws SednaWSException
	 *             if trying to delete a pre-defined SysEvtFilterDefinition,
	 *             or if the status of the filter definition is not inactive
	 */
	boolean deleteSysEvtFilterDefinition(String sessionTicket, String filterDefinitionId)
		throws SednaWSException;

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	// SysEvtDistributionChannel

	/**
	 * Saves a {@link SysEvtFileDistributionChannel} in the configuration cache.<br/>
	 * If the distributionChannel is new (distributionChannel.getID() is null), an unique ID will be generated,<br/>
	 * else the ID is retained.
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param distributionChannel
	 *            the {@link SysEvtFileDistributionChannel} to be saved
	 * @return The saved {@link SysEvtFileDistributionChannel}
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtFileDistributionChannelData saveSysEvtFileDistributionChannel(String sessionTicket,
	                                                                    SysEvtFileDistributionChannelData distributionChannel)
		throws SednaWSException;

	/**
	 * Saves a {@link SysEvtEmailDistributionChannel} in the configuration cache.<br/>
	 * If the distributionChannel is new (distributionChannel.getID() is null), an unique ID will be generated,<br/>
	 * else the ID is retained.
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param distributionChannel
	 *            the {@link SysEvtEmailDistributionChannel} to be saved
	 * @return The saved {@link SysEvtEmailDistributionChannel}
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtEmailDistributionChannelData saveSysEvtEmailDistributionChannel(String sessionTicket,
	                                                                      SysEvtEmailDistributionChannelData distributionChannel)
		throws SednaWSException;

	/**
	 * Saves a {@link SysEvtSnmpDistributionChannel} in the configuration cache.<br/>
	 * If the distributionChannel is new (distributionChannel.getID() is null), an unique ID will be generated,<br/>
	 * else the ID is retained.
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param distributionChannel
	 *            the {@link SysEvtSnmpDistributionChannel} to be saved
	 * @return The saved {@link SysEvtSnmpDistributionChannel}
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtSnmpDistributionChannelData saveSysEvtSnmpDistributionChannel(String sessionTicket,
	                                                                    SysEvtSnmpDistributionChannelData distributionChannel)
		throws SednaWSException;

	/**
	 * Deletes the corresponding {@link SysEvtDistributionChannel} or replaces it with the predefined instance.
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param distributionChannelId
	 *            the ID of the {@link SysEvtDistributionChannel}
	 * @throws SednaWSException
	 *             if an error occurs or if the corresponding object is not inactive
	 */
	boolean deleteSysEvtDistributionChannel(String sessionTicket, String distributionChannelId)
		throws SednaWSException;
	
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////
	// SysEvtKPIConfiguration
	
	/**
	 *   Saves a {@link SysEvtKPIConfigurationData} in the configuration cache. <br/>
	 *    If the kpiConfiguration is new (kpiConfiguration.getID() is null), an unique ID will be generated,<br/>
	 *    else the ID is retained.
	 * @param sessionTicket
	 *            the current session ticket
	 * @param kpiConfiguration
	 *            the {@link SysEvtKPIConfigurationData} to be saved
	 * @return The saved {@link SysEvtKPIConfigurationData}
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtKPIConfigurationData saveSysEvtKPIConfiguration(String sessionTicket, SysEvtKPIConfigurationData kpiConfiguration)
		throws SednaWSException;
	
	/**
	 * <p>
	 * Deletes the corresponding {@link SysEvtKPIConfiguration}.<br/>
	 * This method corresponds to  {@link #deleteSysEvtFilterDefinition}
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param kpiConfigurationId
	 *            the ID of the {@link SysEvtKPIConfiguration}
	 * @return {@code true} if successfully deleted, otherwise {@code false}.
	 * @throws SednaWSException
	 *             if trying to delete a pre-defined {@link SysEvtKPIConfiguration},
	 *             or if the status of the KPI configuration is not inactive
	 */
	boolean deleteSysEvtKPIConfiguration(String sessionTicket, String kpiConfigurationId)
		throws SednaWSException;

	/**
	 * Checks, whether the schema of the system event backend has been initialized
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 * @return {@code true} if the schema is ready to use
	 */
	boolean isSchemaInitialized(String sessionTicket)
		throws SednaWSException;

	/**
	 * Performs a test access to the datasource specified. Returns additional informational messages.
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 * @param dataSource
	 *            name of the datasource to be tested. Must be a registered datasource name.
	 * @return The messages returned by the system event service on test. The first String returned is a status message, either
	 *         ok or error. The other elements are additional informational messages.
	 */
	String[] testDataSource(String sessionTicket, String dataSource)
		throws SednaWSException;

	/**
	 * Returns the database type of the datasource used by the event service. Returns <i>main</i> for the main datasource
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 * @return type of datasource in use for System Event Service
	 */
	String getDataSourceDBType(String sessionTicket)
		throws SednaWSException;

	/**
	 * Returns the database subtype of the datasource used by the event service. Returns <i>main</i> for the main datasource
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 * @return type of datasource in use for System Event Service
	 */
	String getDataSourceDBSubtype(String sessionTicket)
		throws SednaWSException;

	/**
	 * Returns the JNDI name of the datasource used by the event service. Returns <i>main</i> for the main datasource
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 * @return JNDI ID of datasource in use for System Event Service
	 */
	String getDataSourceJNDIName(String sessionTicket)
		throws SednaWSException;

	/**
	 * Returns the keys of the configurations currently present in the local configuration cache.
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 * @return array of keys
	 */
	String[] getConfigurationCacheKeys(String sessionTicket)
		throws SednaWSException;

	/**
	 * Returns the keys of the collectors currently present in the local collector cache.<br>
	 * The keys at the same time denote the schema name. A collector exists for each configuration.
	 * 
	 * @param sessionTicket
	 *            identifies a valid session
	 * @return array of keys
	 */
	String[] getCollectorCacheKeys(String sessionTicket)
		throws SednaWSException;

}
