/*
 * Wraps a model-layer agent job. Getters delegate to the wrapped job, while commit, delete and
 * restart go to the agent execution management service. commit sends the job and swaps in the
 * returned copy whose ID matches, so changes such as setPriority stay local until commit. findTask
 * resolves the job's workflow task lazily, keeps it in jobTask and registers it in the session's
 * single-instance cache. The accessors at the end read job attributes by short name.
 */
package com.sytavia.sedna.client.bluelineimpl.agents;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.agents.AgentJobMetaType;
import com.sytavia.blueline.agents.AgentJobStatus;
import com.sytavia.blueline.agents.IAgentExecutionResult;
import com.sytavia.blueline.agents.IAgentJob;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.workflow.BpmServiceException;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AgentJob extends BluelineObject implements IAgentJob, ISednaObjectWrapper {

	private static final long serialVersionUID = 293967478494883381L;

	private static final Log LOG = LogFactory.getLog(AgentJob.class);

	private com.sytavia.sedna.client.model.AgentJob sednaAgentJob;
	/**
	 * Either passed to the three-argument constructor or filled by findTask; null means not yet
	 * resolved.
	 */
	private ITask jobTask = null;

	public AgentJob(ISession session, com.sytavia.sedna.client.model.AgentJob sednaAgentJob, ITask task) {
		// A null task is allowed and leaves findTask to resolve it on demand.
		this (session, sednaAgentJob);
		this.jobTask = task;
	}

	public AgentJob(ISession session, com.sytavia.sedna.client.model.AgentJob sednaAgentJob) {
		super((Session) session);
		// Checked only when assertions are enabled; otherwise a null job is stored without
		// complaint.
		assert (sednaAgentJob != null);

		this.sednaAgentJob = sednaAgentJob;
	}

	@Override
	public void commit() {
		// The service takes a set, so the single job is sent as a one-element set.
		Set<com.sytavia.sedna.client.model.AgentJob> agentJobs = new HashSet<>();
		agentJobs.add(this.sednaAgentJob);
		try {
			List<com.sytavia.sedna.client.model.AgentJob> modifiedAgentJobs = getSednaSession()
					.getAgentExecutionManagementService().updateAgentJobs(agentJobs);
			// If no returned job has the same ID, the wrapped object stays as it was before the
			// commit.
			for (com.sytavia.sedna.client.model.AgentJob modifiedAgentJob : modifiedAgentJobs) {
				if (this.sednaAgentJob.getSednaId().equals(modifiedAgentJob.getSednaId())) {
					this.sednaAgentJob = modifiedAgentJob;
					break;
				}
			}
		} catch (AgentExecutionServiceException e) {
			throw new SEDNABlueLineException(e);
		}
	}

	@Override
	public boolean delete(boolean deleteSuccessors) {
		// The service addresses jobs by ID, so a job without an ID cannot be deleted or restarted.
		if (this.getID() == null) {
			throw new SEDNABlueLineException("AgentJob has no ID");
		}

		Set<String> jobIds = new HashSet<>();
		jobIds.add(getID());
		int countOfDeletedJobs;
		try {
			countOfDeletedJobs = getSednaSession().getAgentExecutionManagementService().deleteJobs(jobIds,
					deleteSuccessors);

			// More than one job can be removed when successors are deleted too; the count is only
			// logged.
			if (countOfDeletedJobs > 1) {
				LOG.debug("more than one job deleted:" + countOfDeletedJobs);
			}
		} catch (AgentExecutionServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		// True when at least one job was removed, including the case where only successors were
		// deleted.
		return countOfDeletedJobs > 0;
	}

	/**
	 * When the task is already known, each call puts its process instance into the session cache
	 * again. Otherwise the task is looked up once and kept.
	 */
	@Override
	public ITask findTask() {
		// we only are able to resolve the task if we did not push it to the
		// AgentJob
		if (this.jobTask == null) {
			// A job without a numeric workflow task ID has no task, and the method returns null.
			Long taskNumericId = this.sednaAgentJob.getWorkflowTaskNumericId();
			if (taskNumericId != null) {
				// The repository ID is the first string value of the attribute under a fixed key.
				Attribute objectRepositoryAttribute = this.sednaAgentJob
						.getAttributeByKeyID("00000025-0002-9000-0000-00000000000b");
				String objectRepositoryId = objectRepositoryAttribute.getStringValues().iterator().next();
				try {
					ProcessInstance sPi = session.getSednaSession().getBpmService()
							.findRuntimeTask(objectRepositoryId, taskNumericId);
					// The found task is registered in the concrete session cache and kept in
					// jobTask, so later calls skip the lookup.
					this.jobTask = ((SingleInstanceInformationObjectCache) session
							.getSingleInstanceInformationObjectCache()).putSednaProcessInstanceTask(sPi, false);
				} catch (BlueLineException | BpmServiceException e) {
					// On failure jobTask stays null, so the next call tries the lookup again.
					LOG.warn("Could not find agent job task for task (numericId=" + taskNumericId + "; repositoryId="
							+ objectRepositoryId);
				}
			}
		} else {
			((SingleInstanceInformationObjectCache) session.getSingleInstanceInformationObjectCache())
					.putProcessInstance(this.jobTask.getProcessInstance());
		}
		return this.jobTask;
	}

	@Override
	@Deprecated
	public String getAgentDefinition() {
		return getAgentDefinitionID();
	}

	@Override
	public String getAgentDefinitionID() {
		return this.sednaAgentJob.getAgentDefinitionId();
	}

	@Override
	public IAgentExecutionResult getAgentExecutionResult() {
		// A job without an execution result gives null.
		final com.sytavia.sedna.client.model.AgentExecutionResult result = this.sednaAgentJob.getAgentExecutionResult();
		// Builds a new wrapper on each call rather than caching it.
		return result == null ? null : new AgentExecutionResult(session, result);
	}

	@Override
	public AgentJobMetaType getAgentJobMetaType() {
		return SednaUtil.convertEnum(AgentJobMetaType.class, this.sednaAgentJob.getAgentJobMetaType());
	}

	@Override
	public AgentJobStatus getAgentJobStatus() {
		return SednaUtil.convertEnum(AgentJobStatus.class, this.sednaAgentJob.getAgentJobStatus());
	}

	@Override
	public int getAutoRestartCount() {
		return this.sednaAgentJob.getAutoRestartCount();
	}

	@Override
	public Date getCreationDate() {
		return this.sednaAgentJob.getCreationDate();
	}

	@Override
	public Date getEndDate() {
		return this.sednaAgentJob.getEndDate();
	}

	@Override
	public int getExecutionCount() {
		return this.sednaAgentJob.getExecutionCount();
	}

	@Override
	public String getGroupIdentifier() {
		return this.sednaAgentJob.getGroupId();
	}

	@Override
	public String getID() {
		return this.sednaAgentJob.getSednaId();
	}

	@Override
	public Date getModificationDate() {
		return this.sednaAgentJob.getModificationDate();
	}

	@Override
	public int getPendingPredecessorCount() {
		return this.sednaAgentJob.getPendingPredecessorCount();
	}

	@Override
	public int getPriority() {
		return this.sednaAgentJob.getPriority();
	}

	@Override
	public void setPriority(int priority) {
		// Changes only the wrapped local object; commit sends it to the service.
		this.sednaAgentJob.setPriority(priority);
	}

	@Override
	public IProcessType getProcessType() {
		IProcessType processType = null;
		String processTypeId = this.sednaAgentJob.getWorkflowProcessTypeId();
		// A null or empty process type ID yields null without calling the BPM service.
		if (processTypeId != null && !processTypeId.isEmpty()) {
			processType = session.getBpmService().getProcessType(processTypeId);
		}
		return processType;
	}

	@Override
	public com.sytavia.sedna.client.model.AgentJob getSednaObject() {
		return sednaAgentJob;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return com.sytavia.sedna.client.model.AgentJob.class;
	}

	@Override
	public Integer getSequenceNumber() {
		return this.sednaAgentJob.getSequenceNumber();
	}

	@Override
	public Date getStartDate() {
		return this.sednaAgentJob.getStartDate();
	}

	@Override
	public String getTaskIdentification() {
		return this.sednaAgentJob.getWorkflowTaskIdentification();
	}

	@Override
	public boolean isDirty() {
		return this.sednaAgentJob.isDirty();
	}

	@Override
	public boolean isSynchronizedExecution() {
		return this.sednaAgentJob.isSynchronizedExecution();
	}

	@Override
	public boolean restart() {
		if (this.getID() == null) {
			throw new SEDNABlueLineException("AgentJob has no ID");
		}

		Set<String> jobIds = new HashSet<>();
		jobIds.add(getID());
		int countOfRestartedJobs;
		try {
			// Follows the same pattern as delete: one ID in a set, and true when the count is
			// above zero.
			countOfRestartedJobs = getSednaSession().getAgentExecutionManagementService().restartJobs(jobIds);

			if (countOfRestartedJobs > 1) {
				LOG.debug("more than one job restarted:" + countOfRestartedJobs);
			}
		} catch (AgentExecutionServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		return countOfRestartedJobs > 0;
	}

	// === direct parameter accessors by short name; a single value is returned unwrapped
	public Object getParameterValue(String parameterName) {
	    // A missing attribute gives null. Exactly one value is returned unwrapped, and any other
	    // count returns the list itself: ["x"] gives "x", while ["x","y"] gives the two-element
	    // list.
	    Attribute attribute = this.sednaAgentJob.getAttributeByKeyShortName(parameterName);
	    if (attribute != null) {
	        List<Object> values = attribute.getValues();
	        if ((values != null) && (values.size() == 1))
	            return values.get(0);
	        else
	            return values;
	    }
	    return null;
	}

	// ===== agent parameter

	public String getAgentEventInfo() {
	    // All three accessors below go through getParameterValue, so an absent parameter yields
	    // null.
	    return (String) getParameterValue("AGENT_EVENT_INFO");
	}

	public String getAgentEventName() {
	    return (String) getParameterValue("AGENT_EVENT_NAME");
	}

	/* 00000025-0002-9000-0000-000000000017 */

	public String getAgentEventObjectClientID() {
	    // The ID in the comment above matches the key
	    // AgentExecutionObject.setAgentEventObjectClientID writes.
	    return (String) getParameterValue("AGENT_EVENT_OBJECT_CLIENT_ID");
	}
}
