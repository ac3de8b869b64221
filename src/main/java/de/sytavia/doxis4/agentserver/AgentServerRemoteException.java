package de.sytavia.doxis4.agentserver;

/**
 * Am Exception that will be thrown by an agent server indicating a technical error that not already caught by the
 * AgentServer. And in other words: The AgentServerRemote is broken.
 *
 */
public class AgentServerRemoteException extends Exception {
  
  /**
   * Declared by every AgentServerRemote call that takes a session ticket, and by
   * getAgentDummyName. The metric getters do not declare it.
   */
  public AgentServerRemoteException() {
  }
  
  public AgentServerRemoteException(String message) {
    super(message);
  }
  
  public AgentServerRemoteException(String message, Throwable cause) {
    super(message, cause);
  }
  
  public AgentServerRemoteException(Throwable cause) {
    super(cause);
  }
}
