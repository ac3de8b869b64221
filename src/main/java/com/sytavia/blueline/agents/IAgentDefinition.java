/*
 * Describes an agent definition: the Java class name or the script it runs, its linked agent
 * servers, its meta type, its priority, retry and retention settings, its time slice and its
 * receivers.
 */
package com.sytavia.blueline.agents;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.notification.ITimeslice;
import java.util.Set;

/**
 * Agent definition in the Blueline API.
 */
public interface IAgentDefinition {

	String getAgentClassName();

	Set<IAgentServer> getAgentServers();

	String getFullyQualifiedName();

	String getID();

	Integer getMaxRetryCount();

	AgentDefinitionMetaType getMetaType();

	String getName();

	AgentParameterNaming getParameterNaming();

	String getPath();

	Integer getPriority();

	/**
	 * Priority is offered both as a fixed Integer and as a descriptor, which can be read as an
	 * object or as its ID.
	 */
	IDescriptor getPriorityDescriptor();

	String getPriorityDescriptorID();

	Long getRetentionPeriod();

	String getRetryDelay();

	String getScript();

	String getSecurityObjectClassName();

	String getSecurityObjectID();

	AgentTechnologyType getTechnologyType();

	ITimeslice getTimeSlice();

	boolean hasJobForSynchExecution();

	boolean isEnabled();

	IReceivers receiver();
}
