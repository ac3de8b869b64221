package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.agentexecution.AgentTriggerType;
import com.sytavia.sedna.services.transfer.xf.types.AgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AgentExecutionResultData;
import com.sytavia.sedna.services.transfer.xf.types.AgentJobData;
import com.sytavia.sedna.services.transfer.xf.types.AgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.AgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Date;
import java.util.List;

/**
 * Agent execution, plus read access to agent definitions, servers, triggers and jobs, all scoped
 * by a customer ID.
 */
public interface AgentExecutionServiceWS
	extends SednaWS {
	
	/**
	 * Executes an agent synchronously.
	 * @param theCustomerId the customer ID.
	 * @param theAgentDefinitionId the agent definition ID. Must not be <code>null</code>.
	 * @param theParameters the agent execution parameters, could be <code>null</code>.
	 * @return the agent execution result.
	 * @throws SednaWSException if the agent could not be executed.
	 */
	AgentExecutionResultData executeAgentSynch(String theCustomerId, String theAgentDefinitionId, AttributeData[] theParameters)
	throws SednaWSException;

	/**
	 * Executes an agent asynchronously and returns the ID of the job that was created for the agent execution.
	 * @param theCustomerId the customer ID.
	 * @param theAgentDefinitionId the agent definition ID. Must not be <code>null</code>.
	 * @param theParameters the agent execution parameters, could be <code>null</code>.
	 * @return the ID of the created agent job.
	 * @throws SednaWSException if the agent could not be scheduled.
	 */
	String executeAgentAsynch(String theCustomerId, String theAgentDefinitionId, AttributeData[] theParameters)
	throws SednaWSException;

	/**
	 * Creates a new job for the agent with the given ID.
	 * @param theCustomerId the customer ID.
	 * @param theAgentDefinitionId the agent definition ID. Must not be <code>null</code>.
	 * @param thePriority the job priority.
	 * @param theParameters the parameters, could be <code>null</code>.
	 * @return the ID of the created agent job.
	 * @throws SednaWSException if the job could not be created.
	 */
	String createJob(String theCustomerId, String theAgentDefinitionId, @IgnoreWSCheck Integer thePriority , AttributeData[] theParameters)
	throws SednaWSException;

	/**
	 * Finds a job with the given ID.
	 * @param theCustomerId the customer ID.
	 * @param theJobId the job ID. Must not be <code>null</code>.
	 * @return the agent job data or <code>null</code> if no job with the given ID exists anymore.
	 * @throws SednaWSException if the job could not be found.
	 */
	AgentJobData findJob(String theCustomerId, String theJobId)
	throws SednaWSException;

	/**
	 * Finds all jobs for the given numeric workflow task ID.
	 * @param theCustomerId the customer ID.
	 * @param theTargetRepositoryId the repository ID of the targeted job 
	 * @param theTargetKey the numeric key of the target
	 * @return all jobs targeted to the given key
	 * @throws SednaWSException if the jobs could not be found.
	 */
	List<AgentJobData> findJobsByNumericWorkflowTaskId(String theCustomerId, String theTargetRepositoryId, long theTargetKey)
	throws SednaWSException;	
	
	/**
	 * Reports a result from an agent job.
	 * @param theCustomerId the customer ID.
	 * @param theJobId the agent job ID. Must not be <code>null</code>.
	 * @param theResult the agent execution result. Must not be <code>null</code>.
	 * @throws SednaWSException if the result could not be reported.
	 */
	void reportAgentExecutionResult(String theCustomerId, String theJobId, byte[] theResult)
	throws SednaWSException;

	/**
	 * Returns the results of multiple agent jobs. The caller may pass the time since the last
	 * query in order to retrieve only new results.
	 *
	 * @param theCustomerId the customer ID.
	 * @param theJobIds the IDs of the agent jobs. Must not be <code>null</code>.
	 * @param theMaxTimeIdentifier the system time of the last retrieval. Initially zero.
	 * @return the agent execution results of the agent jobs.
	 * @throws SednaWSException if the results of the agents could not be queried.
	 */
	AgentExecutionResultData[] getAgentExecutionResults(String theCustomerId, String[] theJobIds, long theMaxTimeIdentifier)
	throws SednaWSException;

	/**
	 * Finds an agent definition with the given ID.
	 * @param theCustomerId the customer ID.
	 * @param theAgentDefinitionId the agent definition ID. Must not be <code>null</code>.
	 * @return the agent definition or <code>null</code> if such an agent definition does
	 *         not exist anymore.
	 * @throws SednaWSException if the agent definition could not be found.
	 */
	AgentDefinitionData findAgentDefinition(String theCustomerId, String theAgentDefinitionId)
	throws SednaWSException;
	
	/**
	 * Returns the effective agent definition for the given ID.
	 * @param theCustomerId the customer ID.
	 * @param theAgentDefinitionId the agent definition ID. Must not be <code>null</code>.
	 * @return The effective corresponding agent definition or <code>null</code> if the agent definition
	 *         with the specified ID does not exist anymore.
	 * @throws SednaWSException if the effective agent definition could not be calculated.
	 */
	AgentDefinitionData getEffectiveAgentDefinition(String theCustomerId, String theAgentDefinitionId)
	throws SednaWSException;
	
	/**
	 * Returns an agent definition that has the given name in the given name namespace.
	 * @param theCustomerId the customer ID.
	 * @param theName the name of the agent definition. Must not be <code>null</code>.
	 * @param theNameNamespace the name namespace for the name.
	 * @return the agent definition data with the given name and namespace.
	 * @throws SednaWSException if the agent definition could not be found. 
	 */
	AgentDefinitionData findAgentDefinitionByNameNamespace(String theCustomerId, String theName, String theNameNamespace)
	throws SednaWSException;
	
	/**
	 * Finds all agent definitions.
	 * @param theCustomerId the customer ID.
	 * @return all agent definitions.
	 * @throws SednaWSException if the agent definitions could not be retrieved.
	 */
	AgentDefinitionData[] findAllAgentDefinitions(String theCustomerId)
	throws SednaWSException;

	/**
	 * Finds the IDs of all agent definitions.
	 * @param theCustomerId the customer ID.
	 * @return all IDs of the agent definitions.
	 * @throws SednaWSException if the agent definitions could not be retrieved.
	 */
	String[] findAllAgentDefinitionIds(String theCustomerId)
	throws SednaWSException;

	/**
	 * Finds all agent definitions that are newer than the given system time.
	 * @param theCustomerId the customer ID.
	 * @param theMaxTime the maximum system time which the results shall have after.
	 * @return all agent definitions that are newer than theMaxTime.
	 * @throws SednaWSException if the agent definitions could not be retrieved.
	 */
	LastDeletionAgentDefinitionData findNewerAgentDefinitions(String theCustomerId, Date theMaxTime)
	throws SednaWSException;

	/**
	 * Finds all agent servers.
	 * @param theCustomerId the customer ID
	 * @return the agent servers.
	 * @throws SednaWSException if the agent servers could not be found.
	 */
	AgentServerData[] findAllAgentServers(String theCustomerId)
	throws SednaWSException;

	/**
	 * Finds the IDs of all agent servers.
	 * @param theCustomerId the customer ID
	 * @return the IDs of the agent servers.
	 * @throws SednaWSException if the agent servers could not be found.
	 */
	String[] findAllAgentServerIds(String theCustomerId)
	throws SednaWSException;

	/**
	 * Finds all agent servers that are newer than the given system time.
	 * @param theCustomerId the customer ID
	 * @param theMaxTime the maximum system time which the results shall have after.
	 * @return the agent servers newer than theMaxTime.
	 * @throws SednaWSException if the agent servers could not be found.
	 */
	LastDeletionAgentServerData findNewerAgentServers(String theCustomerId, Date theMaxTime)
	throws SednaWSException;
	
	/**
	 * Finds the agent server with the given ID.
	 * @param theCustomerId the customer ID
	 * @param theAgentServerId the agent server ID. Must not be <code>null</code>.
	 * @return the agent server or <code>null</code> if such an agent server does
	 *         not exist anymore.
	 * @throws SednaWSException if the agent server could not be found.
	 */
	AgentServerData findAgentServer(String theCustomerId, String theAgentServerId)
	throws SednaWSException;
	
	/**
	 * Returns an agent server that has the given name in the given name namespace.
	 * @param theCustomerId the customer ID.
	 * @param theName the name of the agent server. Must not be <code>null</code>.
	 * @param theNameNamespace the name namespace for the name.
	 * @return the agent server data with the given name and namespace.
	 * @throws SednaWSException if the agent server could not be found. 
	 */
	AgentServerData findAgentServerByNameNamespace(String theCustomerId, String theName, String theNameNamespace)
	throws SednaWSException;

	/**
	 * Finds an agent trigger with the given agent trigger ID.
	 * @param theCustomerId the customer ID
	 * @param theAgentTriggerId the agent trigger ID. Must not be <code>null</code>.
	 * @return the agent trigger or <code>null</code> if such an agent trigger does
	 *         not exist anymore.
	 * @throws SednaWSException if the agent trigger could not be found.
	 */
	AgentTriggerData findAgentTrigger(String theCustomerId, String theAgentTriggerId)
	throws SednaWSException;

	/**
	 * Finds an agent trigger with the given label.
	 * @param theCustomerId the customer ID
	 * @param theLabel the agent trigger label. Must not be <code>null</code>.
	 * @return the agent trigger.
	 * @throws SednaWSException if the agent trigger could not be found.
	 */
	AgentTriggerData findAgentTriggerByLabel(String theCustomerId, String theLabel)
	throws SednaWSException;

	/**
	 * Finds all agent triggers.
	 * @param theCustomerId the customer ID
	 * @return the agent triggers.
	 * @throws SednaWSException if the agent triggers could not be found.
	 */
	AgentTriggerData[] findAllAgentTriggers(String theCustomerId)
	throws SednaWSException;

	/**
	 * Finds the IDs of all agent triggers.
	 * @param theCustomerId the customer ID
	 * @return the IDs of the agent triggers.
	 * @throws SednaWSException if the agent triggers could not be found.
	 */
	String[] findAllAgentTriggerIds(String theCustomerId)
	throws SednaWSException;

	/**
	 * Finds all agent triggers which are newer than the given system time.
	 * @param theCustomerId the customer ID
	 * @param theMaxTime the maximum system time which the results shall have after.
	 * @return the agent triggers.
	 * @throws SednaWSException if the agent triggers could not be found.
	 */
	LastDeletionAgentTriggerData findNewerAgentTriggers(String theCustomerId, Date theMaxTime)
	throws SednaWSException;

	/**
	 * Finds all agent triggers for an agent definition.
	 * @param theCustomerId the customer ID
	 * @param theAgentDefinitionId the ID of the agent definition whose agent triggers are to find.
	 * Must not be <code>null</code>.
	 * @return the agent triggers for the given agent definition.
	 * @throws SednaWSException if the agent triggers could not be found.
	 */
	AgentTriggerData[] findAgentTriggersByAgentDefinition(String theCustomerId, String theAgentDefinitionId)
	throws SednaWSException;

	/**
	 * Finds all agent triggers of a trigger type.
	 * @param theCustomerId the customer ID
	 * @param theAgentTriggerType the agent trigger type to return. Must not be <code>null</code>.
	 * @return the agent triggers with the given trigger type.
	 * @throws SednaWSException if the agent triggers could not be found.
	 */
	AgentTriggerData[] findAgentTriggersByType(String theCustomerId, AgentTriggerType theAgentTriggerType)
	throws SednaWSException;

	/**
	 * Finds all agent triggers of a trigger type and an agent definition id.
	 * @param theCustomerId the customer ID
	 * @param theAgentTriggerType the agent trigger type to return. Must not be <code>null</code>.
	 * @param theAgentDefinitionId the agent definition id that filters the result. Must not be <code>null</code>.
	 * @return the agent triggers with the given trigger type and agent definition id.
	 * @throws SednaWSException if the agent triggers could not be found.
	 */
	AgentTriggerData[] findAgentTriggersByTypeAndDefinition(String theCustomerId, AgentTriggerType theAgentTriggerType, String theAgentDefinitionId)
	throws SednaWSException;
	
	/**
	 * Invalidates the agent session cache.
	 * @param theCustomerId the customer ID
	 * @param theRepositoryId the content repository ID. Must not be <code>null</code>.
	 * @throws SednaWSException if the cache could not be refreshed.
	 */
	void refreshSessionCache(String theCustomerId, String theRepositoryId)
	throws SednaWSException;
	
	/**
	 * Cleans up the started jobs that are locked by the given node.
	 * @param theCustomerId the customer ID
	 * @param theNodeId the name of the node on that the jobs are currently locked. Must not be <code>null</code>.
	 * @throws SednaWSException if the jobs could not be cleaned up.
	 */
	void cleanUpStartedJobs(String theCustomerId, String theNodeId)
	throws SednaWSException;

	/**
	 * Evaluates whether the current node is an executor node.
	 *
	 * @param theCustomerId the customer ID
	 *
	 * @return <code>true</code> if the current node is an executor node.
	 * @throws SednaWSException if the evaluation is not possible
	 */
	boolean isJobExecutorNode(String theCustomerId)
	throws SednaWSException;

	/**
	 * Executes the dummy agent synchronously. It does nothing but wait for the given time, so it
	 * serves to test the agent execution.
	 * @param theCustomerId the customer ID.
	 * @param theSleepTime how long the dummy agent waits, in seconds.
	 * @return the agent execution result.
	 * @throws SednaWSException if the agent could not be executed.
	 */
	AgentExecutionResultData executeAgentDummySynch(String theCustomerId, int theSleepTime)
	throws SednaWSException;

	/**
	 * Executes the dummy agent asynchronously and returns the ID of the job that was created for it.
	 * @param theCustomerId the customer ID.
	 * @param theSleepTime how long the dummy agent waits, in seconds.
	 * @return the ID of the created agent job.
	 * @throws SednaWSException if the agent could not be scheduled.
	 */
	String executeAgentDummyAsynch(String theCustomerId, int theSleepTime)
	throws SednaWSException;
}
