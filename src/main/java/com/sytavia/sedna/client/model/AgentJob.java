package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.model.workflow.ProcessType;

import java.util.Date;

/**
 * Represents an agent job entity (Sprint: entity type <code>com.sytavia.blueline/processagentjob</code>).
 */
public interface AgentJob extends InformationObject {

    /**
     * Gets the ID of the agent definition.
     * @return the agent definition ID
     */
    String getAgentDefinitionId();

    /**
     * Gets the execution result of this agent instance.
     * @return the agent execution result.
     */
    AgentExecutionResult getAgentExecutionResult();

    /**
     * Lifecycle state such as NEW, STARTED, EXECUTED_SUCCESSFULLY or EXECUTION_DEFERRED.
     */
    AgentJobStatus getAgentJobStatus();

    /**
     * Gets the end date.
     * @return the end date
     */
    Date getEndDate();

    /**
     * Gets the auto restart count.
     * @return the auto restart count
     */
    int getAutoRestartCount();

    /**
     * Gets the execution counter.
     * @return the execution counter
     */
    int getExecutionCount();

    /**
     * Gets the start date.
     * @return the start date
     */
    Date getStartDate();

    boolean isSynchronizedExecution();

    /**
     * Primitive int here, while AgentDefinition and AgentTrigger keep priority as a nullable
     * Integer.
     */
    int getPriority();

    String getGroupId();

    /**
     * Boxed, unlike getPendingPredecessorCount, so null must be handled.
     */
    Integer getSequenceNumber();

    int getPendingPredecessorCount();

    String getTriggerId();

    AgentTrigger getTrigger();

    void setPriority(int priority);

    String getExecutingAgentServerId();

    AgentServer getExecutingAgentServer();

    String getWorkflowTaskIdentification();

    Long getWorkflowTaskNumericId();

    String getWorkflowProcessTypeId();

    ProcessType getWorkflowProcessType();

    /**
     * Tells how the job was created: event, cron, API call, workflow task or deadline watcher.
     */
    AgentJobMetaType getAgentJobMetaType();
}
