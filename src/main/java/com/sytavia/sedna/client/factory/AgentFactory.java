/*
 * Declares creation of agent definitions, agent servers and agent triggers from plain values. Only
 * the two agent-server creators, which take a user and password, declare NoPermissionException;
 * the second also takes a domain.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTechnologyType;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.AgentTriggerType;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;

import java.util.Collection;

public interface AgentFactory {
    
    /**
     * Takes the technology type as an AgentTechnologyType and the parameters as attribute
     * definition references, with the script passed as a plain string.
     */
    public AgentDefinition createAgentDefinition(String id, String name, String displayName, String description,
            String assemblyVersion, AgentTechnologyType technology, String script,
            Collection<AttributeDefinitionReference> parameter);
    
    /**
     * NoPermissionException is unchecked, so this throws clause documents the failure without
     * forcing callers to catch it.
     */
    public AgentServer createAgentServer(final String id, final String name, final String user, final String password)
            throws NoPermissionException;
    
    public AgentServer createAgentServer(final String id, final String name, final String user, final String password,
            final String domain) throws NoPermissionException;
    
    /**
     * The trigger's kind comes from AgentTriggerType, and its arguments are one plain string.
     */
    public AgentTrigger createAgentTrigger(String object, AgentTriggerType triggerType, String arguments);
}
