package de.sytavia.doxis4.agentserver;

/**
 * Am Exception that will be thrown by an agent server if it has not finished it's start up phase and is not ready to
 * deliver agent execution results and agent identification yet.
 *
 */
public class AgentServerNotReadyException extends Exception {
  
  /**
   * Declared by executeAgentSynch and executeAgentAsynch of AgentServerRemote. The message and the
   * cause are both optional.
   */
  public AgentServerNotReadyException() {
  }
  
  public AgentServerNotReadyException(String message) {
    super(message);
  }
  
  public AgentServerNotReadyException(String message, Throwable cause) {
    super(message, cause);
  }
  
  public AgentServerNotReadyException(Throwable cause) {
    super(cause);
  }
}
