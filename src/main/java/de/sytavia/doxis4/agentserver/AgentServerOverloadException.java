package de.sytavia.doxis4.agentserver;

/**
 * Am Exception that will be thrown by an agent server if the volume of execution requests it received reached the
 * limited set by its configuration.
 *
 */
public class AgentServerOverloadException extends Exception {
  /**
   * Within AgentServerRemote, only executeAgentAsynch declares this exception; the synchronous
   * call does not.
   */
  public AgentServerOverloadException() {}

  public AgentServerOverloadException(String message) {
    super(message);
  }

  public AgentServerOverloadException(String message, Throwable cause) {
    super(message, cause);
  }

  public AgentServerOverloadException(Throwable cause) {
    super(cause);
  }
}
