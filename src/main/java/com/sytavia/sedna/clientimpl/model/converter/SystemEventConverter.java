/*
 * Declares conversions for system-event model objects: email, file and SNMP distribution channels,
 * filter definitions, incidents, KPI configurations and search parameters. Each kind has a method
 * that turns an untyped DTO into its client model type, and a reverse method that returns a DTO as
 * Object. All kinds except search parameters also have a plural method that converts an Object
 * array into a List.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.SysEvtEmailDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFileDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFilterDefinition;
import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.client.model.SysEvtKPIConfiguration;
import com.sytavia.sedna.client.model.SysEvtSearchParameters;
import com.sytavia.sedna.client.model.SysEvtSnmpDistributionChannel;

import java.util.List;

public interface SystemEventConverter extends Converter {
   SysEvtEmailDistributionChannel convertSysEvtEmailDistributionChannel(Object dto);
   Object convertSysEvtEmailDistributionChannel(SysEvtEmailDistributionChannel sysEvtEmailDistributionChannel);
   List<SysEvtEmailDistributionChannel> convertSysEvtEmailDistributionChannels(Object[] dtos);

   SysEvtFileDistributionChannel convertSysEvtFileDistributionChannel(Object dto);
   Object convertSysEvtFileDistributionChannel(SysEvtFileDistributionChannel sysEvtFileDistributionChannel);
   List<SysEvtFileDistributionChannel> convertSysEvtFileDistributionChannels(Object[] dtos);

   SysEvtFilterDefinition convertSysEvtFilterDefinition(Object dto);
   Object convertSysEvtFilterDefinition(SysEvtFilterDefinition filterDefinition);
   List<SysEvtFilterDefinition> convertSysEvtFilterDefinitions(Object[] dtos);

   SysEvtIncident convertSysEvtIncident(Object dto);
   List<SysEvtIncident> convertSysEvtIncidents(Object[] dtos);

   /**
    * Incidents are the only kind with a list-to-DTO conversion; the whole List goes out as a
    * single Object.
    */
   Object convertSysEvtIncidents( List<SysEvtIncident> incidents );
   Object convertSysEvtIncident( SysEvtIncident incident );

   SysEvtKPIConfiguration convertSysEvtKPIConfiguration(Object dto);
   Object convertSysEvtKPIConfiguration(SysEvtKPIConfiguration configuration);
   List<SysEvtKPIConfiguration> convertSysEvtKPIConfigurations(Object[] dtos);

   SysEvtSearchParameters convertSysEvtSearchParameters(Object dto);
   Object convertSysEvtSearchParameters(SysEvtSearchParameters parameters);
   
   /**
    * The SNMP methods are declared in a different order from the other channels but form the same
    * trio of model-to-DTO, array-to-List and DTO-to-model.
    */
   Object convertSysEvtSnmpDistributionChannel(SysEvtSnmpDistributionChannel sysEvtSnmpDistributionChannel);
   List<SysEvtSnmpDistributionChannel> convertSysEvtSnmpDistributionChannels(Object[] dtos);
   SysEvtSnmpDistributionChannel convertSysEvtSnmpDistributionChannel(Object dto);
}
