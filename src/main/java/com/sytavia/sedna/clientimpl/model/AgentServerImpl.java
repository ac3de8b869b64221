/*
 * Presents an agent server transfer object through the AgentServer interface; each setter writes
 * into the dto and then flags it as changed. The execution type is kept as an additional property
 * rather than a typed field, and the status is stored as its name string. save sends the object to
 * the agent execution management service. It creates or updates depending on whether the object
 * already has a sednaId, and then adopts the returned dto.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.AgentExecutionType;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentServerStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.AgentServerData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class AgentServerImpl extends ClusterServerImpl<AgentServerData> implements AgentServer {

	private static final long serialVersionUID = 8593742498602350515L;

	public AgentServerImpl(SEDNASessionBean sednaSession, AgentServerData dto) {
		super(sednaSession, dto);
	}

	@Override
	public String getURL() {
		return dto.getURL();
	}

	@Override
	public void setURL(String url) {
		dto.setURL(url);
		setDirtyFlag(dto);
	}

	@Override
	public short getPriority() {
		return dto.getPriority();
	}

	@Override
	public AgentServerStatus getStatus() {
		return CommonUtils.safeValueOf(AgentServerStatus.class, dto.getStatus());
	}

	@Override
	public void setStatus(AgentServerStatus status) {
		dto.setStatus(SEDNAUtilsImpl.safeGetName(status));
		setDirtyFlag(dto);
	}

	@Override
	public void setPriority(short priority) {
		dto.setPriority(priority);
		setDirtyFlag(dto);
	}

	@Override
	public AgentExecutionType getExecutionType() {
		return dto.getAdditionalPropertySingleValue("agentServer.executionType", AgentExecutionType.class);
	}

	@Override
	public void setExecutionType(AgentExecutionType executionType) {
		dto.setAdditionalProperty("agentServer.executionType", executionType);
		setDirtyFlag(dto);
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		// Session validity is checked before the try, so an InvalidSessionException reaches the
		// caller unwrapped.
		checkSessionValidity();
		try {
			// A null sednaId marks an object that has not yet been created through the service.
			if(getSednaId() == null) {
				dto = ((AgentServerImpl) getSEDNASession().getAgentExecutionManagementService().createAgentServer(this, null)).getDTO();
			} else {
				dto = ((AgentServerImpl) getSEDNASession().getAgentExecutionManagementService().updateAgentServer(this)).getDTO();
			}
		} catch(Exception e) {
			// Any other failure, including a returned object that is not an AgentServerImpl,
			// surfaces as ObjectStorageFailedException with the cause's message.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}
}
