package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtEmailDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFileDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFilterDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtIncidentData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtKPIConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSearchParametersData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSnmpDistributionChannelData;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The Customer System Event Service Api is implemented in {@link DISTRIBUTED_CONTROLLER}-Partitions.
 * This API allows to access systemEvent-data persisted in the spider-objects
 * */
public interface CustomerSystemEventServiceWS extends SednaWS {

  /**
   * Check if the backend is reachable. The check will be performed with the given session id.
   * This method returns always true, if it is possible to access the backend with the given session id..
   * The method throws @link {@link SednaWSException} in case of any problems.
   * 
   * @return true if the backed is reachable.
   */
  public boolean isBackendAvailable(String sessionId) throws SednaWSException;

  /**
   * Creates a SystemEvent incident for the given data. Both min and max severity must be set for the current event.
   * The incident will be distributed during the next flush-process with respect to the configured triggers and
   * distribution channels.
   * 
   * @param sessionId the session-id to authorize
   * @param sysEvtIncidentData with the data to create an incident.
   * @return the referenceId (uuid) of the created SystemEvent object.
   */
  public String createIncident(String sessionId, SysEvtIncidentData sysEvtIncidentData) throws SednaWSException;

  /**
   * Creates a list of SystemEvent incidents for the given data. Both min and max severity must be set for the current
   * event.
   * The incidents will be distributed during the next spool-process with respect to the configured
   * kpi-configurations and the corresponding distribution channels. For optimizing the call in terms of time,
   * the incident will be accepted as successful with respect to the configured "write acknowledge" parameter of the
   * spider-cluster.
   * 
   * @param sessionId the session-id to authorize
   * @param sysEvtIncidentData a list of SysEvtIncidentData with the data to create incidents.
   * @return a list of referenceIds (uuid) of the created SystemEvent objects.
   */
  public String[] createIncidents(String sessionId, List<SysEvtIncidentData> sysEvtIncidentData) throws SednaWSException;

  /**
   * Searches for all SystemEvent incidents with respect to the provided parameters.
   * 
   * @param sessionId the session-id to authorize
   * @param parameters #SysEvtSearchParametersData for filtering attribute names/values and time-constraints.
   * @return an array of #SysEvtIncidentData objects found with respect to the given SearchParameters.
   */
  public SysEvtIncidentData[] searchIncidents(String sessionId, SysEvtSearchParametersData parameters) throws SednaWSException;

  /**
   * Deletes all SystemEvent incidents between the given from and to date parameters.
   *
   * @throws SednaWSException.
   * @return the delete object count.
   */
  public long deleteIncidents(String sessionId, Date fromDate, Date toDate) throws SednaWSException;

  /**
   * Returns all KPI configurations that have been set up from the current spider-cluster.
   * Those data represent any #SysEvtKPIConfig-object, which is defined in the spider-objects.
   * 
   * @return an array containing the #SysEvtKPIConfigData-objects.
   * @throws SednaWSException
   */
  public @Nullable SysEvtKPIConfigurationData[] findAllSysEvtKPIConfigurations(@Nullable String sessionId) throws SednaWSException;

  /**
   * Returns a single #SysEvtKPIConfig with the given referenceId from the spider-cluster.
   * 
   * @param kpiConfigurationId is the referenceId from a #SysEvtKPIConfig-object being defined in the cluster
   * @return the #SysEvtKPIConfigurationData-object to which the referenceId refers to
   * @throws SednaWSException
   */
  public @Nullable SysEvtKPIConfigurationData findSysEvtKPIConfiguration(@Nullable String sessionId, @Nullable String kpiConfigurationId) throws SednaWSException;

  /**
   * Tries to find a #SysEvtKPIConfiguration for the given name paramter.
   * 
   * @return The #SysEvtKPIConfiguration for the given name, otherwise NULL.
   *         If the name paramter is NULL or no #SysEvtKPIConfiguration with the given name could be found NULL is returned, too.
   * @throws SednaWSException Thrown when any backend error occurs.
   */
  public @Nullable SysEvtKPIConfigurationData findSysEvtKPIConfigurationByName(@Nullable String sessionId, @Nullable String name) throws SednaWSException;

  /**
   * Returns all Filter definitions that have been set up from the current spider-cluster.
   * Those data represent any #SysEvtFilterDefinition-object, which is defined in the spider-objects.
   * 
   * @return an array containing the #SysEvtFilterDefinitionData-objects.
   * @throws SednaWSException
   */
  public @Nullable SysEvtFilterDefinitionData[] findAllSysEvtFilterDefinitions(@Nullable String sessionId) throws SednaWSException;
  
  /**
   * Returns a single #SysEvtFilterDefinitionData with the given referenceId from the spider-cluster.
   * 
   * @param filterDefinitionId is the referenceId from a #SysEvtFilterDefinitionData-object being defined in the cluster
   * @return the #SysEvtFilterDefinitionData to which the referenceId refers to
   * @throws SednaWSException
   */
  public @Nullable SysEvtFilterDefinitionData findSysEvtFilterDefinition(@Nullable String sessionId, @Nullable String filterDefinitionId) throws SednaWSException;

  /**
   * Returns all distribution Channels that send events by file distribution that have been set up 
   * from the current spider-cluster.
   * Those data represent any #SysEvtFileDistributionChannel-object, which is defined in the spider-objects.
   * 
   * @return an array containing the #SysEvtFileDistributionChannelData-objects.
   * @throws SednaWSException
   */
  public @Nullable SysEvtFileDistributionChannelData[] findAllSysEvtFileDistributionChannels(@Nullable String sessionId) throws SednaWSException;
  
  /**
   * Returns a single #SysEvtFileDistributionChannelData with the given referenceId from the spider-cluster.
   * 
   * @param distributionChannelId is the referenceId from a #SysEvtFileDistributionChannelData-object 
   *        being defined in the cluster
   * @return the #SysEvtFileDistributionChannelData to which the referenceId refers to
   * @throws SednaWSException
   */
  public @Nullable SysEvtFileDistributionChannelData findSysEvtFileDistributionChannel(@Nullable String sessionId, @Nullable String distributionChannelId) throws SednaWSException;

  /**
   * Returns all distribution Channels that send events by email that have been set up from the current spider-cluster.
   * Those data represent any #SysEvtEmailDistributionChannel-object, which is defined in the spider-objects.
   * 
   * @return an array containing the #SysEvtEmailDistributionChannelData-objects.
   * @throws SednaWSException
   */
  public @Nullable SysEvtEmailDistributionChannelData[] findAllSysEvtEmailDistributionChannels(@Nullable String sessionId) throws SednaWSException;
  
  /**
   * Returns a single #SysEvtEmailDistributionChannelData with the given referenceId from the spider-cluster.
   * 
   * @param distributionChannelId is the referenceId from a #SysEvtEmailDistributionChannelData-object being defined 
   *        in the cluster
   * @return the #SysEvtEmailDistributionChannelData to which the referenceId refers to
   * @throws SednaWSException
   */
  public @Nullable SysEvtEmailDistributionChannelData findSysEvtEmailDistributionChannel(@Nullable String sessionId, @Nullable String distributionChannelId) throws SednaWSException;

  /**
   * Returns all Channels that send events by snmp messages that have been set up from the current spider-cluster.
   * Those data represent any #SysEvtSnmpDistributionChannel-object, which is defined in the spider-objects.
   * 
   * @return an array containing the #SysEvtSnmpDistributionChannelData-objects.
   * @throws SednaWSException
   */
  public @Nullable SysEvtSnmpDistributionChannelData[] findAllSysEvtSnmpDistributionChannels(@Nullable String sessionId) throws SednaWSException;
  
  /**
   * Returns a single #SysEvtSnmpDistributionChannelData with the given referenceId from the spider-cluster.
   * 
   * @param distributionChannelId is the referenceId from a #SysEvtSnmpDistributionChannelData-object being defined 
   *        in the cluster
   * @return the #SysEvtSnmpDistributionChannelData to which the referenceId refers to
   * @throws SednaWSException
   */
  public @Nullable SysEvtSnmpDistributionChannelData findSysEvtSnmpDistributionChannel(@Nullable String sessionId, @Nullable String distributionChannelId) throws SednaWSException;
}
