package com.sytavia.sedna.base.workflow;

/**
 * The task meta type.
 */
public enum TaskMetaType {
    TASK,
    CC,
    // Take care, this is only so in the BPM server. The task check in process is done in task and task group service
    NOTIFICATION;
}
