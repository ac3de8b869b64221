package com.sytavia.sedna.client.customersystemeventservice;

import com.sytavia.sedna.client.model.SysEvtEmailDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFileDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFilterDefinition;
import com.sytavia.sedna.client.model.SysEvtKPIConfiguration;
import com.sytavia.sedna.client.model.SysEvtSnmpDistributionChannel;

/**
 * Write side of the customer system event configuration; the matching find methods are on
 * CustomerSystemEventService. Every save method follows the same rule: an empty MUID persists a
 * new instance, and any other MUID updates the existing one. Callers should keep the returned
 * object rather than the argument, because after an insert only the returned object is described
 * as the persisted result. There are three typed save methods for distribution channels but a
 * single deleteSysEvtDistributionChannel that takes only an id and covers them all. Both delete
 * methods report a missing id, or an object owned by another customer, by returning false rather
 * than throwing, so callers that must know whether something was removed have to check the
 * boolean. No delete method is offered here for KPI configurations.
 */
public interface CustomerSystemEventManagementService {

	/**
	 * <p>
	 * Saves the given instance of {@link SysEvtKPIConfiguration}. If the id
	 * of the {@link SysEvtKPIConfiguration
	 * #getSysEvtIncidentfilterdefinitionMUID()} {@link SysEvtKPIConfiguration}
	 * is empty a new instance will be persisted and the resulting
	 * {@link SysEvtKPIConfiguration} is returned. Otherwise the
	 * existing instance will be updated in the system and the
	 * updated {@link SysEvtKPIConfiguration} is returned.
	 * </p>
	 * 
	 * 
	 * @param kpiConfig
	 * @return {@link SysEvtKPIConfiguration}
	 * @throws CustomerSystemEventServiceException
	 *             if an error occurs and overwriting isn't allowed
	 */
	SysEvtKPIConfiguration saveSysEvtKPIConfiguration(SysEvtKPIConfiguration kpiConfig);

	/**
	 * <p>
	 * Saves the given instance of {@link SysEvtFilterDefinition}. If the id
	 * of the {@link SysEvtFilterDefinition#getSysEvtIncidentfilterdefinitionMUID()}
	 * {@link SysEvtFilterDefinition} is empty a new instance will be persisted and the resulting
	 * {@link SysEvtFilterDefinition} is returned. Otherwise the
	 * existing instance will be updated in the system and the
	 * updated {@link SysEvtFilterDefinition} is returned.
	 * </p>
	 * 
	 * 
	 * @param filterDefinition
	 *            {@link SysEvtFilterDefinition}
	 * @return {@link SysEvtFilterDefinition}
	 * @throws CustomerSystemEventServiceException
	 *             if an error occurs and overwriting isn't allowed
	 */
	SysEvtFilterDefinition saveSysEvtFilterDefinition(SysEvtFilterDefinition filterDefinition);

	/**
	 * 
	 * Deletes the {@link SysEvtFilterDefinition} identified by the id
	 * if it exists in system and is owned by the current customer.
	 * 
	 * No exception is thrown if no {@link SysEvtFilterDefinition} was found. 
	 * 
	 * @param id
	 *            of {@link SysEvtFilterDefinition}
	 * @return true, if the object was actually deleted (it exists and is owned
	 *         by the current customer) otherwise false.
	 */
	boolean deleteSysEvtFilterDefinition(String id);

	/**
	 * <p>
	 * Saves the given instance of {@link SysEvtFileDistributionChannel}. If the
	 * id of the
	 * {@link SysEvtFileDistributionChannel#getSysEvtIncidentfilterdefinitionMUID()}
	 * {@link SysEvtFileDistributionChannel} is empty a new instance will be 
	 * persisted and the resulting {@link SysEvtFileDistributionChannel} is
	 * returned. Otherwise the existing instance will be updated in the system and the
	 * updated {@link SysEvtFileDistributionChannel} is returned.
	 * </p>
	 * 
	 * 
	 * @param fileDistChannel
	 * @return {@link SysEvtFileDistributionChannel}
	 * @throws CustomerSystemEventServiceException
	 *             if an error occurs and overwriting isn't allowed
	 */
	SysEvtFileDistributionChannel saveSysEvtFileDistributionChannel(SysEvtFileDistributionChannel fileDistChannel);

	/**
	 * <p>
	 * Saves the given instance of {@link SysEvtEmailDistributionChannel}. If the
	 * id of the {@link SysEvtEmailDistributionChannel#getSysEvtIncidentfilterdefinitionMUID()}
	 * {@link SysEvtEmailDistributionChannel} is empty a new instance will be
	 * persisted and the resulting {@link SysEvtEmailDistributionChannel} is
	 * returned. Otherwise the existing instance will be updated in the system
	 * and the updated {@link SysEvtEmailDistributionChannel} is returned.
	 * </p>
	 * 
	 * 
	 * @param emailDistChannel
	 * @return {@link SysEvtEmailDistributionChannel}
	 * @throws CustomerSystemEventServiceException
	 *             if an error occurs and overwriting isn't allowed
	 */
	SysEvtEmailDistributionChannel saveSysEvtEmailDistributionChannel(SysEvtEmailDistributionChannel emailDistChannel);

	/**
	 * <p>
	 * Saves the given instance of {@link SysEvtSnmpDistributionChannel}. If the
	 * id of the {@link SysEvtSnmpDistributionChannel#getSysEvtIncidentfilterdefinitionMUID()}
	 * {@link SysEvtSnmpDistributionChannel} is empty a new instance will be
	 * persisted and the resulting {@link SysEvtSnmpDistributionChannel} is
	 * returned. Otherwise the existing instance will be updated in the system
	 * and the updated {@link SysEvtSnmpDistributionChannel} is returned.
	 * </p>
	 * 
	 * 
	 * @param snmpDistChannel
	 * @return {@link SysEvtSnmpDistributionChannel}
	 * @throws CustomerSystemEventServiceException
	 *             if an error occurs and overwriting isn't allowed
	 */
	SysEvtSnmpDistributionChannel saveSysEvtSnmpDistributionChannel(SysEvtSnmpDistributionChannel snmpDistChannel);

	/**
	 * 
	 * Deletes the {@link SysEvtDistributionChannel} identified by the id
	 * if it exists in system and is owned by the current customer.
	 * 
	 * No exception is thrown if no {@link SysEvtDistributionChannel} was found.
	 * 
	 * @param id
	 *            of {@link SysEvtDistributionChannel}
	 * @return true, if the object was actually deleted (it exists and is owned
	 *         by the current customer) otherwise false.
	 */
	boolean deleteSysEvtDistributionChannel(String id);

}
