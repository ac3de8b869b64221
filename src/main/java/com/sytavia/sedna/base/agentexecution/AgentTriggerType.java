/*
 * Lists event and cron agent triggers, with a 20-character length constant.
 */
package com.sytavia.sedna.base.agentexecution;

public enum AgentTriggerType {
    EVENT,
    CRON;

    public static final int MAX_LENGTH=20;
}
