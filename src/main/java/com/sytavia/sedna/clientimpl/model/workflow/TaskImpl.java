/*
 * Wraps a task transfer object so that client code reads and edits a workflow task through typed
 * accessors. Most setters write straight into the wrapped object and then call setDirtyFlag on it.
 * Enum values are converted by safeValueOf in both directions, between the client enums and the
 * base workflow enums. The process model and the three receiver sets are held as fields beside the
 * transfer object. The receiver wrappers are built lazily from it on first read, and attach hands
 * the session on to each of them that is set. Equality rests on the task id once one exists.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.workflow.ClientAllowedReceiversMode;
import com.sytavia.sedna.client.model.workflow.ConditionScope;
import com.sytavia.sedna.client.model.workflow.ProcessModel;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.Receivers;
import com.sytavia.sedna.client.model.workflow.RefinementType;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.model.workflow.TaskAutoCompletionRule;
import com.sytavia.sedna.client.model.workflow.WorkflowType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.AbstractInformationObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiversData;
import com.sytavia.sedna.services.transfer.xf.types.TaskData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * simple implementation for {@link Task}
 *
 */
abstract class TaskImpl<T extends TaskData, I extends Task<I>> extends AbstractInformationObjectImpl<T> implements TaskInt<I>
{
    private static final long serialVersionUID = 4385881483818194316L;

    /**
     * Held only in this wrapper and never written into the transfer object, and setProcessModel
     * stores it without calling setDirtyFlag.
     */
    private ProcessModel<I> processModel;

    /**
     * Cached wrapper over dto.getAllowedReceivers(). Null means either not built yet or absent in
     * the transfer object, so each read retries the build until data appears.
     */
    private Receivers allowedReceivers;

    /**
     * Cached wrapper over dto.getAllowedReceiversForSubtasks(), following the same
     * null-means-rebuild rule as allowedReceivers.
     */
    private Receivers allowedReceiversForSubtasks;

    /**
     * Cached wrapper over dto.getPredefinedReceivers(), following the same null-means-rebuild rule
     * as allowedReceivers.
     */
    private Receivers predefinedReceivers;

    TaskImpl(final SEDNASessionBean session, final T dto, final List<RelatedObjectAttributes> relatedObjectAttributes)
    {
        super(session, dto, relatedObjectAttributes);
    }
 /**
  * Passes the session, cache strategy and hash set to the base object first and then to each child
  * wrapper that is non-null. A receiver set that has not been built yet is skipped here; when it
  * is built later, it takes getSEDNASession() instead.
  */
 @Override
    public void attach(final SEDNASession sednaSession, final SessionCacheStrategy strategy, final Set<Integer> hash) {
        super.attach(sednaSession, strategy, hash);

        if (processModel != null) {
        	processModel.attach(sednaSession, strategy, hash);
        }
        if (allowedReceivers != null) {
        	allowedReceivers.attach(sednaSession, strategy, hash);
        }
        if (allowedReceiversForSubtasks != null) {
        	allowedReceiversForSubtasks.attach(sednaSession, strategy, hash);
        }
        if (predefinedReceivers != null) {
        	predefinedReceivers.attach(sednaSession, strategy, hash);
        }
    }



    @Override
    public String getTemporaryId()
    {
        return dto.getTemporaryId();
    }

    @Override
    public void setTemporaryId(final String temporaryId)
    {
        dto.setTemporaryId(temporaryId);
    }

    @Override
    public void attach(final Attribute attribute)
    {
        super.attach(attribute);
    }

    @Override
    public void detach(final Attribute attribute)
    {
        super.detach(attribute);
    }

    @Override
    public void detachAllAttributes() {
        super.detachAllAttributes();
    }

    /**
     * The information object type of a task is its process type, so this method shares the session
     * check and error mapping of getProcessType.
     */
    @Override
    public ProcessType getInformationObjectType() throws InvalidSessionException
    {
        return getProcessType();
    }

    @Override
    public ProcessType getProcessType() throws InvalidSessionException
    {
        checkSessionValidity();
        try
        {
            // The process type is looked up through the BPM service on every call by the stored
            // type id, and it is not cached in this object.
            return getSEDNASession().getBpmService().findProcessType(getInformationObjectTypeId());
        }
        catch (final ServiceException e)
        {
         // A ServiceException is rethrown as LazyInitializationFailedException, keeping the
         // original message and cause.
         throw new LazyInitializationFailedException(e.getMessage(), e);
        }
    }

    @Override
    public long getNumericTaskId()
    {
        return dto.getNumericTaskId();
    }

    @Override
    public String getTaskCode()
    {
        return dto.getTaskCode();
    }

    @Override
    public void setTaskCode(final String taskCode)
    {
        dto.setTaskCode(taskCode);
        setDirtyFlag(dto);
    }

    @Override
    public RefinementType getAllowedRefinement()
    {
        // Maps the stored base enum to the client RefinementType. The setter below maps the other
        // way with the same helper.
        return CommonUtils.safeValueOf(RefinementType.class, dto.getAllowedRefinement());
    }

    @Override
    public void setAllowedRefinement(final RefinementType refinementType)
    {
        dto.setAllowedRefinement(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.RefinementType.class, refinementType));
        setDirtyFlag(dto);
    }

    @Override
    public WorkflowType getWorkflowType()
    {
        return CommonUtils.safeValueOf(WorkflowType.class, dto.getWorkflowType());
    }

    @Override
    public void setWorkflowType(final WorkflowType workflowType)
    {
        dto.setWorkflowType(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.WorkflowType.class, workflowType));
        setDirtyFlag(dto);
    }

    @Override
    public int getTaskNumber()
    {
        return dto.getTaskNumber();
    }

    @Override
    public void setTaskNumber(final int taskNumber)
    {
        // transportOnly runs before the write, and unlike the neighbouring setters no setDirtyFlag
        // call follows.
        transportOnly();
        dto.setTaskNumber(taskNumber);
    }

    @Override
    public String getTaskName()
    {
        return dto.getTaskName();
    }

    public  String getDMNDefinitionId()
    {
        // Stored as an additional property under a fixed key that setDMNDefinitionId also uses, so
        // the two must stay in step.
        return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-000000000079", String.class);
    }

    public  void setDMNDefinitionId(final String dmnId)
    {
        // On servers of at least version 3.4, per this session check, the id is stored and the
        // task marked dirty. On older servers only a non-empty id throws
        // UnsupportedOperationException, and a null or empty one leaves the task unchanged.
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4())
        {
            dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-000000000079", dmnId, null);
            setDirtyFlag(dto);
        }
        else
        {
            if (StringUtils.isNotEmpty(dmnId))
                throw new UnsupportedOperationException("setting DMN`s not supported in the server-version \"" + getSEDNASession().getCsbServerVersion()
                        .toString() + "\"");
        }
    }

    @Override
    public int getParentTaskNumber()
    {
        return dto.getParentTaskNumber();
    }

    @Override
    public String getHierarchy()
    {
        return dto.getHierarchy();
    }

    @Override
    public String getTaskId()
    {
        return dto.getTaskId();
    }

    @Override
    public String getProcessId()
    {
        return dto.getProcessId();
    }

    @Override
    public long getNumericProcessId()
    {
        return dto.getNumericProcessId();
    }

    @Override
    public String getTaskSubject()
    {
        return dto.getTaskSubject();
    }

    @Override
    public void setTaskSubject(final String taskSubject)
    {
        dto.setTaskSubject(taskSubject);
        setDirtyFlag(dto);
    }

    @Override
    public int getTaskPriority()
    {
        return dto.getTaskPriority();
    }

    @Override
    public void setTaskPriority(final int taskPriority)
    {
        dto.setTaskPriority(taskPriority);
        setDirtyFlag(dto);
    }

    @Override
    public Set<String> getPredefinedDecisionIds()
    {
        final List<String> decisionIds = dto.getPredefinedDecisionIds();

        // Returns null when nothing is stored, and otherwise an unmodifiable set copy. Duplicates
        // in the stored list collapse, and edits to the result throw, so changes must go through
        // the setter.
        return decisionIds == null ? null : Collections.unmodifiableSet(new HashSet<String>(decisionIds));
    }

    @Override
    public void setPredefinedDecisionIds(final Set<String> predefinedDecisionIds)
    {
        // Copies the set into a new list, so later changes to the caller's set do not reach the
        // transfer object. Null clears the stored value.
        dto.setPredefinedDecisionIds(predefinedDecisionIds == null ? null : new ArrayList<String>(predefinedDecisionIds));
        setDirtyFlag(dto);
    }

    @Override
    public void setTaskName(final String taskName)
    {
        dto.setTaskName(taskName);
        setDirtyFlag(dto);
    }

    @Override
    public ProcessModel<I> getProcessModel()
    {
        return processModel;
    }

    @Override
    public void setProcessModel(final ProcessModel<I> processModel)
    {
        this.processModel = processModel;
    }

    @Override
    public TaskAutoCompletionRule getAutoCompletionRule()
    {
        return CommonUtils.safeValueOf(TaskAutoCompletionRule.class, dto.getAutoCompletionRule());
    }

    @Override
    public void setAutoCompletionRule(final TaskAutoCompletionRule completionRule)
    {
        dto.setAutoCompletionRule(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.TaskAutoCompletionRule.class, completionRule));
        setDirtyFlag(dto);
    }

    @Override
    public Receivers getPredefinedReceivers()
    {
        if (predefinedReceivers == null)
        {
            // If the transfer object holds no data, the field stays null and the check repeats on
            // the next call. Otherwise the wrapper is built once and reused.
            predefinedReceivers = dto.getPredefinedReceivers() == null ? null : new ReceiversImpl(getSEDNASession(),
                    dto.getPredefinedReceivers());
        }

        return predefinedReceivers;
    }

    @Override
    public void setPredefinedReceivers(final Receivers predefinedReceivers)
    {
        // Caches the given wrapper and stores its DTO in the transfer object so the two stay in
        // step. getDTO must return a ReceiversData, or the cast throws ClassCastException. Null
        // clears both.
        this.predefinedReceivers = predefinedReceivers;
        if (predefinedReceivers == null)
            dto.setPredefinedReceivers(null);
        else
            dto.setPredefinedReceivers((ReceiversData) predefinedReceivers.getDTO());

        setDirtyFlag(dto);
    }

    @Override
    public Receivers getAllowedReceivers()
    {
        if (allowedReceivers == null)
        {
            // Same lazy build as getPredefinedReceivers, over the allowed-receivers data.
            allowedReceivers = dto.getAllowedReceivers() == null ? null : new ReceiversImpl(getSEDNASession(), dto.getAllowedReceivers());
        }

        return allowedReceivers;
    }

    @Override
    public void setAllowedReceivers(final Receivers allowedReceivers)
    {
        // Same pairing of cache and transfer object as setPredefinedReceivers, with the same
        // ReceiversData cast requirement.
        this.allowedReceivers = allowedReceivers;
        if (allowedReceivers == null)
            dto.setAllowedReceivers(null);
        else
            dto.setAllowedReceivers((ReceiversData) allowedReceivers.getDTO());

        setDirtyFlag(dto);
    }

    @Override
    public Receivers getAllowedReceiversForSubtasks()
    {
        if (allowedReceiversForSubtasks == null)
        {
            // Same lazy build as getPredefinedReceivers, over the subtask allowed-receivers data.
            allowedReceiversForSubtasks = dto.getAllowedReceiversForSubtasks() == null ? null : new ReceiversImpl(getSEDNASession(),
                    dto.getAllowedReceiversForSubtasks());
        }

        return allowedReceiversForSubtasks;
    }

    @Override
    public ClientAllowedReceiversMode getClientAllowedReceiversMode() {
        return CommonUtils.safeValueOf(ClientAllowedReceiversMode.class, dto.getClientAllowedReceiversMode());
    }

    @Override
    public void setClientAllowedReceiversMode (final ClientAllowedReceiversMode clientAllowedReceiversMode) {
        dto.setClientAllowedReceiversMode(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.ClientAllowedReceiversMode.class, clientAllowedReceiversMode));
        setDirtyFlag(dto);
    }

    @Override
    public void setAllowedReceiversForSubtasks(final Receivers allowedReceiversForSubtasks)
    {
        // Same pairing of cache and transfer object as setPredefinedReceivers, with the same
        // ReceiversData cast requirement.
        this.allowedReceiversForSubtasks = allowedReceiversForSubtasks;
        if (allowedReceiversForSubtasks == null)
            dto.setAllowedReceiversForSubtasks(null);
        else
            dto.setAllowedReceiversForSubtasks((ReceiversData) allowedReceiversForSubtasks.getDTO());

        setDirtyFlag(dto);
    }

    @Override
    public String getAgentDefinitionId()
    {
        return dto.getAgentDefinitionId();
    }

    @Override
    public void setAgentDefinitionId(final String agentDefinitionId)
    {
        dto.setAgentDefinitionId(agentDefinitionId);
        setDirtyFlag(dto);
    }

    @Override
    public String getDeadlineAction()
    {
        return dto.getDeadlineAction();
    }

    @Override
    public void setDeadlineAction(final String deadlineAction)
    {
        dto.setDeadlineAction(deadlineAction);
        setDirtyFlag(dto);
    }

    /**
     * A stored -1 returns null, a stored 30 returns 30, and a stored null returns null. The setter
     * writes the value as given, so -1 and null both read back as null.
     */
    @Override
    public Integer getPlannedDuration()
    {
        // -1 zeigt "keine Deadline an"
        return dto.getPlannedDuration() != null && dto.getPlannedDuration().intValue() == -1 ? null : dto.getPlannedDuration();
    }

    @Override
    public void setPlannedDuration(final Integer plannedDuration)
    {
        dto.setPlannedDuration(plannedDuration);
        setDirtyFlag(dto);
    }

    @Override
    public String getGuiData()
    {
        return dto.getGuiData();
    }

    @Override
    public void setGuiData(final String guiData)
    {
        dto.setGuiData(guiData);
        setDirtyFlag(dto);
    }

    @Override
    public boolean getAutostartRefinement()
    {
        return dto.getAutostartRefinement();
    }

    @Override
    public void setAutostartRefinement(final boolean autostartRefinement)
    {
        dto.setAutostartRefinement(autostartRefinement);
        setDirtyFlag(dto);
    }

    @Override
    public boolean isOptional()
    {
        return dto.isOptional();
    }

    @Override
    public void setOptional(final boolean isOptional)
    {
        dto.setOptional(isOptional);
        setDirtyFlag(dto);
    }

    @Override
    public int getCountFCFSForSubtasks()
    {
        // The client count-FCFS property maps onto the transfer object's FCFSForSubtasks property.
        return dto.getFCFSForSubtasks();
    }

    @Override
    public void setCountFCFSForSubtasks(final int firstComeFirstServedForSubtasks)
    {
        dto.setFCFSForSubtasks(firstComeFirstServedForSubtasks);
        setDirtyFlag(dto);
    }

    @Override
    public Integer getCountFCFSOfParent()
    {
       // Read only: the value comes from additional properties, and no method in this class writes
       // that key.
       return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000006E", Integer.class);
    }

    @Override
    public String getFinishSubtasksOnRule()
    {
        return dto.getFinishSubtasksOn();
    }

    @Override
    public void setFinishSubtasksOnRule(final String finishSubtasksOn)
    {
        dto.setFinishSubtasksOn(finishSubtasksOn);
        setDirtyFlag(dto);
    }

    @Override
    public String getCreatorId()
    {
        return dto.getCreatorId();
    }

    @Override
    public boolean isStartTask()
    {
        return dto.isStartTask();
    }

    @Override
    public void setStartTask(final boolean isStartTask)
    {
        dto.setStartTask(isStartTask);
        setDirtyFlag(dto);
    }

    @Override
    public String getSkipCondition()
    {
        // Each of the four skip-condition values lives in additional properties under its own
        // fixed key, and each getter and setter pair uses the same key.
        return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000006A", String.class);
    }

    @Override
    public void setSkipCondition(final String skipCondition)
    {
        // The value is passed to setAdditionalPropertyWithNullValues as given, together with a
        // null third argument, and setDirtyFlag follows.
        dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000006A", skipCondition, null);
        setDirtyFlag(dto);
    }

    @Override
    public Integer getSkipConditionMinHitCount()
    {
        return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000006B", Integer.class);
    }

    @Override
    public void setSkipConditionMinHitCount(final Integer skipConditionMinHitCount)
    {
        dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000006B", skipConditionMinHitCount, null);
        setDirtyFlag(dto);
    }

    @Override
    public String getSkipConditionExtendedWhere()
    {
        return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000006D", String.class);
    }

    @Override
    public void setSkipConditionExtendedWhere(final String skipConditionExtendedWhere)
    {
        dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000006D", skipConditionExtendedWhere, null);
        setDirtyFlag(dto);
    }

    @Override
    public ConditionScope getSkipConditionScope()
    {
        // The additional property is read back typed as ConditionScope, the same type the setter
        // below stores.
        return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000006C", ConditionScope.class);
    }

    @Override
    public void setSkipConditionScope(final ConditionScope conditionScope)
    {
        dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000006C", conditionScope, null);
        setDirtyFlag(dto);
    }

    @Override
    public String toString()
    {
        // Unlike the other accessors, toString guards against a null transfer object.
        if (dto == null)
        {
            return "<empty>";
        }
        return dto.toString();
    }

    @Override
    public int hashCode()
    {
        // Without a task id the identity hash is used, which matches equals treating such an
        // object as equal only to itself.
        if (getTaskId() == null)
        {
            return System.identityHashCode(this);
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        // instanceof accepts any TaskImpl subclass, so two different task kinds with the same task
        // id compare equal.
        if (!(obj instanceof TaskImpl<?, ?>))
        {
            return false;
        }

        // When this object has no id, it is unequal to every other instance, even one that also
        // lacks an id. When this object has an id and the other has none, String.equals(null)
        // returns false.
        if (getTaskId() == null)
        {
            return false;
        }

        TaskImpl<?, ?> other = (TaskImpl<?, ?>) obj;
        return getTaskId().equals(other.getTaskId());
    }

}
