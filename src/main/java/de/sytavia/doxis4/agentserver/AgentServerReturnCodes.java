package de.sytavia.doxis4.agentserver;

/**
 * This class provides some constants, representing return codes used by the AgentServer
 * and its subclasses.
 *
 */
public interface AgentServerReturnCodes {

  /** This return code indicates a success, an (successful) execution */
  public static final int RETURN_CODE_SUCCESS = 0;

  /** This return code indicates that an error occurred */
  public static final int RETURN_CODE_ERROR   = 1;

}
