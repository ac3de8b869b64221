package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.NameableAccessControlledObject;
import com.sytavia.sedna.client.model.NumericIdentifiable;

/**
 * The ReceiverDefinition class describes of possible {@link Receivers}.
 * Used to allocate tasks to multiple workbaskets.
 * <br><br>
 * The class exists only at build-time (not in runtime repository).
 * <br><br>
 */
public interface ReceiverDefinition extends NameableAccessControlledObject, ActorDefinition, ReceiverCandidate, NumericIdentifiable {

	/**
	 * Gets the Id of the referred ProcessType the ReceiverDefinition refers to.
	 * 
	 * @return Id of referred ProcessType
	 */
	public String getRefersToProcessTypeId();

	/**
	 * Sets the ID of the referred ProcessType the ReceiverDefinition refers to.
	 * 
	 * @param refersToProcessTypeId
	 *            ID of referred ProcessType
	 */
	public void setRefersToProcessTypeId(String refersToProcessTypeId);

	/**
	 * Gets the ProcessType the ReceiverDefinition refers to.
	 * 
	 * @return referred ProcessType
	 */
	public ProcessType getRefersToProcessType() throws InvalidSessionException;

	/**
	 * Sets the ProcessType the ReceiverDefinition refers to.
	 * 
	 * @param refersToProcessType
	 *            referred ProcessType to set
	 */
	public void setRefersToProcessType(ProcessType refersToProcessType);

	/**
	 * Gets if the ReceiverDefinition refers only to tasks in the same process
	 * instance (internal) or also tasks in other process instances.
	 * 
	 * @return true, if the ReceiverDefinition refers only to tasks in the same
	 *         process instance
	 */
	public boolean isInternal();

	/**
	 * Gets the usage of the ReceiverDefinition {@link ReceiverDefinitionUsage}.
	 * 
	 * @return Usage of the ReceiverDefinition
	 */
	public ReceiverDefinitionUsage getUsage();

	/**
	 * Sets the usage of the ReceiverDefinition {@link ReceiverDefinitionUsage}.
	 * 
	 * @param usage
	 *            Usage of the ReceiverDefinition
	 */
	public void setUsage(ReceiverDefinitionUsage usage);

	/**
	 * Gets if early evaluation has to be done for tasks which use this definition (with this usage) 
	 * at runAsAgent.
	 * <br><br>
	 * <i>Example:</i> If early evaluation is requested for this ReceiverDefinition, then the system evaluate the ReceiverDefnition 
	 * at task runAsAgent immediately (and in each read access) and saves a receiver for the task.
	 * @return true, if agent with this ReceiverDefinition will be evaluated directly at run as agent
	 */
	public boolean getEarlyEvaluation();
	
	/**
	 * Sets if early evaluation has to be done with this ReceiverDefinition
	 * <br><br>
	 * <i>Example:</i> If early evaluation is requested for this ReceiverDefinition, then the system evaluate the ReceiverDefnition 
	 * at task runAsAgent immediately (and in each read access) and saves a receiver for the task.
	 * @param earlyEvaluation
	 */
	public void setEarlyEvaluation(boolean earlyEvaluation);

	/**
	 * @return the ID of the security object type given when this receiver definition was created; {@code null} for one read from the server
	 */
	public String getSecurityObjectTypeId();

	/**
	 * Sets the ID of the security object type the receiver definition is created with.
	 */
	public void setSecurityObjectTypeId(final String securityObjectTypeId);

	/**
	 * @return the actor definition holding the receiver sources of this receiver definition
	 */
	public ActorDefinition getActorDefinition();
}
