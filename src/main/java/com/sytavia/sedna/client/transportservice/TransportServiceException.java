package com.sytavia.sedna.client.transportservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/** Transport service exceptions are thrown if something goes wrong with one of
 the transport service methods. */
public class TransportServiceException
    extends ServiceException
{

  /**
   * Keeps the server's error code so callers can branch on the failure category; the other
   * constructor wraps a cause instead.
   */
  public TransportServiceException(String message, ErrorCode errorcode)
  {
    super(message, errorcode);
  }

  public TransportServiceException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
