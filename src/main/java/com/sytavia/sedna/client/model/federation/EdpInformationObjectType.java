/*
 * Information object type for external data providers, combining base type and storable behaviour
 * with a default external repository and a follow-up type.
 */
package com.sytavia.sedna.client.model.federation;

import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.StorableObject;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;

public interface EdpInformationObjectType extends BaseInformationObjectType, StorableObject {
	
	ExternalContentRepository getDefaultExternalRepository();

	/**
	 * Reading the follow-up type declares four checked service exceptions, so callers must handle
	 * schema, agent execution, BPM and relationship failures.
	 */
	public InformationObjectType getFollowUpType() throws SchemaServiceException,
			AgentExecutionServiceException, BpmServiceException, RelationshipServiceException;

	public void setFollowUpType(InformationObjectType followUpType);
}
