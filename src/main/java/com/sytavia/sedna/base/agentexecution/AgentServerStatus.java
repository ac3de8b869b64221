/*
 * Two-state server status, active or inactive, with no length constant.
 */
package com.sytavia.sedna.base.agentexecution;

public enum AgentServerStatus {
    ACTIVE,
    INACTIVE;
}
