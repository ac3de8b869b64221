/*
 * Holds ServiceMethod descriptors for the service named AgentExecutionServiceManagement. They
 * cover create, update and delete for agent definitions, triggers and servers, a change of server
 * owner, job maintenance, job counts by status, and lookups of agent event and parameter metadata.
 * As interface fields they are implicitly public, static and final, and any implementing class can
 * use them without qualification.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public interface AgentExecutionServiceManagementMapping {
  
  /**
   * Service name
   */
  public final static String NAME = "AgentExecutionServiceManagement";
  
  /**
   * None of the descriptors here passes a TimeoutType, so each one gets the two-argument
   * constructor's default.
   */
  public final static ServiceMethod CREATE_AGENT_DEFINITION   = new ServiceMethod(NAME, "createAgentDefinition");
  public final static ServiceMethod UPDATE_AGENT_DEFINITION   = new ServiceMethod(NAME, "updateAgentDefinition");
  public final static ServiceMethod DELETE_AGENT_DEFINITION   = new ServiceMethod(NAME, "deleteAgentDefinition");
  
  public final static ServiceMethod CREATE_AGENT_TRIGGER      = new ServiceMethod(NAME, "createAgentTrigger");
  public final static ServiceMethod UPDATE_AGENT_TRIGGER      = new ServiceMethod(NAME, "updateAgentTrigger");
  public final static ServiceMethod DELETE_AGENT_TRIGGER      = new ServiceMethod(NAME, "deleteAgentTrigger");
  
  public final static ServiceMethod CREATE_AGENT_SERVER       = new ServiceMethod(NAME, "createAgentServer");
  public final static ServiceMethod UPDATE_AGENT_SERVER       = new ServiceMethod(NAME, "updateAgentServer");
  public final static ServiceMethod DELETE_AGENT_SERVER       = new ServiceMethod(NAME, "deleteAgentServer");
  /**
   * Only agent servers have a change-owner call in this holder; definitions and triggers have
   * create, update and delete only.
   */
  public final static ServiceMethod CHANGE_OWNER_OF_AGENT_SERVER = new ServiceMethod(NAME, "changeOwnerOfAgentServer");

  public final static ServiceMethod DELETE_JOBS               = new ServiceMethod(NAME, "deleteJobs");
  public final static ServiceMethod RESTART_JOBS              = new ServiceMethod(NAME, "restartJobs");
  public final static ServiceMethod RESTART_ALL_FAILED_JOBS   = new ServiceMethod(NAME, "restartAllFailedJobs");
  public final static ServiceMethod UPDATE_JOBS               = new ServiceMethod(NAME, "updateJobs");
  
  public final static ServiceMethod GET_JOB_COUNTS_BY_STATUS  = new ServiceMethod(NAME, "getJobCountsByStatus");
  
  public final static ServiceMethod GET_AGENT_RELEVANT_EVENT_NAMES            = new ServiceMethod(NAME, "getAgentRelevantEventNames");
  public final static ServiceMethod GET_AGENT_RELEVANT_EVENT_INFORMATION      = new ServiceMethod(NAME, "getAgentRelevantEventInformation");
  public final static ServiceMethod GET_POTENTIAL_AGENT_PARAMETER_IDS         = new ServiceMethod(NAME, "getPotentialAgentParameterIds");

  public final static ServiceMethod GET_DEFAULT_AGENT_DEFINITION_ID           = new ServiceMethod(NAME, "getDefaultAgentDefinitionId");


}
