/*
 * Declares the management operations for agent execution: creating, updating and deleting agent
 * definitions, triggers and servers, plus bulk control of agent jobs and a few lookups. Create and
 * update methods hand back an object of the same model type they receive, and delete methods
 * report their outcome as a boolean. Every method declares AgentExecutionServiceException as its
 * failure.
 */
package com.sytavia.sedna.client.agentexecutionservice;

import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.AgentJobStatus;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.EventInformation;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AgentExecutionManagementService {

	public AgentDefinition createAgentDefinition(final AgentDefinition agendDefinition)
			throws AgentExecutionServiceException;

	public AgentDefinition updateAgentDefinition(final AgentDefinition agendDefinition)
			throws AgentExecutionServiceException;

	public boolean deleteAgentDefinition(final String agentDefinitionId) throws AgentExecutionServiceException;

	public AgentTrigger createAgentTrigger(final AgentTrigger trigger) throws AgentExecutionServiceException;

	public AgentTrigger updateAgentTrigger(final AgentTrigger trigger) throws AgentExecutionServiceException;

	public boolean deleteAgentTrigger(final String agentTriggerId) throws AgentExecutionServiceException;

	/**
	 * Unlike updateAgentServer, creation takes an owner id next to the server;
	 * changeOwnerOfAgentServer replaces it later using only the server id.
	 */
	public AgentServer createAgentServer(final AgentServer agentServer, final String owner)
			throws AgentExecutionServiceException;

	public AgentServer updateAgentServer(final AgentServer agentServer) throws AgentExecutionServiceException;

	public boolean deleteAgentServer(final String agentServerId) throws AgentExecutionServiceException;

	public AgentServer changeOwnerOfAgentServer(final String agentServerId, final String ownerId)
			throws AgentExecutionServiceException;

	/**
	 * The deleteUnowned flag travels with the job ids, and the result is an int count like the one
	 * restartJobs returns.
	 */
	public int deleteJobs(final Collection<String> jobIds, final boolean deleteUnowned)
			throws AgentExecutionServiceException;

	/**
	 * Reset a job to INITIALIZED_JOB.
	 *
	 * @param jobIds
	 * @return The number of jobs that were reversed
	 * @throws AgentExecutionServiceException
	 */
	public int restartJobs(final Collection<String> jobIds) throws AgentExecutionServiceException;

	/**
	 * Reset all failed jobs to INITIALIZED_JOB.
	 *
	 * @throws AgentExecutionServiceException
	 */
	public void restartAllFailedJobs() throws AgentExecutionServiceException;

	/**
	 * Returns a string-to-string map; the EventInformation method below returns a set of model
	 * objects instead.
	 */
	public Map<String, String> getAgentRelevantEvents() throws AgentExecutionServiceException;

	public Set<EventInformation> getAgentRelevantEventInformation() throws AgentExecutionServiceException;

	public Set<String> getPotentialAgentParameterIds() throws AgentExecutionServiceException;

	/**
	 * Takes the jobs as any Collection and returns them as an ordered List of AgentJob.
	 */
	public List<AgentJob> updateAgentJobs(final Collection<AgentJob> jobs) throws AgentExecutionServiceException;

	/**
	 * Count the agent jobs by {@link AgentJobStatus}
	 *
	 * @return A map which contains possible {@link AgentJobStatus} as keys and the corresponding number as value.
	 * @throws AgentExecutionServiceException
	 */
	public Map<AgentJobStatus, Long> getJobCountsByStatus() throws AgentExecutionServiceException;

	public String getDefaultAgentDefinitionId() throws AgentExecutionServiceException;

	/**
	 * Two overloads: this one takes a whole ContentRepository, the next only a default module
	 * name, and both return a ContentRepository.
	 */
	public ContentRepository createExtensionModuleRepository(final ContentRepository contentRepository)
			throws AgentExecutionServiceException;

	public ContentRepository createExtensionModuleRepository(final String defaultModuleName)
			throws AgentExecutionServiceException;

}
