package de.sytavia.doxis4.agentserver;

/**
 * Am Exception that will be thrown by an agent server if it has received a shutdown request and hence is currently
 * busy with shutting down.
 *
 */
public class AgentServerShutdownInProgressException extends Exception {
  
  /**
   * Kept apart from AgentServerRemoteException. halt does not declare it, while shutdown, both
   * execute calls and getAgentDummyName do.
   */
  public AgentServerShutdownInProgressException() {
  }
  
  public AgentServerShutdownInProgressException(String message) {
    super(message);
  }
  
  public AgentServerShutdownInProgressException(String message, Throwable cause) {
    super(message, cause);
  }
  
  public AgentServerShutdownInProgressException(Throwable cause) {
    super(cause);
  }
}
