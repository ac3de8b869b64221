/*
 * Holds the outcome of one agent run: an int result code, a message, a restartable flag, an
 * optional retry delay and a map of output parameters. The second constructor derives the
 * restartable flag from the retry delay. The first sets the flag directly and leaves the delay
 * null. It implements Serializable, so any values put into the output map must also be
 * serializable.
 */
package de.sytavia.doxis4.agentserver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the result of the execution of an expert agent. It encapsulates the execution result state,
 * together with a message and a flag indicating if the execution is re-startable.
 *
 */
public class AgentExecutionResult implements Serializable {
    private int resultCode;
    private String executionMessage;
    private boolean restartable;
    private Long retryDelay;
    private HashMap<String, Object> outputParameters;
  
    public AgentExecutionResult(int resultCode, String executionMessage, boolean restartable, HashMap<String, Object> outputParameters) {
      this.resultCode = resultCode;
      this.executionMessage = executionMessage;
      this.restartable = restartable;
      this.outputParameters = outputParameters;
    }

    public AgentExecutionResult(int resultCode, String executionMessage, Long retryDelay, HashMap<String, Object> outputParameters) {
      this.resultCode = resultCode;
      this.executionMessage = executionMessage;
      this.outputParameters = outputParameters;
      this.retryDelay = retryDelay;
      // A null delay, or any delay of zero or more, counts as restartable; only a negative delay
      // such as -1 makes isRestartable() return false.
      this.restartable = (retryDelay == null || retryDelay >= 0L);
    }
    
  
    public int getResultCode() {
      return this.resultCode;
    }
  
    @Deprecated
    public String getErrorMessage() {
      return executionMessage;
    }

    public String getExecutionMessage() {
      return executionMessage;
    }
  
    public boolean isRestartable() {
      return restartable;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made by a caller show up in
     * this result.
     */
    public Map<String, Object> getOutputParameters() {
      return outputParameters;
    }

    public Long getRetryDelay() {
        return retryDelay;
    }

    /**
     * This does not recompute restartable, which keeps the value set by the constructor.
     */
    public void setRetryDelay(Long retryDelay) {
        this.retryDelay = retryDelay;
    }

    @Override
    public String toString() {
        // The retry delay is left out of this text.
        return "AgentExecutionResult{" +
            "executionMessage='" + executionMessage + '\'' +
            ", resultCode=" + resultCode +
            ", restartable=" + restartable +
            ", outputParameters=" + outputParameters +
            '}';
    }
}
