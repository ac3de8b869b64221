/*
 * Workflow kinds flagged by hasModel: true for BPMN2, STATECHART and DEPENDENCY, and false for the
 * rest through the no-argument constructor.
 */
package com.sytavia.sedna.base.workflow;

public enum WorkflowType {
    BPMN2(true),
    STATECHART(true),
    DEPENDENCY(true),
    AGENT,
    HUMAN_TASK,
    REFERENCED;

    public final boolean hasModel;

    private WorkflowType(boolean hasModel) {
        this.hasModel = hasModel;
    }

    private WorkflowType() {
        this(false);
    }
}
