/*
 * Distinguishes Java agents from script agents, with a 20-character length constant.
 */
package com.sytavia.sedna.base.agentexecution;

public enum AgentTechnologyType {
    JAVA,
    SCRIPT;

    public static final int MAX_LENGTH=20;
}
