package de.sytavia.doxis4.agentserver;

/**
 * Am Exception that will be thrown by an agent server if a credential validation ended with negative result or some
 * technical special difficulties made a check not possible.
 *
 */
public class CredentialCheckException extends Exception {
  
  /**
   * Declared only by the two execute calls of AgentServerRemote. It covers both a failed check and
   * a check that could not be made.
   */
  public CredentialCheckException() {
  }
  
  public CredentialCheckException(String message) {
    super(message);
  }

  public CredentialCheckException(String message, Throwable cause) {
    super(message, cause);
  }

  public CredentialCheckException(Throwable cause) {
    super(cause);
  }
}
