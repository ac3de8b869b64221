/*
 * Adapts a SEDNA model agent server to the internal agent server interface, reading its id, name
 * and namespace from the wrapped model object. The fully qualified name comes from the session's
 * metadata service, built from the namespace id and the name. refreshSessionCache asks the agent
 * execution service to refresh the cache for this server's id.
 */
package com.sytavia.sedna.client.bluelineimpl.agents;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.exception.ServerException;

import de.serac.bluelineimpl.interfaces.IInternalAgentServer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AgentServer extends BluelineObject implements IInternalAgentServer {

	private static final long serialVersionUID = -2922459679390936443L;
	private static final Log LOG = LogFactory.getLog(AgentServer.class);

	private com.sytavia.sedna.client.model.AgentServer sednaAgentServer;

	public AgentServer(ISession session, com.sytavia.sedna.client.model.AgentServer sednaAgentServer) {
		super(session);
		// Every getter dereferences the model object, so it is required before any call.
		checkParameterNotNull(sednaAgentServer, "sednaAgentServer");
		this.sednaAgentServer = sednaAgentServer;
	}

	@Override
	public String getID() {
		return sednaAgentServer.getSednaId();
	}

	@Override
	public String getName() {
		return sednaAgentServer.getName();
	}

	@Override
	public String getFullyQualifiedName() {		
		return session.getMetaDataService().getFullyQualifiedName(sednaAgentServer.getNamespaceId(), getName());
	}

	@Override
	public void refreshSessionCache() {
		try {
			session.getSednaSession().getAgentExecutionService().refreshSessionCache(getID());
		} catch (ServerException e) {
			// ServerException from the refresh is rethrown as SEDNABlueLineException.
			throw new SEDNABlueLineException(e);
		}
	}
}
