package com.sytavia.sedna.client.agentexecutionservice;

import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentDefinitionBase;
import com.sytavia.sedna.client.model.AgentExecutionResult;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.AgentTriggerType;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Read and execution operations for agents. Synch calls return the result directly. Asynch calls
 * return a job id, whose result is fetched later through getAgentExecutionResults or findAgentJob.
 */
public interface AgentExecutionService {

	/**
	 * Execute a synch Agent job. The agent parameter list should contain at least the CcidConstants: <br>
	 * - CCID_CREATE_TIMESTAMP <br>
	 * - CCID_CREATE_USER_ID
	 * <br><br>
	 * Without those parameters no user context will be available in the agent (which might be the case if you don't want
	 * to execute the agent in any user context).
	 *
	 * A caller needs the 'Execute Agent' permission.
	 *
	 * @param agentId
	 * @param agentParameter
	 * @return the agent execution result
	 * @throws AgentExecutionServiceException
	 */
	public AgentExecutionResult executeAgentSynch(final String agentId, final List<Attribute> agentParameter)
			throws AgentExecutionServiceException;

	/**
	 * Execute a asynch Agent job. The agent parameter list should contain at least the CcidConstants: <br>
	 * - CCID_CREATE_TIMESTAMP <br>
	 * - CCID_CREATE_USER_ID
	 * <br><br>
	 * Without those parameters no user context will be available in the agent (which might be the case if you don't want
	 * to execute the agent in any user context).
	 *
	 * A caller needs the 'Execute Agent' permission.
	 *
	 * @param agentId
	 * @param agentParameter
	 * @return the agent job id
	 * @throws AgentExecutionServiceException
	 */
	public String executeAgentAsynch(final String agentId, final List<Attribute> agentParameter)
			throws AgentExecutionServiceException;

	/**
	 * priority is a boxed Integer, so null is accepted at the type level. The context parameters
	 * are passed as a list of Attribute.
	 */
	public String createJob(final String subjectId, final Integer priority, final List<Attribute> contextParameter)
			throws AgentExecutionServiceException;

	/**
	 * Takes only a sleepTime and no agent id or parameters. The synch form returns a result; the
	 * asynch form below returns a job id, like the real execute calls.
	 */
	public AgentExecutionResult executeAgentDummySynch(int sleepTime) throws AgentExecutionServiceException;

	public String executeAgentDummyAsynch(int sleepTime) throws AgentExecutionServiceException;

	/**
	 * The result parameter is the agent server's own AgentExecutionResult type from
	 * de.sytavia.doxis4.agentserver. It is not the model class imported above, so the two types cannot
	 * be swapped.
	 */
	public void reportAgentExecutionResult(final String jobId,
			final de.sytavia.doxis4.agentserver.AgentExecutionResult result) throws AgentExecutionServiceException;

	/**
	 * Takes a batch of job ids, such as those returned by executeAgentAsynch, together with a
	 * timeOut value. It returns a collection, not a map keyed by id.
	 */
	public Collection<AgentExecutionResult> getAgentExecutionResults(Collection<String> jobIds, long timeOut)
			throws AgentExecutionServiceException;

	public List<AgentServer> findAllAgentServer() throws AgentExecutionServiceException;

	public AgentServer findAgentServer(final String agentServerId) throws AgentExecutionServiceException;

	public AgentServer findAgentServerByNameNamespace(final String name, final String namespace)
			throws AgentExecutionServiceException;

	public AgentDefinition findAgentDefinition(final String agentDefinitionId) throws AgentExecutionServiceException;

	/**
	 * Returns AgentDefinitionBase rather than AgentDefinition, unlike findAgentDefinition for the
	 * same id.
	 */
	public AgentDefinitionBase getEffectiveAgentDefinition(final String agentDefinitionId)
			throws AgentExecutionServiceException;

	public AgentDefinition findAgentDefinitionByNameNamespace(final String name, final String namespace)
			throws AgentExecutionServiceException;

	public List<AgentDefinition> findAllAgentDefinitions() throws AgentExecutionServiceException;

	public AgentTrigger findAgentTrigger(final String agentTriggerId) throws AgentExecutionServiceException;

	public List<AgentTrigger> findAllAgentTriggers() throws AgentExecutionServiceException;

	public List<AgentTrigger> findAgentTriggersByAgentDefinition(final String agentDefinitionId)
			throws AgentExecutionServiceException;

	public List<AgentTrigger> findAgentTriggersByType(final AgentTriggerType triggerType)
			throws AgentExecutionServiceException;

	public List<AgentTrigger> findAgentTriggersByTypeAndDefinition(final AgentTriggerType triggerType, final String agentDefinitionId)
			throws AgentExecutionServiceException;

	public AgentTrigger findAgentTriggerByLabel(final String label) throws AgentExecutionServiceException;

	public Set<String> findAllAgentDefinitionIds() throws AgentExecutionServiceException;

	public Set<String> findAllAgentServerIds() throws AgentExecutionServiceException;

	public Set<String> findAllAgentTriggerIds() throws AgentExecutionServiceException;

	/**
	 * Incremental cache refresh: pass the date of the previous refresh. The returned container
	 * also carries deletion information, so keep it for the next call.
	 */
	public LastDeletionDateContainer<AgentDefinition> findNewerAgentDefinitions(final Date lastCacheRefreshDate)
			throws AgentExecutionServiceException;

	public LastDeletionDateContainer<AgentServer> findNewerAgentServers(final Date lastCacheRefreshDate)
			throws AgentExecutionServiceException;

	public LastDeletionDateContainer<AgentTrigger> findNewerAgentTriggers(final Date lastCacheRefreshDate)
			throws AgentExecutionServiceException;

	/**
	 * Get an AgentJob for a certain job-id.
	 *
	 * A caller needs the 'Read Agent Job' permission.
	 *
	 * @param jobId
	 * @return {@link AgentJob}
	 * @throws AgentExecutionServiceException
	 */
	public AgentJob findAgentJob(final String jobId) throws AgentExecutionServiceException;

	/**
	 * Finds agent jobs for the given task id / partition key combination.
	 *
	 * @param workflowTaskId
	 * @param partitionKey
	 * @return List of agent jobs.
	 * @throws AgentExecutionServiceException
	 */
	public List<AgentJob> findAgentJobsByNumericWorkflowTaskId(final String workflowTaskId, final long partitionKey)
			throws AgentExecutionServiceException;

	public void refreshSessionCache(final String key) throws AgentExecutionServiceException;

	/**
	 * Clean up agent jobs which have been started.
	 *
	 * @param sessionId
	 */
	public void cleanUpStartedJobs(String sessionId) throws Exception;

	/**
	 * The only method in this interface that declares no checked exception.
	 */
	public boolean isJobExecutorNode();
}
