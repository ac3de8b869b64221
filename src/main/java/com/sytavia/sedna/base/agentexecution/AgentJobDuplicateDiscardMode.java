/*
 * Lists five duplicate-discard modes for agent jobs, with a 20-character length constant.
 */
package com.sytavia.sedna.base.agentexecution;

public enum AgentJobDuplicateDiscardMode {
    DISABLED,
    AGENT,
    TRIGGER,
    AGENT_AND_VERSION,
    TRIGGER_AND_VERSION;

    public static final int MAX_LENGTH=20;
}
