package com.sytavia.sedna.base.workflow;

public enum TaskMetaStatus {

    /**
     * Means the receiver has seen the task.
     */
    SEEN;
}
