/*
 * Holds the settings of one task as a plain bean extending InformationObjectData: identifiers,
 * position numbers, subject, priority, receiver sets, refinement and completion rules, timing and
 * GUI data. Every accessor reads or writes a single field with no checks or copying, so lists and
 * ReceiversData objects are shared with the caller. A static property table supplies id, code,
 * name and hierarchy to the inherited toString machinery, appended after the parent's entries.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.ClientAllowedReceiversMode;
import com.sytavia.sedna.base.workflow.RefinementType;
import com.sytavia.sedna.base.workflow.TaskAutoCompletionRule;
import com.sytavia.sedna.base.workflow.WorkflowType;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Iterator;
import java.util.List;

public class TaskData extends InformationObjectData
{
    /**
     * Static table shared by all instances. Each entry calls its getter only when a string is
     * built, so the output tracks the current field values.
     */
    private static Property[] TO_STRING_PROPERTIES = new Property[] { new Property<TaskData>("id") {
        @Override public Object getValue(TaskData bean) throws Exception {
            // Combines the numeric task id with the inherited getId string, not with the taskId
            // field. When DTO.isEmpty judges that string empty, the boxed long alone is returned;
            // otherwise both are joined by a slash. So numeric id 42 with id "abc" prints 42/abc,
            // and with an empty id prints 42.
            long id = bean.getNumericTaskId();
            String s = bean.getId();
            return (DTO.isEmpty(s) ? id : (id + "/" + s));
        }
    }, new Property<TaskData>("code") {
        @Override public Object getValue(TaskData bean) throws Exception {
            return (bean.getTaskCode());
        }
    }, new Property<TaskData>("name") {
        @Override public Object getValue(TaskData bean) throws Exception {
            return (bean.getTaskName());
        }
    }, new Property<TaskData>("hierarchy") {
        @Override public Object getValue(TaskData bean) throws Exception {
            return (bean.getHierarchy());
        }
    }, };

    /**
     * A String identifier held apart from taskId and the inherited id; nothing here links them.
     */
    private String temporaryId;
    /**
     * taskNumber and parentTaskNumber are plain ints, 0 until set; neither is checked against the
     * other here.
     */
    private int taskNumber;
    private int parentTaskNumber;
    private String hierarchy;
    private String taskId;
    /**
     * Long form of the task id, kept separately from taskId; setting one never updates the other.
     */
    private long numericTaskId;
    private String processId;
    private String taskSubject;
    private int taskPriority;
    /**
     * Kept by reference: the setter stores the caller's list and the getter returns that same
     * list, so a change made through either side is seen by both.
     */
    private List<String> predefinedDecisionIds;
    private WorkflowType workflowType;
    private String taskCode;
    private String taskName;
    private RefinementType allowedRefinement;
    /**
     * Long counterpart of processId, likewise set independently of it.
     */
    private long numericProcessId;
    private TaskAutoCompletionRule autoCompletionRule;
    /**
     * allowedReceivers, allowedReceiversForSubtasks and predefinedReceivers share one type but are
     * separate fields, each null until set.
     */
    private ReceiversData allowedReceivers;
    private ReceiversData allowedReceiversForSubtasks;
    private ReceiversData predefinedReceivers;
    private String agentDefinitionId;
    private ClientAllowedReceiversMode clientAllowedReceiversMode;
    private String deadlineAction;
    /**
     * The only boxed number among the fields, so it alone can be null; the int and long fields
     * default to 0.
     */
    private Integer plannedDuration;
    private String guiData;
    private boolean autostartRefinement;
    private boolean optional;
    /**
     * Stored as an int and exposed through getFCFSForSubtasks and setFCFSForSubtasks, so bean
     * tooling sees a property named after those accessors rather than after this field.
     */
    private int firstComeFirstServedForSubtasks;
    private String finishSubtasksOn;
    private String creatorId;
    /**
     * The field keeps the is prefix, but its accessors isStartTask and setStartTask make the bean
     * property startTask.
     */
    private boolean isStartTask;

    public String getTemporaryId() {
        return temporaryId;
    }

    public void setTemporaryId(String temporaryId) {
        this.temporaryId = temporaryId;
    }

    public int getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(int taskNumber) {
        this.taskNumber = taskNumber;
    }

    public int getParentTaskNumber() {
        return parentTaskNumber;
    }

    public void setParentTaskNumber(int parentTaskNumber) {
        this.parentTaskNumber = parentTaskNumber;
    }

    public String getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(String hierarchy) {
        this.hierarchy = hierarchy;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getNumericTaskId() {
        return numericTaskId;
    }

    public void setNumericTaskId(long numericTaskId) {
        this.numericTaskId = numericTaskId;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getTaskSubject() {
        return taskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    public int getTaskPriority() {
        return taskPriority;
    }

    public void setTaskPriority(int taskPriority) {
        this.taskPriority = taskPriority;
    }

    public List<String> getPredefinedDecisionIds() {
        return predefinedDecisionIds;
    }

    public void setPredefinedDecisionIds(List<String> predefinedDecisionIds) {
        this.predefinedDecisionIds = predefinedDecisionIds;
    }

    public WorkflowType getWorkflowType() {
        return workflowType;
    }

    public void setWorkflowType(WorkflowType workflowType) {
        this.workflowType = workflowType;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public RefinementType getAllowedRefinement() {
        return allowedRefinement;
    }

    public void setAllowedRefinement(RefinementType allowedRefinement) {
        this.allowedRefinement = allowedRefinement;
    }

    public long getNumericProcessId() {
        return numericProcessId;
    }

    public void setNumericProcessId(long numericProcessId) {
        this.numericProcessId = numericProcessId;
    }

    public TaskAutoCompletionRule getAutoCompletionRule() {
        return autoCompletionRule;
    }

    public void setAutoCompletionRule(TaskAutoCompletionRule autoCompletionRule) {
        this.autoCompletionRule = autoCompletionRule;
    }

    public ReceiversData getAllowedReceivers() {
        return allowedReceivers;
    }

    public void setAllowedReceivers(ReceiversData allowedReceivers) {
        this.allowedReceivers = allowedReceivers;
    }

    public ClientAllowedReceiversMode getClientAllowedReceiversMode() {
        return clientAllowedReceiversMode;
    }

    public void setClientAllowedReceiversMode(ClientAllowedReceiversMode clientAllowedReceiversMode) {
        this.clientAllowedReceiversMode = clientAllowedReceiversMode;
    }

    public ReceiversData getAllowedReceiversForSubtasks() {
        return allowedReceiversForSubtasks;
    }

    public void setAllowedReceiversForSubtasks(ReceiversData allowedReceiversForSubtasks) {
        this.allowedReceiversForSubtasks = allowedReceiversForSubtasks;
    }

    public ReceiversData getPredefinedReceivers() {
        return predefinedReceivers;
    }

    public void setPredefinedReceivers(ReceiversData predefinedReceivers) {
        this.predefinedReceivers = predefinedReceivers;
    }

    public String getAgentDefinitionId() {
        return agentDefinitionId;
    }

    public void setAgentDefinitionId(String agentDefinitionId) {
        this.agentDefinitionId = agentDefinitionId;
    }

    public String getDeadlineAction() {
        return deadlineAction;
    }

    public void setDeadlineAction(String deadlineAction) {
        this.deadlineAction = deadlineAction;
    }

    /**
     * Returns null when no duration was set, so callers must check before unboxing to int.
     */
    @IgnoreWSCheck
    public Integer getPlannedDuration() {
        return plannedDuration;
    }

    public void setPlannedDuration(Integer plannedDuration) {
        this.plannedDuration = plannedDuration;
    }

    public String getGuiData() {
        return guiData;
    }

    public void setGuiData(String guiData) {
        this.guiData = guiData;
    }

    /**
     * Uses a get prefix for a boolean; JavaBeans accepts this as a read method just as it accepts
     * is.
     */
    public boolean getAutostartRefinement() {
        return autostartRefinement;
    }

    public void setAutostartRefinement(boolean autostartRefinement) {
        this.autostartRefinement = autostartRefinement;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public int getFCFSForSubtasks() {
        return firstComeFirstServedForSubtasks;
    }

    public void setFCFSForSubtasks(int firstComeFirstServedForSubtasks) {
        this.firstComeFirstServedForSubtasks = firstComeFirstServedForSubtasks;
    }

    public String getFinishSubtasksOn() {
        return finishSubtasksOn;
    }

    public void setFinishSubtasksOn(String finishSubtasksOn) {
        this.finishSubtasksOn = finishSubtasksOn;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public boolean isStartTask() {
        return isStartTask;
    }

    public void setStartTask(boolean isStartTask) {
        this.isStartTask = isStartTask;
    }

    /**
     * Parent entries come first, then id, code, name and hierarchy in table order.
     */
    @Override
    protected Iterator<Property> getToStringProperties() {
        return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
    }
}
