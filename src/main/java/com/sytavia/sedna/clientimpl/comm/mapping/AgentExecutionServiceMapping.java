/*
 * Holds ServiceMethod descriptors for AgentExecutionService. It covers running agents
 * synchronously or asynchronously, dummy runs, creating jobs, reporting and reading execution
 * results, and looking up agent definitions, triggers, servers and jobs. Most entity types have
 * lookup families for a single entry, all entries, all ids and newer entries. Only one descriptor
 * names a timeout class.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

public interface AgentExecutionServiceMapping {
 
  /**
   * Service name
   */
  public final static String NAME = "AgentExecutionService";
  
  /**
   * Only this descriptor passes TimeoutType.LONG. The asynchronous variant, and even the dummy
   * synchronous variant below, keep the two-argument constructor's default.
   */
  public final static ServiceMethod EXECUTE_AGENT_SYNCH                       = new ServiceMethod(NAME, "executeAgentSynch", TimeoutType.LONG);
  public final static ServiceMethod EXECUTE_AGENT_ASYNCH                      = new ServiceMethod(NAME, "executeAgentAsynch");

  public final static ServiceMethod CREATE_JOB                                = new ServiceMethod(NAME, "createJob");
  
  public final static ServiceMethod EXECUTE_AGENT_DUMMY_SYNCH                 = new ServiceMethod(NAME, "executeAgentDummySynch");
  public final static ServiceMethod EXECUTE_AGENT_DUMMY_ASYNCH                = new ServiceMethod(NAME, "executeAgentDummyAsynch");
  
  public final static ServiceMethod REPORT_AGENT_EXECUTION_RESULT             = new ServiceMethod(NAME, "reportAgentExecutionResult");
  public final static ServiceMethod GET_AGENT_EXECUTION_RESULTS               = new ServiceMethod(NAME, "getAgentExecutionResults");
  
  public final static ServiceMethod FIND_AGENT_DEFINITION                     = new ServiceMethod(NAME, "findAgentDefinition");
  /**
   * Lookup by name and namespace exists for definitions and servers but not for triggers. Triggers
   * are found instead by label, by type, by owning definition, or by type and definition together.
   */
  public final static ServiceMethod FIND_AGENT_DEFINITION_BY_NAME_NAMESPACE   = new ServiceMethod(NAME, "findAgentDefinitionByNameNamespace");
  /**
   * getEffectiveAgentDefinition is a separate remote method from findAgentDefinition, so the two
   * constants reach different server operations.
   */
  public final static ServiceMethod GET_EFFECTIVE_AGENT_DEFINITION            = new ServiceMethod(NAME, "getEffectiveAgentDefinition");
  public final static ServiceMethod FIND_ALL_AGENT_DEFINITIONS                = new ServiceMethod(NAME, "findAllAgentDefinitions");
  
  public final static ServiceMethod FIND_AGENT_TRIGGER                        = new ServiceMethod(NAME, "findAgentTrigger");
  public final static ServiceMethod FIND_ALL_AGENT_TRIGGERS                   = new ServiceMethod(NAME, "findAllAgentTriggers");
  public final static ServiceMethod FIND_AGENT_TRIGGERS_BY_AGENT_DEFINITION   = new ServiceMethod(NAME, "findAgentTriggersByAgentDefinition");
  public final static ServiceMethod FIND_AGENT_TRIGGERS_BY_TYPE               = new ServiceMethod(NAME, "findAgentTriggersByType");
  public final static ServiceMethod FIND_AGENT_TRIGGERS_BY_TYPE_AND_DEFINITION= new ServiceMethod(NAME, "findAgentTriggersByTypeAndDefinition");
  public final static ServiceMethod FIND_AGENT_TRIGGER_BY_LABEL               = new ServiceMethod(NAME, "findAgentTriggerByLabel");

  public final static ServiceMethod FIND_AGENT_SERVER                         = new ServiceMethod(NAME, "findAgentServer");
  public final static ServiceMethod FIND_AGENT_SERVER_BY_NAME_NAMESPACE       = new ServiceMethod(NAME, "findAgentServerByNameNamespace");
  public final static ServiceMethod FIND_ALL_AGENT_SERVERS                    = new ServiceMethod(NAME, "findAllAgentServers");

  /**
   * Each entity type has an ids-only lookup and a newer lookup beside its full findAll lookup. The
   * descriptors differ only in the remote method name string.
   */
  public final static ServiceMethod FIND_ALL_AGENT_DEFINITION_IDS             = new ServiceMethod(NAME, "findAllAgentDefinitionIds");
  public final static ServiceMethod FIND_ALL_AGENT_SERVER_IDS                 = new ServiceMethod(NAME, "findAllAgentServerIds");
  public final static ServiceMethod FIND_ALL_AGENT_TRIGGER_IDS                = new ServiceMethod(NAME, "findAllAgentTriggerIds");

  public final static ServiceMethod FIND_NEWER_AGENT_DEFINITIONS              = new ServiceMethod(NAME, "findNewerAgentDefinitions");
  public final static ServiceMethod FIND_NEWER_AGENT_SERVERS                  = new ServiceMethod(NAME, "findNewerAgentServers");
  public final static ServiceMethod FIND_NEWER_AGENT_TRIGGERS                 = new ServiceMethod(NAME, "findNewerAgentTriggers");

  /**
   * The constant names say AGENT_JOB, but the remote names are findJob and
   * findJobsByNumericWorkflowTaskId. The string, not the constant name, is what ServiceMethod
   * receives.
   */
  public final static ServiceMethod FIND_AGENT_JOB                            = new ServiceMethod(NAME, "findJob");

  public final static ServiceMethod FIND_AGENT_JOB_BY_WORKFLOW_TASK           = new ServiceMethod(NAME, "findJobsByNumericWorkflowTaskId");

  public final static ServiceMethod REFRESH_SESSION_CACHE                     = new ServiceMethod(NAME, "refreshSessionCache");
  /**
   * The remote name spells cleanUp with a capital U, unlike the constant name. Method names are
   * passed exactly as written.
   */
  public final static ServiceMethod CLEANUP_STARTED_JOBS                      = new ServiceMethod(NAME, "cleanUpStartedJobs");
  
}
