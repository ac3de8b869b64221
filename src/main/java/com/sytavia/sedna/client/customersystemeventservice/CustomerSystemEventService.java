package com.sytavia.sedna.client.customersystemeventservice;

import com.sytavia.sedna.client.model.SysEvtEmailDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFileDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFilterDefinition;
import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.client.model.SysEvtKPIConfiguration;
import com.sytavia.sedna.client.model.SysEvtSearchParameters;
import com.sytavia.sedna.client.model.SysEvtSnmpDistributionChannel;

import java.util.Date;
import java.util.List;

/**
 * The <code>CustomerSystemEventService</code> interface defines all methods to
 * create the incidents by filters in a persistent way.
 *
 */
public interface CustomerSystemEventService {

	/**
	 * Returns whether or not incidents are persisted in the current backend configuration.
	 * False if instances where deleted immediately after its creation, true otherwise.
	 * 
	 * @return true if incidents are saved, false otherwise
	 */
	boolean isBackendAvailable();

	/**
	 * Creates a persistent instance of {@link SysEvtIncident}. If the id of the
	 * {@link SysEvtIncident#getIncidentId()} {@link SysEvtIncident} is empty a new
	 * instance will be persisted and the resulting id is returned. Otherwise the
	 * existing instance will be updated in the system and the corresponding id is
	 * returned. In both cases back the given instance will not be changed
	 * 
	 * 
	 * @param incident
	 * @return id
	 */
	String createIncident(SysEvtIncident incident);

	/**
	 * Creates persistent instances of {@link SysEvtIncident}. If the id of the
	 * {@link SysEvtIncident#getIncidentId()} {@link SysEvtIncident} is empty a new
	 * instance will be persisted and the resulting id is returned. Otherwise the
	 * existing instance will be updated in the system and the corresponding id is
	 * returned. In both cases back the given instance will not be changed
	 * 
	 * 
	 * @param incidents
	 * @return ids
	 */
	List<String> createIncidents(List<SysEvtIncident> incidents);

	/**
	 * Returns with the help of the given {@link SysEvtSearchParameters} incidents.
	 * If no parameters were specified all available incidents will returned, which
	 * is not recommended on productive systems due to possible performance issues.
	 *
	 * @param parameters the search parameters
	 * @return the matching incidents
	 */
	List<SysEvtIncident> searchIncidents(SysEvtSearchParameters parameters);

	/**
	 * This method is intended to use for the "housekeeping" of the saved KPIs. It
	 * deletes KPIs which are already exported to excel
	 * 
	 * @param dateFrom
	 * @param dateTo
	 * @return Count of deleted Incidents
	 */
	long deleteIncidents(Date dateFrom, Date dateTo);

	/**
	 * Get a list of all {@link SysEvtKPIConfiguration} of current user.
	 * 
	 * @return {@link List} of {@link SysEvtKPIConfiguration}
	 */
	List<SysEvtKPIConfiguration> findAllSysEvtKPIConfigurations();

	/**
	 * Get a detailed {@link SysEvtKPIConfiguration} identified by parameter
	 * id.
	 * 
	 * @param id
	 * @return {@link SysEvtKPIConfiguration}
	 */
	SysEvtKPIConfiguration findSysEvtKPIConfiguration(String id);

	/**
	 * Get a detailed {@link SysEvtKPIConfiguration} identified by parameter
	 * name.
	 * 
	 * @param name
	 * @return {@link SysEvtKPIConfiguration}
	 */
	SysEvtKPIConfiguration findSysEvtKPIConfigurationByName(String name);

	/**
	 * Get a list of all {@link SysEvtFilterDefinition} of current user.
	 * 
	 * @return {@link List} of {@link SysEvtFilterDefinition}
	 */
	List<SysEvtFilterDefinition> findAllSysEvtFilterDefinitions();

	/**
	 * Get a detailed {@link SysEvtFilterDefinition} identified by parameter
	 * id.
	 * 
	 * @param id
	 * @returns {@link SysEvtFilterDefinition}
	 */
	SysEvtFilterDefinition findSysEvtFilterDefinition(String id);

	/**
	 * Get a list of all {@link SysEvtFileDistributionChannel} of current user.
	 * 
	 * @return {@link List} of {@link SysEvtFileDistributionChannel}
	 */
	List<SysEvtFileDistributionChannel> findAllSysEvtFileDistributionChannels();

	/**
	 * Get a detailed {@link SysEvtFileDistributionChannel} identified by parameter
	 * id.
	 * 
	 * @param id
	 * @returns {@link SysEvtFileDistributionChannel}
	 */
	SysEvtFileDistributionChannel findSysEvtFileDistributionChannel(String id);

	/**
	 * Get a list of all {@link SysEvtEmailDistributionChannel} of current user.
	 * 
	 * @return {@link List} of {@link SysEvtEmailDistributionChannel}
	 */
	List<SysEvtEmailDistributionChannel> findAllSysEvtEmailDistributionChannels();

	/**
	 * Get a detailed {@link SysEvtEmailDistributionChannel} identified by
	 * parameter id.
	 * 
	 * @param id
	 * @returns {@link SysEvtEmailDistributionChannel}
	 */
	SysEvtEmailDistributionChannel findSysEvtEmailDistributionChannel(String id);

	/**
	 * Get a list of all {@link SysEvtSnmpDistributionChannel} of current user.
	 * 
	 * @return {@link List} of {@link SysEvtSnmpDistributionChannel}
	 */
	List<SysEvtSnmpDistributionChannel> findAllSysEvtSnmpDistributionChannels();

	/**
	 * Get a detailed {@link SysEvtSnmpDistributionChannel} identified by parameter
	 * id.
	 * 
	 * @param id
	 * @returns {@link SysEvtSnmpDistributionChannel}
	 */
	SysEvtSnmpDistributionChannel findSysEvtSnmpDistributionChannel(String id);

}
