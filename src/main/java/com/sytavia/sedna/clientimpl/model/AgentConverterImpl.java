/*
 * Converts agent-related objects between the client model and the transfer DTOs: agent
 * definitions, triggers, execution results, jobs, servers and event information. Definitions and
 * triggers go outward by casting the object's getDTO() result. Every inward conversion wraps the
 * DTO in an Impl object together with the session from getSession(). Batch methods loop over the
 * single-item converters, but each one handles null input in its own way. convertAgentJob changes
 * the incoming DTO before wrapping it.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentExecutionResult;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.EventInformation;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.clientimpl.model.converter.AgentConverter;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.services.transfer.xf.types.AgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AgentExecutionResultData;
import com.sytavia.sedna.services.transfer.xf.types.AgentJobData;
import com.sytavia.sedna.services.transfer.xf.types.AgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.AgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.EventInformationData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * getSession() is called again for each object built, so every object built in one batch call gets
 * whatever session the converter reports at that moment.
 */
public class AgentConverterImpl extends BaseConverter implements AgentConverter {

	@Override
	public AgentDefinitionData convertAgentDefinition(AgentDefinition agentDefinition) {
		// The cast throws ClassCastException if getDTO() returns any other type, and a null
		// agentDefinition throws NullPointerException.
		return (AgentDefinitionData) agentDefinition.getDTO();
	}

	@Override
	public AgentDefinition convertAgentDefinition(AgentDefinitionData agentDefinitionData) {
		return new AgentDefinitionImpl(getSession(), agentDefinitionData);
	}

	@Override
	public List<AgentDefinition> convertAgentDefinitions(AgentDefinitionData[] agentDefinitionDatas) {
		// A null array gives an empty list. Arrays.asList is fixed-size, so add and remove on the
		// result throw UnsupportedOperationException.
		AgentDefinition[] agentDefinitions = new AgentDefinition[agentDefinitionDatas == null ? 0
				: agentDefinitionDatas.length];
		// An empty array skips the loop and gives an empty list. Null entries are passed on to
		// convertAgentDefinition as they are.
		if (agentDefinitionDatas != null && agentDefinitionDatas.length > 0)
			for (int i = 0; i < agentDefinitionDatas.length; i++)
				agentDefinitions[i] = convertAgentDefinition(agentDefinitionDatas[i]);
		return Arrays.asList(agentDefinitions);
	}

	@Override
	public AgentTriggerData convertAgentTrigger(AgentTrigger agentTrigger) {
		// The same cast rule as convertAgentDefinition holds: any other DTO type throws
		// ClassCastException.
		return (AgentTriggerData) agentTrigger.getDTO();
	}

	@Override
	public AgentTrigger convertAgentTrigger(AgentTriggerData agentTriggerData) {
		return new AgentTriggerImpl(getSession(), agentTriggerData);
	}

	@Override
	public List<AgentTrigger> convertAgentTriggers(AgentTriggerData[] agentTriggerDatas) {
		// Unlike convertAgentDefinitions, a null array throws NullPointerException here.
		AgentTrigger[] agentTriggers = new AgentTrigger[agentTriggerDatas.length];
		for (int i = 0; i < agentTriggerDatas.length; i++)
			agentTriggers[i] = convertAgentTrigger(agentTriggerDatas[i]);
		// The list is backed by the array and keeps the input order.
		return Arrays.asList(agentTriggers);
	}

	@Override
	public AgentExecutionResult convertAgentExecutionResult(AgentExecutionResultData agentExecutionResultData) {
		return new AgentExecutionResultImpl(getSession(), agentExecutionResultData);
	}

	@Override
	public AgentExecutionResult[] convertAgentExecutionResults(AgentExecutionResultData[] agentExecutionResultDatas) {
		// A null array throws NullPointerException; nothing is filtered.
		AgentExecutionResult[] agentExecutionResults = new AgentExecutionResult[agentExecutionResultDatas.length];
		for (int i = 0; i < agentExecutionResultDatas.length; i++)
			agentExecutionResults[i] = convertAgentExecutionResult(agentExecutionResultDatas[i]);
		// Unlike the other batch methods, this returns the array itself rather than a list.
		// Position i holds the conversion of input element i.
		return agentExecutionResults;
	}

	@Override
	public AgentJob convertAgentJob(AgentJobData agentJobData) {
		// use the job's attributes when the result carries no parameters
		AgentExecutionResultData r = agentJobData.getAgentExecutionResult();
		// This changes the passed DTO's execution result in place, so the caller's data carries
		// the copied attributes afterwards.
		if (r != null && r.getParameters() == null)
			r.setParameters(agentJobData.getAttributes());
		// Example: a job with attributes A whose result has null parameters ends up with a result
		// whose parameters are A. If the result has any non-null parameters value, it is kept, and
		// a null result is left alone.
		return new AgentJobImpl(getSession(), agentJobData);
	}

	@Override
	public List<AgentJob> convertAgentJobs(AgentJobData[] agentJobDatas) {
		// null in, null out, unlike convertAgentServers, which returns an empty list. A null
		// element fails inside convertAgentJob.
		if (agentJobDatas == null)
			return null;
		List<AgentJob> agentJobs = new ArrayList<>();
		for (AgentJobData d : agentJobDatas)
			agentJobs.add(convertAgentJob(d));
		return agentJobs;
	}

	/**
	 * This works like the array overload: null gives null, and otherwise the result is a mutable
	 * ArrayList in the list's iteration order.
	 */
	@Override
	public List<AgentJob> convertAgentJobs(List<AgentJobData> agentJobDatas) {
		if (agentJobDatas == null)
			return null;
		List<AgentJob> agentJobs = new ArrayList<>();
		for (AgentJobData d : agentJobDatas)
			agentJobs.add(convertAgentJob(d));
		return agentJobs;
	}

	@Override
	public AgentServer convertAgentServer(AgentServerData agentServerData) {
		return new AgentServerImpl(getSession(), agentServerData);
	}

	@Override
	public List<AgentServer> convertAgentServers(AgentServerData[] agentServerDtos) {
		// A null array and null entries are skipped, so the result is never null but may be empty.
		List<AgentServer> agentServers = new LinkedList<>();
		if (agentServerDtos != null && agentServerDtos.length > 0) {
			for (AgentServerData agentServerDto : agentServerDtos) {
				if (agentServerDto != null) {
					// This calls the AgentServerImpl constructor directly instead of going through
					// convertAgentServer, so the two produce the same kind of object.
					agentServers.add(new AgentServerImpl(getSession(), agentServerDto));
				}
			}
		}
		return agentServers;
	}

	@Override
	public Set<EventInformation> convertAgentRelevantEventInformation(
			List<EventInformationData> eventInformationData) {
		// A null list throws NullPointerException. The HashSet keeps no input order.
		Set<EventInformation> eventInformation = new HashSet<>();
		for (EventInformationData data : eventInformationData) {
			List<SchemaMetaType> schemaMetaType = new ArrayList<>();
			// Null or empty schema types give an empty list, never null, which is then passed to
			// EventInformationImpl.
			if (data.getSchemaMetaTypes() != null && !data.getSchemaMetaTypes().isEmpty())
				for (int i = 0; i < data.getSchemaMetaTypes().size(); i++)
					schemaMetaType.add(
							SchemaMetaType.valueOf(data.getSchemaMetaTypes()
									.get(i).name()));
			// Whether two entries with equal data collapse into one depends on how
			// EventInformationImpl defines equals and hashCode.
			eventInformation
					.add(new EventInformationImpl(data.getEventName(), schemaMetaType, data.getPublic(),
							data.getRelatedObjectTypeName()));
		}
		return eventInformation;
	}

}
