/*
 * Adapts a model-layer agent definition to the IAgentDefinition interface. Most getters delegate
 * to the wrapped object on each call. The constructor resolves four values once through the
 * session and its document server: the fully qualified name, the priority descriptor, the
 * timeslice and the set of agent servers. The matching getters return these cached values, so they
 * reflect the state at construction and not later changes to the wrapped object. Security checks
 * identify the definition by a fixed class name plus its ID.
 */
package com.sytavia.sedna.client.bluelineimpl.agents;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.agents.AgentDefinitionMetaType;
import com.sytavia.blueline.agents.AgentParameterNaming;
import com.sytavia.blueline.agents.AgentTechnologyType;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.agents.IAgentServer;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.blueline.notification.ITimeslice;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.SednaObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AgentDefinition extends BluelineObject implements IAgentDefinition, ISednaObjectWrapper {

	private static final Log LOG = LogFactory.getLog(AgentDefinition.class);
	private static final long serialVersionUID = -1104490654124720444L;
	/**
	 * Wrapped model object that every delegating getter reads. getSednaObject returns the same
	 * instance.
	 */
	private com.sytavia.sedna.client.model.AgentDefinition sednaAgentDefinition;

	/**
	 * Assigned only in the constructor. It stays null when the name lookup fails with
	 * InvalidSessionException.
	 */
	private String fullyQualifiedNameCached = null;
	private Set<IAgentServer> agentServersCached = null;
	private IDescriptor priorityDescriptorCached = null;
	private ITimeslice timesliceCached = null;

	public AgentDefinition(ISession session, com.sytavia.sedna.client.model.AgentDefinition sednaAgentDefinition) {
		super(session);
		// Validated before any use, because the name, descriptor, timeslice and server lookups
		// below all read from this argument.
		checkParameterNotNull(sednaAgentDefinition, "sednaAgentDefinition");

		// Must be assigned before getPriorityDescriptorID is called below, since that getter reads
		// this field.
		this.sednaAgentDefinition = sednaAgentDefinition;

		// A session failure here is logged rather than thrown, so construction still completes.
		// getFullyQualifiedName then returns null, and toString yields "null_" followed by the ID.
		try {
			fullyQualifiedNameCached = sednaAgentDefinition.getFullyQualifiedName();
		} catch (InvalidSessionException e) {
			LOG.error("Error fetching fully qualified name",e);
		}

		IDocumentServer documentServer = session.getDocumentServer();

		String priorityDescriptorID = getPriorityDescriptorID();
		// A definition without a priority attribute skips the lookup and leaves
		// priorityDescriptorCached null.
		if (priorityDescriptorID != null) {
			priorityDescriptorCached = documentServer.getDescriptor(priorityDescriptorID, session);
		}

		timesliceCached = documentServer.getTimeslice(session, sednaAgentDefinition.getTimeSliceId());

		List<com.sytavia.sedna.client.model.AgentServer> sednaAgentServers = sednaAgentDefinition.getAgentServers();
		// A null server list becomes an empty HashSet, so getAgentServers never returns null. Each
		// model server is wrapped in an AgentServer bound to the same session.
		if (sednaAgentServers != null)
			agentServersCached = sednaAgentServers.stream().map(as -> new AgentServer(session, as))
					.collect(Collectors.toSet());
		else
			agentServersCached = new HashSet<IAgentServer>();
	}

	@Override
	public String getFullyQualifiedName() {
		return fullyQualifiedNameCached;
	}

	@Override
	public String getID() {
		return sednaAgentDefinition.getSednaId();
	}

	@Override
	public String getName() {
		return sednaAgentDefinition.getName();
	}

	@Override
	public Integer getPriority() {
		return sednaAgentDefinition.getPriority();
	}

	@Override
	public AgentDefinitionMetaType getMetaType() {
		return SednaUtil.convertEnum(AgentDefinitionMetaType.class, sednaAgentDefinition.getAgentDefinitionMetaType());
	}

	@Override
	public boolean hasJobForSynchExecution() {
		return sednaAgentDefinition.getCreateJobForSyncExecution();
	}

	@Override
	public String getPriorityDescriptorID() {
		return sednaAgentDefinition.getPriorityAttributeDefinitionId();
	}

	@Override
	public IDescriptor getPriorityDescriptor() {
		return priorityDescriptorCached;
	}

	@Override
	public String getRetryDelay() {
		return sednaAgentDefinition.getRetryDelay();
	}

	@Override
	public String getAgentClassName() {
		return sednaAgentDefinition.getClassName();
	}

	@Override
	public Integer getMaxRetryCount() {
		return sednaAgentDefinition.getMaxRetryCount();
	}

	@Override
	public String getPath() {
		return sednaAgentDefinition.getPath();
	}

	@Override
	public AgentTechnologyType getTechnologyType() {
		return SednaUtil.convertEnum(AgentTechnologyType.class, sednaAgentDefinition.getTechnologyType());
	}

	@Override
	public String getScript() {
		return sednaAgentDefinition.getScript();
	}

	@Override
	public AgentParameterNaming getParameterNaming() {
		return SednaUtil.convertAgentParameterNaming(sednaAgentDefinition.getParameterNaming());
	}

	@Override
	public Long getRetentionPeriod() {
		return sednaAgentDefinition.getRetentionPeriod();
	}

	@Override
	public boolean isEnabled() {
		return sednaAgentDefinition.isEnabled();
	}

	@Override
	public ITimeslice getTimeSlice() {
		return timesliceCached;
	}

	@Override
	public Set<IAgentServer> getAgentServers() {
		// Returns the cached set itself, so changes a caller makes to it are seen by later
		// callers.
		return agentServersCached;
	}

	@Override
	public String getSecurityObjectClassName() {
		// Every definition reports the same security class name, and getSecurityObjectID supplies
		// the per-instance part.
		return "AgentDefinitions";
	}

	@Override
	public String getSecurityObjectID() {
		return getID();
	}

	@Override
	public IReceivers receiver() {
		// Asks the BPM service for a new receivers object on each call, passing this definition.
		return getSession().getBpmService().createReceivers(this);
	}

	@Override
	public String toString() {
		// For example, name "a.b" and ID "42" give "a.b_42".
		return getFullyQualifiedName() + "_" + getID();
	}

	@Override
	public com.sytavia.sedna.client.model.AgentDefinition getSednaObject() {
		return sednaAgentDefinition;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return com.sytavia.sedna.client.model.AgentDefinition.class;
	}
}
