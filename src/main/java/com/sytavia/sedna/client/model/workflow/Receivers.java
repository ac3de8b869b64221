package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;

/**
 * Definition of the receivers. The task's predefined receivers definition - in buildtime the predefined receivers, 
 * in the runtime repository the runtime receivers.
 * {@link Task#getPredefinedReceivers} and {@link Task#getAllowedReceivers()}
 * 
 *
 */
public interface Receivers extends SednaObject {

	public String getId();

	/**
	 * One of the five ReceiverType values: ORGANIZATIONAL_ELEMENT, WORKBASKET, AGENT,
	 * RECEIVER_DEFINITION or DMN.
	 */
	public ReceiverType getType();

	public OrgaElementType getOrgaElementType();

	public GroupMetaType getGroupMetaType();

	/**
	 * Returns the attached object only as the common ReceiverCandidate supertype. Among the types
	 * shown, both Workbasket and ReceiverDefinition implement it, so check the runtime type before
	 * casting.
	 */
	public ReceiverCandidate get();

	/**
	 * @return the organizationalElementId
	 */
	public String getOrganizationalElementId();

	/**
	 * @return the organizationalElement
	 */
	public OrganizationalElement getOrganizationalElement();

	/**
	 * @return the workbasketId
	 */
	public String getWorkbasketId();

	/**
	 * @return the workbasket
	 */
	public Workbasket getWorkbasket();

	/**
	 * @return the agentDefinitionId
	 */
	public String getAgentDefinitionId();

	/**
	 * @return the agentDefinition
	 */
	public AgentDefinition getAgentDefinition();

	/**
	 * @return the receiverDefinitionId
	 */
	public String getReceiverDefinitionId();

	/**
	 * @return the receiverDefinition
	 */
	public ReceiverDefinition getReceiverDefinition();

	/**
	 * @return the dmnDefinition
	 */
	public DMNDefinition getDmnDefinition();

	/**
	 * @return the dmnDefinitionId
	 */
	public String getDmnDefinitionId();

}
