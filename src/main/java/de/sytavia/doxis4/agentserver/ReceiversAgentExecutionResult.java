package de.sytavia.doxis4.agentserver;

import java.util.HashSet;

/**
 * Execution result of receiver definition agents. The method <code>getWorkbasketIds</code> contains the IDs of the
 * workbaskets of the retrieved receivers.
 *
 */
public class ReceiversAgentExecutionResult extends AgentExecutionResult {
    // version ID for serialization
    private static final long serialVersionUID = -7261968915276207863L;
    // workbasket IDs
    private HashSet<String> workbasketIds;

    /**
     * Constructor requires the execution result, message and workbasket IDs.
     * @param resultCode The result
     * @param executionMessage The execution message
     * @param workbasketIds The workbasket IDs
     */
    public ReceiversAgentExecutionResult(int resultCode, String executionMessage, HashSet<String> workbasketIds) {
        // Goes through the boolean constructor with restartable false. As a result, retryDelay
        // stays null and getOutputParameters returns null.
        super(resultCode, executionMessage, false, null);
        this.workbasketIds = workbasketIds;
    }

    /**
     * Gets the workbasket IDs.
     * @return The IDs.
     */
    public HashSet<String> getWorkbasketIds() {
        // Returns the stored set itself, so a caller's changes alter this result. It may be null.
        return workbasketIds;
    }

    /**
     * Sets new workbasket IDs.
     * @param workbasketIds The new IDs.
     */
    public void setWorkbasketIds(HashSet<String> workbasketIds) {
        this.workbasketIds = workbasketIds;
    }
    
    @Override
    public String toString() {
        // restartable, retryDelay and the output parameters are not part of this text.
        return "ReceiversAgentExecutionResult{" +
            "workbasketIds='" + workbasketIds + '\'' +
            ", resultCode=" + getResultCode() +
            ", executionMessage='" + getExecutionMessage() + '\'' + '}';
    }  
}
