/*
 * Declares conversions between agent data objects and client model types. Definitions and triggers
 * convert both ways. Execution results, jobs and servers convert only from data object to model.
 * Most kinds pair a single-item method with a plural one taking an array.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentExecutionResult;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.EventInformation;
import com.sytavia.sedna.services.transfer.xf.types.AgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AgentExecutionResultData;
import com.sytavia.sedna.services.transfer.xf.types.AgentJobData;
import com.sytavia.sedna.services.transfer.xf.types.AgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.AgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.EventInformationData;

import java.util.List;
import java.util.Set;

public interface AgentConverter extends Converter {

	public AgentDefinitionData convertAgentDefinition(AgentDefinition agentDefinition);
	public AgentDefinition convertAgentDefinition(AgentDefinitionData dto);
	public List<AgentDefinition> convertAgentDefinitions(AgentDefinitionData[] dtos);

	public AgentTriggerData convertAgentTrigger(AgentTrigger agentTrigger);
	public AgentTrigger convertAgentTrigger(AgentTriggerData dto);
	public List<AgentTrigger> convertAgentTriggers(AgentTriggerData[] dtos);

	public AgentExecutionResult convertAgentExecutionResult(AgentExecutionResultData agentExecutionResultData);
	/**
	 * Unlike the other plural methods, this returns an array rather than a List.
	 */
	public AgentExecutionResult[] convertAgentExecutionResults(AgentExecutionResultData[] agentExecutionResultDatas);

	public AgentJob convertAgentJob(AgentJobData dto);
	public List<AgentJob> convertAgentJobs(AgentJobData[] dtos);
	/**
	 * An overload accepting a List of job data objects, next to the array form above.
	 */
	public List<AgentJob> convertAgentJobs(List<AgentJobData> dtos);
	
	public AgentServer convertAgentServer(AgentServerData dto);
	public List<AgentServer> convertAgentServers(AgentServerData[] dtos);

	/**
	 * Collects the converted event information into a Set, so entries that compare equal appear
	 * only once.
	 */
	public Set<EventInformation> convertAgentRelevantEventInformation(List<EventInformationData> agentRelevantEventInformations);
}
