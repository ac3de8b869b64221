/*
 * Builds new agent servers, agent definitions and agent triggers that are not yet stored, by
 * filling fresh transfer objects and wrapping them in their client implementations bound to the
 * factory's session. Only agent server creation checks create permission and runs validation. The
 * agent server validator is declared @Required for Spring injection and must be set before
 * createAgentServer is used.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.AgentFactory;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTechnologyType;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.AgentTriggerType;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.services.transfer.xf.types.AgentDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AgentServerData;
import com.sytavia.sedna.services.transfer.xf.types.AgentTriggerData;
import com.sytavia.sedna.services.transfer.xf.types.InfObjTypeAttDefAssoData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.validation.Validator;

public class AgentFactoryImpl extends AbstractFactory implements AgentFactory {

	private Validator agentServerValidator;

	@Required
	public void setAgentServerValidator(Validator agentServerValidator) {
		this.agentServerValidator = agentServerValidator;
	}

	public AgentServer createAgentServer(String namespaceId, String name, String ownerId, String url, String nodeId)
			throws NoPermissionException {
		// The permission check comes first, so a caller without rights gets NoPermissionException
		// before anything is built.
		checkCreatePermission("00000025-0009-9000-0000-000000000001",
				"00000025-0008-9000-0000-000000000001");
		AgentServerData data = new AgentServerData();
		data.setNamespaceId(namespaceId);
		data.setName(name);
		data.setURL(url);
		data.setOwnerId(ownerId);
		// The node id is optional and is stored as an additional property marked for creation only
		// when one is given.
		if (nodeId != null) {
			data.setAdditionalProperty("cluster_server_node_id", nodeId, TOState.CREATE);
		}
		AgentServerImpl agentServerImpl = new AgentServerImpl(session, data);
		// Validation runs on the wrapped server before setCreateFlag marks its DTO for creation.
		validateUserInput(agentServerValidator, agentServerImpl, "agentServer");
		SednaObjectImpl.setCreateFlag(data);
		return agentServerImpl;
	}

	public AgentServer createAgentServer(String namespaceId, String name, String ownerId, String url)
			throws NoPermissionException {
		// Same as the five-argument variant, with no cluster node.
		return createAgentServer(namespaceId, name, ownerId, url, null);
	}

	/**
	 * See {@link com.sytavia.sedna.client.factory.AgentFactory#createAgentDefinition(String, String, String, String, String, AgentTechnologyType, String, Collection)}
	 * for details.
	 */
	public AgentDefinition createAgentDefinition(String name, String namespaceId,
			String parentAgentDefinitionId, String className, String path, AgentTechnologyType agentTechnologyType,
			String securityObjectTypeId, Collection<AttributeDefinitionReference> parameters) {
		AgentDefinitionData d = new AgentDefinitionData();
		d.setNamespaceId(namespaceId);
		d.setName(name);
		d.setParentId(parentAgentDefinitionId);
		d.setClassName(className);
		d.setPath(path);
		d.setTechnologyType(CommonUtils.safeValueOf(com.sytavia.sedna.base.agentexecution.AgentTechnologyType.class, agentTechnologyType));
		// A null parameter collection leaves the associations unset; otherwise each reference's
		// DTO must be an InfObjTypeAttDefAssoData, or the cast throws ClassCastException.
		if (parameters != null) {
			List<InfObjTypeAttDefAssoData> pd = new ArrayList<InfObjTypeAttDefAssoData>();
			for (AttributeDefinitionReference p : parameters) {
				pd.add((InfObjTypeAttDefAssoData) p.getDTO());
			}
			d.setAttributeDefinitionAssociations(pd.toArray(new InfObjTypeAttDefAssoData[pd.size()]));
		}
		AgentDefinitionImpl i = new AgentDefinitionImpl(session, d);
		i.setSecurityObjectTypeId(securityObjectTypeId);
		return i;
	}

	/**
	 * See {@link com.sytavia.sedna.client.factory.AgentFactory#createAgentTrigger(String, AgentTriggerType, String)}
	 * for details.
	 */
	public AgentTrigger createAgentTrigger(String agentDefinitionId, AgentTriggerType triggerType,
			String triggerDefinition) {
		// The trigger starts from an empty DTO and is filled through its own setters.
		AgentTriggerImpl t = new AgentTriggerImpl(session, new AgentTriggerData());
		t.setAgentDefinitionId(agentDefinitionId);
		t.setType(triggerType);
		t.setDefinition(triggerDefinition);
		return t;
	}
}
