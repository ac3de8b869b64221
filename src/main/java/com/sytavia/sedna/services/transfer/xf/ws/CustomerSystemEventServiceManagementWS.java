package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtEmailDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFileDistributionChannelData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtFilterDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtKPIConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSnmpDistributionChannelData;

import javax.annotation.Nullable;

/**
 * The Customer System Event Service Management API is implemented in
 * {@link DISTRIBUTED_CONTROLLER}-Partitions.
 * This API allows to modify systemEvent-data persisted in the spider-objects #SysEvtKPIConfig and
 * #SysEvtDchConfig.
 *
 */
public interface CustomerSystemEventServiceManagementWS extends SednaWS {
  /**
   * Saves the provided #SysEvtKPIConfig-data in the spider-database. If the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * has the right to manage the Customer SystemEvent Management, the method creates a new object if the referencedId is
   * null or updates
   * the existing one, if the referencedId is set.
   * 
   * @param sessionId a valid sessionId of the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * @param kpiConfigurationData data to persist
   * @return the updated kpiConfiguration (if the provided kpiConfiguration contained the referencedId, the returned
   *         kpiConfiguration returns the same referencedId).
   * @throws SednaWSException Greift HDQL zu, wird die Transaktion automatisch committet.
   */
  public @Nullable SysEvtKPIConfigurationData saveSysEvtKPIConfiguration(@Nullable String sessionId, @Nullable SysEvtKPIConfigurationData kpiConfigurationData) throws SednaWSException;

  /**
   * Saves the provided #SysEvtFilterDefinition-data in the spider-database. If the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * has the right to manage the Customer SystemEvent Management, the method creates a new object if the referencedId is
   * null or updates the existing one, if the referencedId is set.
   * 
   * @param sessionId a valid sessionId of the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * @param filterDefinitionData data to persist
   * @return the updated filterDefinition (if the provided filterDefinition contained the referencedId, the returned
   *         filterDefinition returns the same referencedId).
   * @throws SednaWSException Greift HDQL zu, wird die Transaktion automatisch committet.
   */
  public @Nullable SysEvtFilterDefinitionData saveSysEvtFilterDefinition(@Nullable String sessionId, @Nullable SysEvtFilterDefinitionData filterDefinitionData) throws SednaWSException;
  
  /**
   * Deletes the specified #SysEvtFilterDefinition from the spider database.
   * 
   * Le die there is a check whether the filter defintion is affected by any existing distribution channel definitions or other
   * kpi configurations. If that is the case, an exception will be thrown. 
   * 
   * @param sessionId a valid sessionId of the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * @param referencedId of the #SysEvtFilterDefinition to be deleted
   * @return true, if the #SysEvtFilterDefinition has been deleted successfully. False, if the #SysEvtFilterDefinition was not found.
   * @throws SednaWSException
   */
  public boolean deleteSysEvtFilterDefinition(@Nullable String sessionId, @Nullable String referencedId) throws SednaWSException;

  /**
   * Saves the provided #SysEvtFileDistributionChannel-data in the spider-database. If the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * has the right to manage the Customer SystemEvent Management, the method creates a new object, if the referencedId is
   * null, or updates the existing one, if the referencedId is set.
   * 
   * @param sessionId a valid sessionId of the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * @param fileDistributionChannelData data to persist
   * @return the updated fileDistributionChannel (if the provided fileDistributionChannel contained the referencedId, the returned
   *         fileDistributionChannel returns the same referencedId).
   * @throws SednaWSException Greift HDQL zu, wird die Transaktion automatisch committet.
   */
  public @Nullable SysEvtFileDistributionChannelData saveSysEvtFileDistributionChannel(@Nullable String sessionId, @Nullable SysEvtFileDistributionChannelData fileDistributionChannelData) throws SednaWSException;

  /**
   * Saves the provided #SysEvtEmailDistributionChannel-data in the spider-database. If the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * has the right to manage the Customer SystemEvent Management, the method creates a new object, if the referencedId is
   * null, or updates the existing one, if the referencedId is set.
   * 
   * @param sessionId a valid sessionId of the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * @param emailDistributionChannelData data to persist
   * @return the updated emailDistributionChannel (if the provided emailDistributionChannel contained the referencedId, the returned
   *         emailDistributionChannel returns the same referencedId).
   * @throws SednaWSException Greift HDQL zu, wird die Transaktion automatisch committet.
   */
  public @Nullable SysEvtEmailDistributionChannelData saveSysEvtEmailDistributionChannel(@Nullable String sessionId, @Nullable SysEvtEmailDistributionChannelData emailDistributionChannelData) throws SednaWSException;

  /**
   * Saves the provided #SysEvtSnmpDistributionChannel-data in the spider-database. If the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * has the right to manage the Customer SystemEvent Management, the method creates a new object, if the referencedId is
   * null, or updates the existing one, if the referencedId is set.
   * 
   * @param sessionId a valid sessionId of the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * @param snmpDistributionChannelData data to persist
   * @return the updated snmpDistributionChannel (if the provided snmpDistributionChannel contained the referencedId, the returned
   *         snmpDistributionChannel returns the same referencedId).
   * @throws SednaWSException Greift HDQL zu, wird die Transaktion automatisch committet.
   */
  public @Nullable SysEvtSnmpDistributionChannelData saveSysEvtSnmpDistributionChannel(@Nullable String sessionId, @Nullable SysEvtSnmpDistributionChannelData snmpDistributionChannelData) throws SednaWSException;

  /**
   * Deletes the specified #SysEvtDistributionChannel from the spider database. Deletion will happen regardless of whether the distribution
   * channel is referenced by an existing kpi config.
   * 
   * @param sessionId a valid sessionId of the {@link SYSTEM_EVENT_SYS_ADM_GFP_STAFF}
   * @param referencedId of the #SysEvtDistributionChannel to be deleted
   * @return true, if the #SysEvtDistributionChannel has been deleted successfully. False, if the #SysEvtDistributionChannel was not found.
   * @throws SednaWSException
   */
  public boolean deleteSysEvtDistributionChannel(@Nullable String sessionId, @Nullable String referencedId) throws SednaWSException;
}
