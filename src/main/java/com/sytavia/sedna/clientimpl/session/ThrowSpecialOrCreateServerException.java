/*
 * Sorts a Throwable into three cases. A CommunicationTimeoutException is thrown straight away, a
 * ServerException is returned unchanged, and anything else is wrapped in a new ServerException
 * whose message is the cause's toString. All callers share one lazily created instance.
 */
package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.client.exception.CommunicationTimeoutException;
import com.sytavia.sedna.client.exception.ServerException;

/**
 * Tries to throw special type of Exception(s) or creates a ServerException out of an arbitrary Throwable.
 */
class ThrowSpecialOrCreateServerException {
  private static ThrowSpecialOrCreateServerException instance;

  /**
   * Protected, so a subclass can change how other throwables are wrapped.
   */
  protected ServerException create(Throwable cause) {
    return new ServerException(cause.toString(), cause);
  }

  public ServerException process(Throwable cause) {
    if(cause instanceof CommunicationTimeoutException)
      throw (CommunicationTimeoutException)cause;
    if(cause instanceof ServerException)
      return (ServerException)cause;
    return create(cause);
  }

  /**
   * The method is synchronized, so concurrent first calls still create only one instance.
   */
  public static synchronized ThrowSpecialOrCreateServerException getInstance() {
    if(instance == null)
      instance = new ThrowSpecialOrCreateServerException();
    return instance;
  }
}
