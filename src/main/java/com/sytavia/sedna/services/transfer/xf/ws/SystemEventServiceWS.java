package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtEmailDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFileDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFilterDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtIncidentData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtKPIConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtKPIData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSearchParametersData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSnmpDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SystemEventData;

import de.sytavia.doxis4.shared.RemoteInvocationContainer;

import java.util.List;

/**
 * Remote interface providing user access to the System Event Service
 */
public interface SystemEventServiceWS extends SednaWS
{
	/**
	 * Returns the filter definitions that are relevant for the current user.<br>
	 * This method corresponds to the corresponding method in ISystemEventService.
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @return The {@link SysEvtFilterDefinition} array related to the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtFilterDefinitionData[] findAllSysEvtFilterDefinitions(String sessionTicket)
		throws SednaWSException;

	/**
	 * <p>
	 * Finds the {@link SysEvtFilterDefinition} for the ID given as parameter.<br>
	 * This method corresponds to {@link #findSysEvtFileDistributionChannel} and {@link #findSysEvtKPIConfiguration} in
	 * ISystemEventService
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param id
	 *            ID of a {@link SysEvtFilterDefinition}
	 * @return The {@link SysEvtFilterDefinition} for the associated ID <b>or</b> {@code null},
	 *         if the the SysEvtFilterDefinition is not found for the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtFilterDefinitionData findSysEvtFilterDefinition(String sessionTicket, String id)
		throws SednaWSException;
	

	/**
	 * Returns the filedistribution channels that are relevant for the current user.<br>
	 * This method corresponds to the corresponding method in ISystemEventService.
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @return The {@link SysEvtFileDistributionChannelData} array related to the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtFileDistributionChannelData[] findAllSysEvtFileDistributionChannels(String sessionTicket)
		throws SednaWSException;

	/**
	 * <p>
	 * Finds the {@link SysEvtDistributionChannel} for the ID given as parameter.<br>
	 * This method corresponds to findSysEvtDistributionChannel in ISystemEventService
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param distributionChannelId
	 *            ID of a {@link SysEvtDistributionChannel}
	 * @return The {@link SysEvtDistributionChannel} for the associated ID <b>or</b> {@code null},
	 *         if the the SysEvtDistributionChannel is not found for the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtFileDistributionChannelData findSysEvtFileDistributionChannel(String sessionTicket, String distributionChannelId)
		throws SednaWSException;

	/**
	 * Returns the email distribution channels that are relevant for the current user.<br>
	 * This method corresponds to the corresponding method in ISystemEventService.
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @return The {@link SysEvtEmailDistributionChannelData} array related to the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtEmailDistributionChannelData[] findAllSysEvtEmailDistributionChannels(String sessionTicket)
		throws SednaWSException;

	/**
	 * <p>
	 * Finds the {@link SysEvtEmailDistributionChannel} for the ID given as parameter.<br>
	 * This method corresponds to findSysEvtDistributionChannel in ISystemEventService
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param distributionChannelId
	 *            ID of a {@link SysEvtEmailDistributionChannel}
	 * @return The {@link SysEvtEmailDistributionChannel} for the associated ID <b>or</b> {@code null},
	 *         if the the SysEvtEmailDistributionChannel is not found for the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtEmailDistributionChannelData findSysEvtEmailDistributionChannel(String sessionTicket, String distributionChannelId)
		throws SednaWSException;

	/**
	 * Returns the SNMP distribution channels that are relevant for the current user.<br>
	 * This method corresponds to the corresponding method in ISystemEventService.
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @return The {@link SysEvtSnmpDistributionChannelData} array related to the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtSnmpDistributionChannelData[] findAllSysEvtSnmpDistributionChannels(String sessionTicket)
		throws SednaWSException;

	/**
	 * <p>
	 * Finds the {@link SysEvtSnmpDistributionChannel} for the ID given as parameter.<br>
	 * This method corresponds to findSysEvtDistributionChannel in ISystemEventService
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param distributionChannelId
	 *            ID of a {@link SysEvtSnmpDistributionChannel}
	 * @return The {@link SysEvtSnmpDistributionChannel} for the associated ID <b>or</b> {@code null},
	 *         if the the SysEvtSnmpDistributionChannel is not found for the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtSnmpDistributionChannelData findSysEvtSnmpDistributionChannel(String sessionTicket, String distributionChannelId)
		throws SednaWSException;
	
	/**
	 * Returns the KPI configurations that are relevant for the current user.<br>
	 * This method corresponds to the corresponding method in ISystemEventService.
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @return The {@link SysEvtKPIConfiguration} array related to the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtKPIConfigurationData[] findAllSysEvtKPIConfigurations(String sessionTicket)
		throws SednaWSException;

	/**
	 * <p>
	 * Finds the {@link SysEvtKPIConfigurationData} for the ID given as parameter.<br>
	 * This method corresponds to findSysEvtKPIConfiguration in ISystemEventService
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param kpiConfigurationId
	 *            ID of a {@link SysEvtKPIConfiguration}
	 * @return The {@link SysEvtKPIConfiguration} for the associated ID <b>or</b> {@code null},
	 *         if the the {@link SysEvtKPIConfigurationData} is not found for the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtKPIConfigurationData findSysEvtKPIConfiguration(String sessionTicket, String kpiConfigurationId)
		throws SednaWSException;
	
	/**
	 * <p>
	 * Finds the {@link SysEvtKPIConfigurationData} for the NAME given as parameter.<br>
	 * This method corresponds to findSysEvtKPIConfiguration in ISystemEventService
	 * 
	 * @param sessionTicket
	 *            the current session ticket
	 * @param kpiConfigurationName
	 *            NAME of a {@link SysEvtKPIConfiguration}
	 * @return The {@link SysEvtKPIConfiguration} for the associated NAME <b>or</b> {@code null},
	 *         if the the {@link SysEvtKPIConfigurationData} is not found for the current user
	 * @throws SednaWSException
	 *             if an error occurs.
	 */
	SysEvtKPIConfigurationData findSysEvtKPIConfigurationByName(String sessionTicket, String kpiConfigurationName)
		throws SednaWSException;
	
	/**
	 * This Service returns Names of attributes contained in the KPI configuration object and active within the Time SKI Selector preventing from applying
	 * the filter which would not fetch anything.
	 * 
	 * Return the array of active attributes by value and time or when non of them are within empty array.
	 *
	 * @param sessionTicket
	 * 		 the current session ticket
	 * @param kpiID
	 * 		 KPIConfiguration ID
	 * @return array of Strings representing names of active attributes, empty array when non of them are active
	 * @throws SednaWSException
	 */
	String[] getActiveAttributesOfKPI(String sessionTicket, String kpiID)
	throws SednaWSException;

	/**
	 * Creates a new incident instance for the given definition name
	 *
	 * @param sessionTicket
	 * @param incidentData
	 * @throws SednaWSException
	 */
	String createIncident(String sessionTicket, SysEvtIncidentData incidentData)
			throws SednaWSException;

	/**
	 * Creates new incident instances for the given list of definition names
	 *
	 * @param sessionTicket
	 * @param incidents
	 * @throws SednaWSException
	 */
	String[] createIncidents(String sessionTicket, List<SysEvtIncidentData> incidents)
			throws SednaWSException;

	/**
	 * Adds a list of kpis to the current incident
	 *
	 * @param sessionTicket
	 * @throws SednaWSException
	 */
	void addKPIs(String sessionTicket, List<SysEvtKPIData> kpis)
			throws SednaWSException;

	/**
	 * Searches incidents based on the search parameters
	 *
	 * @param sessionTicket
	 * @param searchParameters
	 * @throws SednaWSException
	 */
	SysEvtIncidentData[] searchIncidents(String sessionTicket, SysEvtSearchParametersData searchParameters)
			throws SednaWSException;

	/**
	 * Creates an event of the SendType.Unspecified
	 * @param systemEventData The entity describing the event to store/sent
	 * @return The Unique Identifier of the new {@link SystemEvent}
	 * @throws SednaWSException
	 */
   String createEvent(SystemEventData systemEventData)
			throws SednaWSException;

	/**
	 * Gets a list of system events.
	 *
	 * @param sessionTicket			The session ticket
	 * @param timeIntervalFromMS	Start time in milliseconds representing the interval the events were generated
	 * @param eventCode				Event definition code. Pass null if you want to have all events.
	 * @param loadDetails			Flag indicating whether or not the detailed description should be loaded
	 * @return						The list of system events found
	 * @throws SednaWSException
	 */
	RemoteInvocationContainer getSystemEventsByTimeIntervalAndEventCode(String sessionTicket, long timeIntervalFromMS, String eventCode, boolean loadDetails)
			throws SednaWSException;

}
