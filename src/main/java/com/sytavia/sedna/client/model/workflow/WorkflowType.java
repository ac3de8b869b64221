/*
 * Kinds of workflow, from BPMN2 and statechart models to human tasks and referenced ones.
 */
package com.sytavia.sedna.client.model.workflow;

public enum WorkflowType {
    BPMN2,
    STATECHART,
    DEPENDENCY,
    AGENT,
    HUMAN_TASK,
    REFERENCED
}
