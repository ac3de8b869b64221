/*
 * Pool entry that wraps one server session. The session is created by the factory at construction,
 * and again whenever check finds it missing or no longer valid on the server. Borrowers see only a
 * proxy, whose close runs release and hands the entry back instead of logging out. release first
 * runs the optional on-return action, which logs out and drops the session if the action fails,
 * and then calls the pool base class. trulyClose is the real logout.
 */
package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.client.ClientFramewareUtils;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;
import com.sytavia.sedna.services.session.SessionServiceErrorCode;

import de.sytavia.sst.shared.lang.AutoCloseableReference;
import de.sytavia.sst.shared.lang.AutoCloseableWrapper;
import de.sytavia.sst.shared.lang.LangBaseUtils;
import de.sytavia.sst.shared.lang.Supplier1;
import de.sytavia.sst.shared.pool.AbstractPooledElement;

import java.util.function.Consumer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class PooledSession extends AbstractPooledElement implements AutoCloseable {
  private static final Log LOG = LogFactory.getLog(PooledSession.class);

  private final String poolName;
  private SEDNASession session;
  private final Supplier1<SEDNASession, Exception> factory;
  private final Consumer<SEDNASession> onReturn;
  private SEDNASession publicSession;

  PooledSession(final String poolName, final Supplier1<SEDNASession, Exception> factory, Consumer<SEDNASession> onReturn) throws Exception {
    this.poolName = poolName;
    this.factory = factory;
    this.onReturn = onReturn;

    createSession();
  }

  private void createSession() throws Exception {
    // Both fields are cleared before the factory runs. If the factory throws, the entry keeps no
    // stale session, and the next check sees null and tries again.
    publicSession = null;
    session = null;
    session = factory.get();

    // closing the public session returns it to the pool; calls on a returned session are rejected
    publicSession = ClientFramewareUtils.createProxy(session,
      closeAction -> release(),
      operation -> {
        // A usage count of zero means the entry is not currently borrowed. This rejects calls
        // through a proxy that a caller kept after closing it.
        if(usage() == 0)
          throw new IllegalStateException("attempted to call \"" + operation + "\" on the session with ID \"" + session.getSessionID() + "\" returned to the pool", null);
        return operation.call();
      }
    );
  }

  SEDNASession publicSession() {
    return publicSession;
  }

  /**
   * Exceptions from the logout are logged, not rethrown. An INVALID_SESSION server error only
   * means the session was already gone, so it is logged at debug level rather than as a warning.
   */
  public void trulyClose() {
    try {
      if(session != null) {
        if(LOG.isDebugEnabled())
          LOG.debug("logging out session with ID \"" + session.getSessionID() + "\" (pool \"" + poolName + "\")");
        session.close();
        if(LOG.isDebugEnabled())
          LOG.debug("session with ID \"" + session.getSessionID() + "\" logged out (pool \"" + poolName + "\")");
      }
    }
    catch(Exception e) {
      if(e instanceof ServerException && SessionServiceErrorCode.INVALID_SESSION.toString().equals(((ServerException)e).getErrorCode()))
        LOG.debug("session with ID \"" + session.getSessionID() + "\" no longer exists");
      else
        LOG.warn("failed to log out session with ID \"" + session.getSessionID() + "\" (pool \"" + poolName + "\"): " + e.toString(), e);
    }
  }

  /**
   * Asks the server whether the session is still valid for its user's login name. If not, the
   * session is dropped and recreated. Errors from that call or from the factory propagate to the
   * caller.
   */
  void check() throws Exception {
    if(session != null) {
      if(((SessionServiceInt)session.getSessionService()).isUserSessionValid(session.getUser().getLoginName(), session.getSessionID())) {
        if(LOG.isTraceEnabled())
          LOG.trace("session with ID \"" + session.getSessionID() + "\" in pool \"" + poolName + "\" is valid on the server");
      }
      else {
        if(LOG.isDebugEnabled())
          LOG.debug("session with ID \"" + session.getSessionID() + "\" in pool \"" + poolName + "\" no longer valid on the server, triggering a re-login ...");
        session = null;
      }
    }
    if(session == null)
      createSession();
  }

  @Override
  protected void release() {
    if(LOG.isDebugEnabled()) {
      if(session == null)
        LOG.debug("entry with invalid session returned to the pool \"" + poolName + "\"");
      else
        LOG.debug("session with ID \"" + session.getSessionID() + "\" returned to the pool \"" + poolName + "\"");
    }

    // The on-return step runs before the base-class release. The entry goes back to the pool only
    // after the action has succeeded or the session has been logged out and dropped.
    LangBaseUtils.runAll(RuntimeException.class,
      () -> {
        if(session != null && onReturn != null) {
          // logs out the session unless the on-return action completes
          try(AutoCloseableReference<?, RuntimeException> onError = new AutoCloseableWrapper<>(() -> {
            if(LOG.isDebugEnabled())
              LOG.debug("on-return-action on session with ID \"" + session.getSessionID() + "\" failed, logging out the session ...");
            try {
              session.close();
            }
            finally {
              session = null;
              publicSession = null;
            }
          })) {
            onReturn.accept(publicSession);
            // Disarms the cleanup once the action has completed, so the session survives.
            onError.clear();
          }
        }
      },
      () -> super.release()
    );
  }

  @Override
  public void close() {
    release();
  }

  @Override
  public String toString() {
    // Reads the field once, so the null test and the ID come from the same reference even if
    // release nulls the field meanwhile.
    SEDNASession ses = session;
    return ses == null ? "<no session>" : "session[" + ses.getSessionID() + "]";
  }
}
