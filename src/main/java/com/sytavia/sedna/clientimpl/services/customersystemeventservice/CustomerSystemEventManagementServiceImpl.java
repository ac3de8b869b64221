/*
 * Saves and deletes customer system-event configuration on the server: KPI configurations, filter
 * definitions, and file, email and SNMP distribution channels. Each save converts the client
 * object with SystemEventConverter into its request form and calls the matching remote method,
 * passing getSessionIdOrXML() first. It then converts the server's reply back into a client
 * object. The converter is injected by setter and must be in place before setSession is called,
 * since the session is forwarded to it. Save failures are logged and rethrown as
 * CustomerSystemEventServiceException, while the two deletes send just the id and cast the reply
 * to Boolean.
 */
package com.sytavia.sedna.clientimpl.services.customersystemeventservice;

import com.sytavia.sedna.client.customersystemeventservice.CustomerSystemEventManagementService;
import com.sytavia.sedna.client.customersystemeventservice.CustomerSystemEventServiceException;
import com.sytavia.sedna.client.model.SysEvtEmailDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFileDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFilterDefinition;
import com.sytavia.sedna.client.model.SysEvtKPIConfiguration;
import com.sytavia.sedna.client.model.SysEvtSnmpDistributionChannel;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.CustomerSystemEventManagementServiceMapping;
import com.sytavia.sedna.clientimpl.model.converter.SystemEventConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CustomerSystemEventManagementServiceImpl extends SEDNAService<CustomerSystemEventServiceException> implements CustomerSystemEventManagementServiceInt {

  private final static Log LOG = LogFactory.getLog(CustomerSystemEventManagementService.class);
  private SystemEventConverter systemEventConverter;

  protected CustomerSystemEventManagementServiceImpl() {
    super(CustomerSystemEventServiceException.class);
  }

  @Override
  protected Log getLogger() {
    return LOG;
  }
  
  @Override
  public void setSession(SEDNASessionBean session){
    super.setSession(session);
    // The session is forwarded to the converter, so setSystemEventConverter must have been called
    // first; with no converter set, this line throws NullPointerException.
    systemEventConverter.setSession(session);
  }
  
  @Override
  protected CustomerSystemEventServiceException newServiceException(String message, Throwable e) {
    return new CustomerSystemEventServiceException(message, e);
  }

  public void setSystemEventConverter(SystemEventConverter systemEventConverter) {
    this.systemEventConverter = systemEventConverter;
  }

  @Override
  public SysEvtKPIConfiguration saveSysEvtKPIConfiguration(SysEvtKPIConfiguration sysEvtKPIConfiguration) {
    try {
      // The converter is used twice: inside, it turns the client KPI configuration into the
      // request form; outside, it turns the server's reply back into a client object. The caller
      // therefore gets the state returned by the server rather than its own argument.
      return systemEventConverter.convertSysEvtKPIConfiguration(getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventManagementServiceMapping.SAVE_KPI_CONFIGURATION, new Object[] {
                  getSessionIdOrXML(),
                  systemEventConverter.convertSysEvtKPIConfiguration(sysEvtKPIConfiguration)}));
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public SysEvtFilterDefinition saveSysEvtFilterDefinition(SysEvtFilterDefinition sysEvtFilterDefinition) {
    try {
      return systemEventConverter.convertSysEvtFilterDefinition(getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventManagementServiceMapping.SAVE_FILTER_DEFINITION, new Object[] {
                  getSessionIdOrXML(),
                  systemEventConverter.convertSysEvtFilterDefinition(sysEvtFilterDefinition)}));
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public boolean deleteSysEvtFilterDefinition(String id) {
    // Unlike the save methods, this call has no try block, so an exception from the remote call or
    // from the Boolean cast reaches the caller as thrown, not as
    // CustomerSystemEventServiceException.
    return (Boolean) getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventManagementServiceMapping.DELETE_FILTER_DEFINITION, new Object[] {
                  getSessionIdOrXML(),
                  id});
  }

  @Override
  public SysEvtFileDistributionChannel saveSysEvtFileDistributionChannel(SysEvtFileDistributionChannel sysEvtFileChannel){
    try {
      // Same round trip as the KPI save: convert out, invoke SAVE_FILE_CHANNEL, convert the reply
      // back.
      return systemEventConverter.convertSysEvtFileDistributionChannel(getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventManagementServiceMapping.SAVE_FILE_CHANNEL, new Object[] {
                  getSessionIdOrXML(),
                  systemEventConverter.convertSysEvtFileDistributionChannel(sysEvtFileChannel)}));
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public SysEvtEmailDistributionChannel saveSysEvtEmailDistributionChannel(SysEvtEmailDistributionChannel sysEvtEmailChannel){
    try {
      return systemEventConverter.convertSysEvtEmailDistributionChannel(getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventManagementServiceMapping.SAVE_EMAIL_CHANNEL, new Object[] {
                  getSessionIdOrXML(),
                  systemEventConverter.convertSysEvtEmailDistributionChannel(sysEvtEmailChannel)}));
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  @Override
  public SysEvtSnmpDistributionChannel saveSysEvtSnmpDistributionChannel(SysEvtSnmpDistributionChannel sysEvtSnmpChannel){
    try {
      return systemEventConverter.convertSysEvtSnmpDistributionChannel(getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventManagementServiceMapping.SAVE_SNMP_CHANNEL, new Object[] {
                  getSessionIdOrXML(),
                  systemEventConverter.convertSysEvtSnmpDistributionChannel(sysEvtSnmpChannel)}));
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public boolean deleteSysEvtDistributionChannel(String id){
    // One delete serves every channel type by id; like the filter delete, it casts the reply to
    // Boolean without wrapping exceptions.
    return (Boolean) getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventManagementServiceMapping.DELETE_CHANNEL, new Object[] {
                  getSessionIdOrXML(),
                  id});
  }
}
