/*
 * Client for customer system events: it creates, searches and deletes incidents, checks backend
 * availability, and looks up KPI configurations, filter definitions and file, email and SNMP
 * distribution channels. Each operation is one remote call through the session's communication
 * handler, with getSessionIdOrXML() as the first argument. SystemEventConverter turns client
 * objects into request form and replies back into client objects. Before an incident is sent, it
 * is filled in with the session's customer and, if missing, a host name, then checked by the
 * injected SysEvtIncidentValidator. The converter must be set before setSession, and exceptions
 * inside the wrapped calls are logged and rethrown as CustomerSystemEventServiceException.
 */
package com.sytavia.sedna.clientimpl.services.customersystemeventservice;

import com.sytavia.sedna.client.customersystemeventservice.CustomerSystemEventService;
import com.sytavia.sedna.client.customersystemeventservice.CustomerSystemEventServiceException;
import com.sytavia.sedna.client.model.SysEvtEmailDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFileDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFilterDefinition;
import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.client.model.SysEvtKPIConfiguration;
import com.sytavia.sedna.client.model.SysEvtSearchParameters;
import com.sytavia.sedna.client.model.SysEvtSnmpDistributionChannel;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.CustomerSystemEventServiceMapping;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.converter.SystemEventConverter;
import com.sytavia.sedna.clientimpl.model.validation.SysEvtIncidentValidator;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

import com.sytavia.sedna.clientimpl.util.SystemEventUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

public class CustomerSystemEventServiceImpl extends SEDNAService<CustomerSystemEventServiceException> implements CustomerSystemEventServiceInt {

  private final static Log LOG = LogFactory.getLog(CustomerSystemEventService.class);
  private SystemEventConverter systemEventConverter;
  /**
   * Records problems into a Spring BindingResult; validate() turns those into a single
   * IllegalArgumentException.
   */
  private SysEvtIncidentValidator sysEvtIncidentValidator;

  protected CustomerSystemEventServiceImpl() {
    super(CustomerSystemEventServiceException.class);
  }

  @Override
  protected Log getLogger() {
    return LOG;
  }
  
  public void setSystemEventConverter(SystemEventConverter systemEventConverter) {
    this.systemEventConverter = systemEventConverter;
  }
  
  public void setSysEvtIncidentValidator(SysEvtIncidentValidator sysEvtIncidentValidator) {
    this.sysEvtIncidentValidator = sysEvtIncidentValidator;
  }
  
  @Override
  public void setSession(SEDNASessionBean session){
    super.setSession(session);
    // The converter receives the session too, so it must already be injected; otherwise this line
    // throws NullPointerException.
    systemEventConverter.setSession(session);
  }
  
  @Override
  public boolean isBackendAvailable() {
    try {
      return (Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(CustomerSystemEventServiceMapping.IS_BACKEND_AVAILABLE, new Object[] {
                      getSessionIdOrXML()});
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public String createIncident(SysEvtIncident sysEvtIncident) {
    try{
      // A null incident returns null before any session or remote access, so no request is sent.
      if (sysEvtIncident == null) {
        return null;
      }
      // A validation failure throws IllegalArgumentException here, which the catch below turns
      // into CustomerSystemEventServiceException before any remote call is made.
      augmentAndValidate(sysEvtIncident);
      return (String) getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.CREATE_INCIDENT, new Object[] {
                  getSessionIdOrXML(),
                  systemEventConverter.convertSysEvtIncident(sysEvtIncident)});
    }catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * Changes the caller's incident in place. The customer name is always overwritten with the
   * session's customer, while the host name is filled from SystemEventUtils.getHostName() only
   * when it is null or empty, so a host name the caller set, such as "node-a", is kept.
   */
  private void augmentAndValidate(SysEvtIncident incident) {
      incident.setCustomerName(getSession().getCustomer());
      if (incident.getHostName() == null || incident.getHostName().isEmpty()) {
        incident.setHostName(SystemEventUtils.getHostName());
      }
      validate(incident);
  }
  
  @Override
  public List<String> createIncidents(List<SysEvtIncident> sysEvtIncidents) {
    // A null or empty list returns an immutable empty list without contacting the server, so
    // callers must not add to it.
    if(sysEvtIncidents == null || sysEvtIncidents.isEmpty()) {
      return Collections.emptyList();
    }
    try {
      // The list holds the same incident objects, not copies, so the changes made in the loop are
      // visible to the caller.
      List<SysEvtIncident> tmpIncidents = new ArrayList<SysEvtIncident>(sysEvtIncidents.size());
      for (SysEvtIncident incident : sysEvtIncidents) {
        // Every incident is augmented and validated before anything is sent, so one invalid entry
        // aborts the whole batch with no remote call. A null element fails here with
        // NullPointerException, which is also wrapped below.
        augmentAndValidate(incident);
        tmpIncidents.add(incident);
      }
      Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(CustomerSystemEventServiceMapping.CREATE_INCIDENTS, new Object[] {
                  getSessionIdOrXML(),
                  systemEventConverter.convertSysEvtIncidents(tmpIncidents)});
      // A null reply becomes a new mutable empty list; otherwise the reply is cast unchecked to
      // List<String> and returned as is.
      return returnValue == null ? new ArrayList<String>() : (List<String>)returnValue;
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public List<SysEvtIncident> searchIncidents(SysEvtSearchParameters sysEvtSearchParameters) {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.SEARCH_INCIDENTS, new Object[] {
                  getSessionIdOrXML(),
                  systemEventConverter.convertSysEvtSearchParameters(sysEvtSearchParameters)});
      // Unlike createIncidents, a null reply yields null here, not an empty list. A non-null reply
      // must be an Object[], or the cast fails and is wrapped as a service exception.
      return (res != null ? systemEventConverter.convertSysEvtIncidents((Object[])res) : null);
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * Compiled once and reused for every field error, these match the literal placeholders {0} and
   * {1} in the message template.
   */
  private static final Pattern PLACEHOLDER_0_PATTERN = Pattern.compile("\\{0\\}");
  private static final Pattern PLACEHOLDER_1_PATTERN = Pattern.compile("\\{1\\}");
  
  /**
   * Runs the validator into a fresh BindingResult named "incident", then builds one message with a
   * line per error, field errors first and then global errors. It returns normally only when
   * neither kind is present.
   */
  protected void validate(SysEvtIncident incident) {
    BeanPropertyBindingResult bindingResults = new BeanPropertyBindingResult(incident, "incident");
    sysEvtIncidentValidator.validate(incident, bindingResults);
    // Check for errors
    StringBuilder buffer = new StringBuilder();
    boolean errors_found = false;
    // Field errors
    for (FieldError fe : bindingResults.getFieldErrors()) {
      // Message template for value not accepted
      String msg = ErrorMessages.getString("Validation.valueNotAllowed", Locale.getDefault());
      // A null rejected value is shown as the text "null", so substitution always has a string to
      // insert.
      String rejectedValueString = "null";
      if(fe.getRejectedValue() != null){
        rejectedValueString = fe.getRejectedValue().toString();
      }
      // quoteReplacement keeps any $ or \ in the value literal; without it, replaceAll would read
      // them as group references. For a rejected null on field hostName, {0} becomes null and {1}
      // becomes hostName.
      msg = PLACEHOLDER_0_PATTERN.matcher(msg).replaceAll(Matcher.quoteReplacement(rejectedValueString));
      msg = PLACEHOLDER_1_PATTERN.matcher(msg).replaceAll(Matcher.quoteReplacement(fe.getField()));
      buffer.append(msg).append('\n');
      errors_found = true;
    }
    // Object errors
    for (ObjectError o : bindingResults.getGlobalErrors()) {
      // Global errors contribute only their error code, not a resolved message.
      buffer.append(o.getCode()).append('\n');
      errors_found = true;
    }
    if (errors_found) {
      // The message is every collected line joined by newlines, including a trailing one.
      throw new IllegalArgumentException(buffer.toString());
    }
  }
  
  
  @Override
  public long deleteIncidents(Date from, Date until) {
    try {
      // from and until are sent as Date objects unchanged, and the reply is unboxed to the long
      // returned to the caller.
      return (Long) getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.DELETE_INCIDENTS, new Object[] {
                  getSessionIdOrXML(),
                  from,
                  until});
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  public List<SysEvtKPIConfiguration> findAllSysEvtKPIConfigurations() {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_ALL_KPI_CONFIGURATIONS, new Object[] {
                  getSessionIdOrXML()});
      // A null reply gives null rather than an empty list, and the same rule holds for every find
      // method below.
      return(res != null ? systemEventConverter.convertSysEvtKPIConfigurations((Object[])res) : null);
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  public SysEvtKPIConfiguration findSysEvtKPIConfiguration(String id) {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_KPI_CONFIGURATION, new Object[] {
                  getSessionIdOrXML(),
                  id});
      return(res != null ? systemEventConverter.convertSysEvtKPIConfiguration(res) : null);
    }catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }
  
  /**
   * Same lookup as findSysEvtKPIConfiguration, but keyed by name through a separate remote
   * mapping.
   */
  public SysEvtKPIConfiguration findSysEvtKPIConfigurationByName(String name) {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_KPI_CONFIGURATION_BY_NAME, new Object[] {
                  getSessionIdOrXML(),
                  name});
      return(res != null ? systemEventConverter.convertSysEvtKPIConfiguration(res) : null);
    }catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public List<SysEvtFilterDefinition> findAllSysEvtFilterDefinitions() {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_ALL_FILTER_DEFINITIONS, new Object[] {
                  getSessionIdOrXML()});
      return(res != null ? systemEventConverter.convertSysEvtFilterDefinitions((Object[])res) : null);
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public SysEvtFilterDefinition findSysEvtFilterDefinition(String id) {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_FILTER_DEFINITION, new Object[] {
                  getSessionIdOrXML(),
                  id});
      return(res != null ? systemEventConverter.convertSysEvtFilterDefinition(res) : null);
    }catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public List<SysEvtFileDistributionChannel> findAllSysEvtFileDistributionChannels() {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_ALL_FILE_CHANNELS, new Object[] {
                  getSessionIdOrXML()});
      // List lookups cast the reply to Object[] before conversion, while single lookups such as
      // the next method pass the reply to the converter uncast.
      return(res != null ? systemEventConverter.convertSysEvtFileDistributionChannels((Object[])res) : null);
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public SysEvtFileDistributionChannel findSysEvtFileDistributionChannel(String id) {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_FILE_CHANNEL, new Object[] {
                  getSessionIdOrXML(),
                  id});
      return(res != null ? systemEventConverter.convertSysEvtFileDistributionChannel(res) : null);
    }catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public List<SysEvtEmailDistributionChannel> findAllSysEvtEmailDistributionChannels() {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_ALL_EMAIL_CHANNELS, new Object[] {
                  getSessionIdOrXML()});
      return(res != null ? systemEventConverter.convertSysEvtEmailDistributionChannels((Object[])res) : null);
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public SysEvtEmailDistributionChannel findSysEvtEmailDistributionChannel(String id) {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_EMAIL_CHANNEL, new Object[] {
                  getSessionIdOrXML(),
                  id});
      return(res != null ? systemEventConverter.convertSysEvtEmailDistributionChannel(res) : null);
    }catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public List<SysEvtSnmpDistributionChannel> findAllSysEvtSnmpDistributionChannels() {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_ALL_SNMP_CHANNELS, new Object[] {
                  getSessionIdOrXML()});
      return(res != null ? systemEventConverter.convertSysEvtSnmpDistributionChannels((Object[])res) : null);
    } catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  public SysEvtSnmpDistributionChannel findSysEvtSnmpDistributionChannel(String id) {
    try {
      final Object res = getSession().getCommunicationHandler().
              invokeRemoteMethod(CustomerSystemEventServiceMapping.FIND_SNMP_CHANNEL, new Object[] {
                  getSessionIdOrXML(),
                  id});
      return(res != null ? systemEventConverter.convertSysEvtSnmpDistributionChannel(res) : null);
    }catch (Exception e) {
      throw logAndCreateServiceException(e);
    }
  }

  @Override
  protected CustomerSystemEventServiceException newServiceException(String message, Throwable e) {
    return new CustomerSystemEventServiceException(message, e);
  }

}
