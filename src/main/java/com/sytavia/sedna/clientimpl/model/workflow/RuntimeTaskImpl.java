/*
 * Wraps a RuntimeTaskData transfer object as a client-side runtime task. Getters read fields
 * straight from the shared dto, and setters write to it and then call setDirtyFlag so the change
 * is recorded on the inherited object. Status and type enums are converted between the client
 * enums and the transfer-layer enums of the same simple name. Numeric fields treat -1 as "not set"
 * and report it as null. Some values have no dto field of their own and are kept as additional
 * properties under fixed string keys.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;
import com.sytavia.sedna.client.model.workflow.TaskMetaStatus;
import com.sytavia.sedna.client.model.workflow.TaskMetaType;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RuntimeTaskData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;
import java.util.List;

/**
 * Implementation of {@link RuntimeTask}
 *
 */
public class RuntimeTaskImpl extends TaskImpl<RuntimeTaskData, RuntimeTask> implements RuntimeTask {

	private static final long serialVersionUID = -7039645376714879201L;

	/**
	 * Passes the session, dto and related-object attributes unchanged to TaskImpl, which owns the
	 * dto field used by every accessor here.
	 */
	public RuntimeTaskImpl(SEDNASessionBean session, RuntimeTaskData dto, List<RelatedObjectAttributes> relatedObjectAttributes) {
		super(session, dto, relatedObjectAttributes);
	}

	@Override
	public WorkflowRuntimeRepository getRepository() throws LazyInitializationFailedException {
		// Resolves the repository on each call by asking the session's BPM service for the task's
		// content repository id; no result is kept in this object.
		try {
			return getSEDNASession().getBpmService().findWorkflowRuntimeRepository(getContentRepositoryId());
		} catch (BpmServiceException e) {
			throw new LazyInitializationFailedException(e);
		}
	}

	@Override
	public void setTaskStatus(TaskStatus taskStatus) {
		// Converts the client TaskStatus into the transfer-layer enum before storing it;
		// getTaskStatus performs the reverse conversion.
		dto.setTaskStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.TaskStatus.class, taskStatus));
		setDirtyFlag(dto);
	}

	@Override
	public TaskStatus getTaskStatus() {
		return CommonUtils.safeValueOf(TaskStatus.class, dto.getTaskStatus());
	}

	@Override
	public String getCurrentWorkbasketId() {
		return dto.getCurrentWorkbasketId();
	}

	@Override
	public void setCurrentWorkbasketId(final String currentWorkbasketId) {
		dto.setCurrentWorkbasketId(currentWorkbasketId);
		setDirtyFlag(dto);
	}

	@Override
	public String getDecisionCode() {
		return dto.getDecisionCode();
	}

	@Override
	public String getDecisionDefinitionId() {
		return dto.getDecisionDefinitionId();
	}

	@Override
	public String getAcceptedByUserId() {
		return dto.getAcceptedByUserId();
	}

	@Override
	public String getFinishedByUserId() {
		return dto.getFinishedByUserId();
	}

	@Override
	public String getOriginalWorkbasketId() {
		return dto.getOriginalWorkbasketId();
	}

	@Override
	public String getPreviousWorkbasketId() {
		return dto.getPreviousWorkbasketId();
	}

	@Override
	public String getTaskInfo() {
		return dto.getTaskInfo();
	}

	@Override
	public Long getSubTaskExecutedAsNumericId() {
	    // The dto uses -1 to mean "no id", so that value is reported as null, and any other value,
	    // including null, is passed through. For example, a stored 42 returns 42 and a stored -1
	    // returns null. The three reference-id getters below and the time and count getters follow
	    // the same rule.
	    return (dto.getSubTaskExecutedAs() == null || dto.getSubTaskExecutedAs().longValue() != -1L) ? dto.getSubTaskExecutedAs() : null;
	}

	@Override
	public Long getReferencedBuildtimeTaskNumericId() {
        return (dto.getReferencedBuildtimeTaskId() == null || dto.getReferencedBuildtimeTaskId().longValue() != -1L) ? dto.getReferencedBuildtimeTaskId() : null;
	}

	@Override
	public Long getReferencedRuntimeTaskNumericId() {
        return (dto.getReferencedRuntimeTaskId() == null || dto.getReferencedRuntimeTaskId().longValue() != -1L) ? dto.getReferencedRuntimeTaskId() : null;
	}

	@Override
	public Long getLastPredecessorTaskNumericId() {
        return (dto.getLastPredecessor() == null || dto.getLastPredecessor().longValue() != -1L) ? dto.getLastPredecessor() : null;
	}

	@Override
	public Date getReadyAt() {
		return dto.getReadyAt();
	}

	@Override
	public Date getAcceptedAt() {
		return dto.getAcceptedAt();
	}

	@Override
	public Date getFinishedAt() {
		return dto.getFinishedAt();
	}

	@Override
	public Date getScheduledStartDate() {
		return dto.getScheduledStartDate();
	}

	@Override
	public void setScheduledStartDate(Date scheduledStartDate) {
		dto.setScheduledStartDate(scheduledStartDate);
		setDirtyFlag(dto);
	}

	@Override
	public Date getScheduledEndDate() {
		return dto.getScheduledEndDate();
	}

	@Override
	public void setScheduledEndDate(Date scheduledEndDate) {
		dto.setScheduledEndDate(scheduledEndDate);
		setDirtyFlag(dto);
	}

	@Override
	public Long getExecutionTime() {
		// The execution and ready times are stored as Long values and also use -1 as their "not
		// set" marker.
		return (dto.getExecutionTime() == null || dto.getExecutionTime().longValue() != -1L) ? dto.getExecutionTime() : null;
	}

	@Override
	public Long getReadyTime() {
        return (dto.getReadyTime() == null || dto.getReadyTime().longValue() != -1L) ? dto.getReadyTime() : null;
	}

	@Override
	public Integer getPercentageDone() {
        // Uses the same -1 marker as an int comparison, so a stored 0 is a real value and comes
        // back as 0.
        return (dto.getPercentageDone() == null || dto.getPercentageDone().intValue() != -1) ? dto.getPercentageDone() : null;
	}

	@Override
	public void setPercentageDone(Integer percentageDone) {
		// Stores the value as given, without the -1 mapping, so setPercentageDone(-1) makes
		// getPercentageDone return null.
		dto.setPercentageDone(percentageDone);
		setDirtyFlag(dto);
	}

	@Override
	public Date getReminderAt() {
		return dto.getReminderAt();
	}

	@Override
	public void setReminderAt(Date reminderAt) {
		dto.setReminderAt(reminderAt);
		setDirtyFlag(dto);
	}

	@Override
	public String getReminderInfo() {
		return dto.getReminderInfo();
	}

	@Override
	public void setReminderInfo(String reminderInfo) {
		dto.setReminderInfo(reminderInfo);
		setDirtyFlag(dto);
	}

	@Override
	public ReminderStatus getReminderStatus() {
		return CommonUtils.safeValueOf(ReminderStatus.class, dto.getReminderStatus());
	}

	@Override
	public void setReminderStatus(ReminderStatus reminderStatus) {
		// Maps the client ReminderStatus to the transfer-layer enum, mirroring getReminderStatus.
		dto.setReminderStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.ReminderStatus.class, reminderStatus));
		setDirtyFlag(dto);
	}

	@Override
	public String getUserInfo() {
		return dto.getUserInfo();
	}

	@Override
	public void setUserInfo(String userInfo) {
		dto.setUserInfo(userInfo);
		setDirtyFlag(dto);
	}

	@Override
	public TaskMetaType getTaskMetaType() {
		return CommonUtils.safeValueOf(TaskMetaType.class, dto.getTaskMetaType());
	}

	@Override
	public void setTaskMetaType(TaskMetaType taskMetaType) {
		dto.setTaskMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.TaskMetaType.class, taskMetaType));
		setDirtyFlag(dto);
	}

	@Override
	public boolean getHasDisabledSubtasks() {
		// Returns the dto flag directly as a primitive boolean.
		return dto.getHasDisabledSubtasks();
	}

    @Override
    public TaskMetaStatus getTaskMetaStatus() {
        return CommonUtils.safeValueOf(TaskMetaStatus.class, dto.getTaskMetaStatus());
    }

    @Override
    public void setTaskMetaStatus(final TaskMetaStatus taskMetaStatus) {
        dto.setTaskMetaStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.TaskMetaStatus.class, taskMetaStatus));
        setDirtyFlag(dto);
    }

    @Override
    public Integer getAllowedReceiversReferenceTaskNumber() {
        // Uses the same -1-means-null rule as the other numeric getters, applied to an Integer
        // reference task number.
        return (dto.getAllowedReceiversReferenceTaskNumber() == null || dto.getAllowedReceiversReferenceTaskNumber().intValue() != -1) ? dto.getAllowedReceiversReferenceTaskNumber() : null;
    }

    @Override
    public boolean getAllSubtasksFinished() {
        // Kept as an additional property rather than a dto field, and it defaults to false when
        // the key has no value, so a task that was never set reads as not finished.
        return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-000000000063", Boolean.class, Boolean.FALSE);
    }

    @Override
    public void setAllSubtasksFinished(boolean allSubtasksFinished) {
        // Writes under the same key that getAllSubtasksFinished reads, so the two stay paired.
        dto.setAdditionalProperty("00000029-0002-9000-0000-000000000063", allSubtasksFinished);
        setDirtyFlag(dto);
    }

    @Override
    public Long getRelatedBuildtimeTaskNumericId() {
        // Read from an additional property with no default, so an absent key gives whatever the
        // dto returns when no value exists.
        return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000006F", Long.class);
    }

    @Override
    public void setRelatedBuildtimeTaskNumericId(Long relatedBuildtimeTaskNumericId) {
        // Uses the null-accepting additional-property setter with the key read by
        // getRelatedBuildtimeTaskNumericId.
        dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000006F", relatedBuildtimeTaskNumericId, null);
        setDirtyFlag(dto);
    }

    @Override
    public boolean isDeadlineActionProcessed() {
        // Boolean additional property with a default of false; this class has no matching setter,
        // so the flag is only read here.
        return dto.getAdditionalPropertyBoolean("00000029-0002-9000-0000-00000000003c", false);
    }

    @Override
    public String getReferencedProcessTypeId() {
        return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000004d", String.class);
    }

    @Override
    public void setReferencedProcessTypeId(String processTypeId) {
        // Stored with the null-accepting setter under the same key that getReferencedProcessTypeId
        // reads.
        dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000004d", processTypeId, null);
        setDirtyFlag(dto);
    }
}
