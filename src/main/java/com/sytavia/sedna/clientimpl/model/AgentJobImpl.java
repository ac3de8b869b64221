/*
 * Presents an agent job transfer object through the AgentJob interface, with most getters reading
 * a field straight from the dto. The trigger, executing agent server and workflow process type are
 * fetched on demand from session services, using ids held in the dto. A blank id or a failed
 * lookup yields null, and the exception is logged only at debug level. The process type is cached
 * in a field and fetched again whenever the dto's id no longer matches it. Priority is the only
 * value written back.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.model.AgentExecutionResult;
import com.sytavia.sedna.client.model.AgentJob;
import com.sytavia.sedna.client.model.AgentJobMetaType;
import com.sytavia.sedna.client.model.AgentJobStatus;
import com.sytavia.sedna.client.model.AgentServer;
import com.sytavia.sedna.client.model.AgentTrigger;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AgentExecutionResultData;
import com.sytavia.sedna.services.transfer.xf.types.AgentJobData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AgentJobImpl extends InformationObjectImpl<AgentJobData> implements AgentJob {

	private static final long serialVersionUID = 3307232290815014836L;

	public AgentJobImpl(SEDNASessionBean sednaSession, AgentJobData dto) {
		super(sednaSession, dto);
	}

	@Override
	public String getAgentDefinitionId() {
		return dto.getAgentDefinitionId();
	}
	
	@Override
	public AgentExecutionResult getAgentExecutionResult() {
		// A new wrapper is built on every call, so two calls never return the same instance.
		// Without an execution result on the dto, null is returned.
		AgentExecutionResultData executionResult = dto.getAgentExecutionResult();
		return executionResult == null ? null : new AgentExecutionResultImpl(getSEDNASession(), executionResult);
	}

	@Override
	public AgentJobStatus getAgentJobStatus() {
		return CommonUtils.safeValueOf(AgentJobStatus.class, dto.getAgentJobStatus());
	}

	@Override
	public Date getEndDate() {
		return dto.getEndDate();
	}

	@Override
	public int getAutoRestartCount() {
		return dto.getAutoRestartCount();
	}

	@Override
	public int getExecutionCount() {
		return dto.getExecutionCount();
	}

	@Override
	public Date getStartDate() {
		return dto.getStartDate();
	}

	@Override
	public boolean isSynchronizedExecution() {
		return dto.isSynchronizedExecution();
	}
	
	@Override
	public int getPriority() {
		return dto.getPriority();
	}

	@Override
	public String getGroupId() {
		return dto.getGroupId();
	}

	@Override
	public Integer getSequenceNumber() {
		return dto.getSequenceNumber();
	}

	@Override
	public int getPendingPredecessorCount() {
		return dto.getPendingPredecessorCount();
	}

	@Override
	public String getTriggerId() {
		return dto.getTriggerId();
	}

	@Override
	public AgentTrigger getTrigger() {
		String sednaId = getTriggerId();
		// A blank id, such as "  ", which trims to empty, returns null without any call to the
		// agent execution service.
		if(sednaId == null || sednaId.trim().isEmpty()) {
			return null;
		}
		try {
			return getSEDNASession().getAgentExecutionService().findAgentTrigger(sednaId);
		} catch (AgentExecutionServiceException e) {
			if(log.isDebugEnabled()) {
				log.debug(e.getMessage(), e);
			}
			return null;
		}
	}

	@Override
	public void setPriority(int priority) {
		dto.setPriority(priority);
		// The priority is only written into the local dto and flagged as changed; nothing is sent
		// to a service here.
		setDirtyFlag(dto);
	}

	@Override
	public AgentServer getExecutingAgentServer() {
		String sednaId = getExecutingAgentServerId();
		// The same blank-id rule as getTrigger applies here, to the id taken from the execution
		// result.
		if(sednaId == null || sednaId.trim().isEmpty()) {
			return null;
		}
		try {
			return getSEDNASession().getAgentExecutionService().findAgentServer(sednaId);
		} catch (AgentExecutionServiceException e) {
			if(log.isDebugEnabled()) {
				log.debug(e.getMessage(), e);
			}
			return null;
		}
	}

	@Override
	public String getExecutingAgentServerId() {
		// The executing server id is held on the execution result, so a dto without one yields
		// null.
		AgentExecutionResultData executionResult = dto.getAgentExecutionResult();
		return executionResult == null ? null : executionResult.getExecutingAgentServerId();
	}

	@Override
	public String getWorkflowTaskIdentification() {
		// Workflow fields are read from the dto's additional properties under fixed keys, not from
		// typed fields.
		return dto.getAdditionalPropertySingleValue("00000025-0002-9000-0000-000000000021", String.class);
	}

	@Override
	public Long getWorkflowTaskNumericId() {
		return dto.getAdditionalPropertySingleValue("00000025-0002-9000-0000-00000000001f", Long.class);
	}

	@Override
	public String getWorkflowProcessTypeId() {
		return dto.getAdditionalPropertySingleValue("00000025-0002-9000-0000-000000000022", String.class);
	}

	private static final Log log = LogFactory.getLog(AgentJobImpl.class);

	/**
	 * Cache for getWorkflowProcessType, checked against the process type's own sednaId.
	 */
	private ProcessType processType;

	@Override
	public ProcessType getWorkflowProcessType() {
		String sednaId = getWorkflowProcessTypeId();
		if(sednaId == null || sednaId.trim().isEmpty()) {
			return null;
		}
		// The cache is reused only while its sednaId equals the dto's current id; for example, a
		// cached type with id A and a dto now holding B causes B to be fetched.
		if(processType == null || !sednaId.equals(processType.getSednaId())) {
			try {
				processType = getSEDNASession().getBpmService().findProcessType(sednaId);
			} catch (BpmServiceException e) {
				// Clearing the cache on failure means the next call tries the lookup again instead
				// of returning a stale type.
				processType = null;
				if(log.isDebugEnabled()) {
					log.debug(e.getMessage(), e);
				}
			}
		}
		return processType;
	}
	

	@Override
	public AgentJobMetaType getAgentJobMetaType() {
		return CommonUtils.safeValueOf(AgentJobMetaType.class, dto.getAdditionalPropertySingleValue("00000025-0002-9000-0000-000000000023", String.class));
	}
	
}
