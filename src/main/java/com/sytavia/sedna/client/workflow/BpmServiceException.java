package com.sytavia.sedna.client.workflow;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/** Exception class for Bpm Services errors. */
public class BpmServiceException
    extends ServiceException
{

  /**
   * Fixed so serialized instances stay compatible across rebuilds of this class.
   */
  private static final long serialVersionUID = -7424304212248260486L;

  /** Creates a new Bpm Service exception with the specified error code and message.
   
   @param message
              the description of the error
   @param errorCode
              the category of the error */
  public BpmServiceException(String message, ErrorCode errorCode)
  {
    super(message, errorCode);
  }

  /**
   * Wraps a cause without an error code; use the three-argument constructor when both are known.
   */
  public BpmServiceException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /** Creates a new Bpm Service exception with a cause and an errorCode.
   
   @param message
              the description of the error
   @param errorCode
              the category of the error
   @param cause
              the cause of this exception */
  public BpmServiceException(String message, ErrorCode errorCode, Throwable cause)
  {
    super(message, errorCode, cause);
  }

}
