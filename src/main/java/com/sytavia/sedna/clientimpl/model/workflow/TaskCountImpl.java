/*
 * Gives read-only access to one entry of a task count result. That includes the count itself, plus
 * the ids of a workbasket, repository and process type, and the task and reminder status. Each id
 * has a companion getter that resolves the full object through the session's BPM service on every
 * call. A null id returns null without calling the service, and a BpmServiceException is rethrown
 * as the unchecked LazyInitializationFailedException.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskCount;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.TaskCountData;

/**
 * This is the implementation of {@link TaskCount}
 */
public class TaskCountImpl extends SednaObjectImpl<TaskCountData> implements TaskCount {

    public TaskCountImpl(SEDNASessionBean session, TaskCountData dto) {
        super(session, dto);
    }

    @Override
    public long getCount() {
        return dto.getCount();
    }

    @Override
    public String getWorkbasketId() {
        return dto.getWorkbasketId();
    }

    @Override
    public Workbasket getWorkbasket() {
        String workbasketId = getWorkbasketId();
        try {
            // A null workbasket id short-circuits to null, so the service is only called for a
            // present id.
            return (workbasketId == null) ? null : getSEDNASession().getBpmService().findWorkbasket(workbasketId);
        } catch (BpmServiceException e) {
            throw new LazyInitializationFailedException(e);
        }
    }

    @Override
    public String getRepositoryId() {
        return dto.getRepositoryId();
    }

    @Override
    public WorkflowRuntimeRepository getRepository() {
        String repositoryId = getRepositoryId();
        try {
            // Follows the same null-id rule as getWorkbasket, using the repository lookup.
            return (repositoryId == null) ? null : getSEDNASession().getBpmService().findWorkflowRuntimeRepository(repositoryId);
        } catch (BpmServiceException e) {
            throw new LazyInitializationFailedException(e);
        }
    }

    @Override
    public TaskStatus getTaskStatus() {
        // Status conversion uses SEDNAUtilsImpl.safeValueOf to map the transfer-layer value to the
        // client enum; getReminderStatus does the same.
        return SEDNAUtilsImpl.safeValueOf(TaskStatus.class, dto.getTaskStatus());
    }

    @Override
    public ReminderStatus getReminderStatus() {
        return SEDNAUtilsImpl.safeValueOf(ReminderStatus.class, dto.getReminderStatus());
    }

    @Override
    public String getProcessTypeId() {
        return dto.getProcessTypeId();
    }

    @Override
    public ProcessType getProcessType() {
        String processTypeId = getProcessTypeId();
        try {
            // Follows the same null-id rule as getWorkbasket, using the process type lookup.
            return (processTypeId == null) ? null : getSEDNASession().getBpmService().findProcessType(processTypeId);
        } catch (BpmServiceException e) {
            throw new LazyInitializationFailedException(e);
        }
    }
}
