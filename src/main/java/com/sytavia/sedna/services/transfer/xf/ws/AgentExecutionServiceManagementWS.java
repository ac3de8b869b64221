package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.AgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AgentJobData;
import com.sytavia.sedna.services.transfer.xf.types.AgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.AgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.CategorizedEventName;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.CountedAgentJobStatus;
import com.sytavia.sedna.services.transfer.xf.types.EventInformationData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Collection;
import java.util.List;

/**
 * Write side of agent management; the finders for the same definitions, triggers and servers are
 * in AgentExecutionServiceWS. Every method is scoped by a customer ID as its first argument.
 */
public interface AgentExecutionServiceManagementWS
	extends SednaWS {
	
	/**
	 * Creates a new agent definition with the given values.
	 *
	 * @param theCustomerId the customer ID.
	 * @param theAgentDefinition the agent definition. Must not have a ID and must have a name.
	 * @param theNameNamespace the name namespace for the new agent definition. Could be <code>null</code>, then the default namespace
	 *        is to be used.
	 * @return the created agent definition.
	 * @throws SednaWSException if the agent definition could not be created.
	 */
	AgentDefinitionData createAgentDefinition(String theCustomerId, AgentDefinitionData theAgentDefinition, String theNameNamespace)
	throws SednaWSException;

	/**
	 * Updates an existing agent definition with the given values. The agent definition must have an ID.
	 * @param theCustomerId the customer ID.
	 * @param theAgentDefinition the agent definition. Must have an ID and must have a name. Must not
	 * be <code>null</code>.
	 * @return the updated agent definition.
	 * @throws SednaWSException if the agent definition could not be updated.
	 */
	AgentDefinitionData updateAgentDefinition(String theCustomerId, AgentDefinitionData theAgentDefinition)
	throws SednaWSException;

	/**
	 * Deletes an agent definition with the given ID.
	 * @param theCustomerId the customer ID.
	 * @param theAgentDefinitionId the agent definition ID. Must not be <code>null</code>.
	 * @return <code>true</code> if the agent definition was deleted, <code>false</code> if no agent
	 * definition with the given ID was found.
	 * @throws SednaWSException if the agent definition could not be deleted.
	 */
	boolean deleteAgentDefinition(String theCustomerId, String theAgentDefinitionId)
	throws SednaWSException;

	/**
	 * Creates an agent trigger with the given values.
	 * @param theCustomerId the customer ID
	 * @param theAgentTrigger the agent trigger to create. Must not have an ID.
	 * @return the created agent trigger.
	 * @throws SednaWSException if the agent trigger could not be created.
	 */
	AgentTriggerData createAgentTrigger(String theCustomerId, AgentTriggerData theAgentTrigger)
	throws SednaWSException;

	/**
	 * Updates an existing agent trigger. The agent trigger must have an ID.
	 * @param theCustomerId the customer ID
	 * @param theAgentTrigger the agent trigger. Must not be <code>null</code>. Must have an ID.
	 * @return the updated agent trigger.
	 * @throws SednaWSException if the agent trigger could not be updated.
	 */
	AgentTriggerData updateAgentTrigger(String theCustomerId, AgentTriggerData theAgentTrigger)
	throws SednaWSException;

	/**
	 * Deletes an agent trigger.
	 * @param theCustomerId the customer ID
	 * @param theAgentTriggerId the agent trigger ID. Must not be <code>null</code>.
	 * @return <code>true</code> if the agent trigger was deleted, <code>false</code> if no agent
	 * trigger with the given ID was found.
	 * @throws SednaWSException if the agent trigger could not be deleted. 
	 */
	boolean deleteAgentTrigger(String theCustomerId, String theAgentTriggerId)
	throws SednaWSException;

	/**
	 * Creates a new agent server with the given values.
	 * @param theCustomerId the customer ID.
	 * @param theAgentServer the agent server. Must not have a ID and must have a name.
	 * @param theNameNamespace the name namespace for the new agent server. Could be <code>null</code>, then the default namespace
	 *        is to be used.
	 * @return the created agent server.
	 * @throws SednaWSException if the agent server could not be created.
	 */
	AgentServerData createAgentServer(String theCustomerId, AgentServerData theAgentServer, String theNameNamespace)
	throws SednaWSException;

	/**
	 * Updates an existing agent server with the given values. The agent server must have an ID.
	 * @param theCustomerId the customer ID.
	 * @param theAgentServer the agent server. Must have an ID and must have a name. Must not be <code>null</code>.
	 * @return the updated agent server.
	 * @throws SednaWSException if the agent server could not be updated.
	 */
	AgentServerData updateAgentServer(String theCustomerId, AgentServerData theAgentServer)
	throws SednaWSException;

	/**
	 * Deletes an agent server with the given ID.
	 * @param theCustomerId the customer ID.
	 * @param theAgentServerId the agent server ID. Must not be <code>null</code>.
	 * @return <code>true</code> if the agent server was deleted, <code>false</code> if no agent
	 * server with the given ID was found.
	 * @throws SednaWSException if the agent server could not be deleted.
	 */
	boolean deleteAgentServer(String theCustomerId, String theAgentServerId)
	throws SednaWSException;

	/**
	 * Changes the owner of the given agent server.
	 * @param theCustomerId the customer ID.
	 * @param theAgentServerId the ID of the agent server whose owner is to change. Must not be <code>null</code>.
	 * @param theOwnerId the ID of the new owner user of the agent server. Could be <code>null</code> to
	 *        delete the current owner reference.
	 * @return the new agent server data.
	 * @throws SednaWSException if the owner could not be changed.
	 */
	AgentServerData changeOwnerOfAgentServer(String theCustomerId, String theAgentServerId, String theOwnerId)
	throws SednaWSException;

	/**
	 * Deletes multiple jobs.
	 *
	 * @param theCustomerId The customer ID
	 * @param theJobIds The Collection of IDs of the jobs that shall be deleted.
	 * @param theForceFlag If not waiting jobs are also to delete
	 * @return the number of actually deleted jobs.
	 * @throws SednaWSException if the jobs could not be deleted.
	 */
	int deleteJobs(String theCustomerId, Collection<String> theJobIds, boolean theForceFlag)
	throws SednaWSException;

	/**
	 * Restarts multiple jobs.
	 * @param theCustomerId the customer ID.
	 * @param theJobIds the IDs of the jobs to restart. Must not be <code>null</code>.
	 * @return the number of actually restarted jobs.
	 * @throws SednaWSException if the jobs could not be restarted.
	 */
	int restartJobs(String theCustomerId, Collection<String> theJobIds)
	throws SednaWSException;

	/**
	 * Restarts all failed jobs.
	 * @param theCustomerId the customer ID.
	 * @throws SednaWSException if the jobs could not be restarted.
	 */
	void restartAllFailedJobs(String theCustomerId)
	throws SednaWSException;

	/**
	 * Updates multiple jobs.
	 * @param theCustomerId the customer ID.
	 * @param theJobs the jobs to update. Must not be <code>null</code>
	 * @return the updated jobs.
	 * @throws SednaWSException if the jobs could not be updated.
	 */
	AgentJobData[] updateJobs(String theCustomerId, AgentJobData[] theJobs)
	throws SednaWSException;

	/**
	 * Returns all event types (and their categories) that are relevant for the agent execution service.
	 * @param theCustomerId the customer ID.
	 * @return the event types with their categories.
	 * @throws SednaWSException if the event types could not be determined.
	 */
	CategorizedEventName[] getAgentRelevantEventNames(String theCustomerId)
	throws SednaWSException;

	/**
	 * Returns information about all events that are relevant for the agent execution service.
	 * @param theCustomerId the customer ID.
	 * @return the event information.
	 * @throws SednaWSException if the event information could not be determined.
	 */
	List<EventInformationData> getAgentRelevantEventInformation(String theCustomerId)
	throws SednaWSException;
	
	/**
	 * Returns all IDs of parameters that are recognized by the agent execution service.
	 * @param theCustomerId the customer ID.
	 * @return the IDs of the parameters.
	 * @throws SednaWSException if the parameter IDs could not be determined.
	 */
	String[] getPotentialAgentParameterIds(String theCustomerId)
	throws SednaWSException;

	/**
	 * Returns the agent job counts by status.
	 * @param theCustomerId the customer ID.
	 * @return the agent job counts per status
	 * @throws SednaWSException if the stats could not be gathered.
	 */
	CountedAgentJobStatus[] getJobCountsByStatus(String theCustomerId)
	throws SednaWSException;
		
	/**
	 * Returns the ID of the default agent definition.
	 * 
	 * @param theCustomerId the customer ID.
	 * @return the ID of the default agent definition.
	 */
	String getDefaultAgentDefinitionId(String theCustomerId);
	

	/**
	 * Creates a new Extension Module container
	 * @param theCustomerId the customer ID.
	 * @param theContainer the container 
	 * @return the new container 
	 * @throws SednaWSException if something failed
	 */
	ContentRepositoryData createExtensionModuleRepository(String theCustomerId,
			ContentRepositoryData theContainer) 
	throws SednaWSException;

}
