/*
 * Wraps a Sedna session in a dynamic proxy that sends a no-argument close() to one handler and
 * every other call to another, and resets a session before it goes back to the pool. Each proxied
 * call is packaged as a Callable that runs the same method on the real session, so handlers can
 * decide when or whether it runs. Resetting either rolls back an open transaction and fails with a
 * pool error, or ends an active act-as mode.
 */
package com.sytavia.sedna.client;

import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.exception.SessionPoolException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

import de.sytavia.sst.shared.lang.Consumer1;
import de.sytavia.sst.shared.lang.Function1;
import de.sytavia.sst.shared.lang.LangBaseUtils;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.lang.Runnable1;
import de.sytavia.sst.shared.lang.TypedAutoCloseable;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Util methods for Sedna client framework.
 */
public class ClientFramewareUtils {

  private static final Log LOG = LogFactory.getLog(ClientFramewareUtils.class);

  /**
   * Creates a proxy for <code>session</code>. A call of <code>close()</code> is handed to <code>onClose</code>, all other calls are
   * handed to <code>onOther</code>; without a handler the call is forwarded to <code>session</code> directly.
   */
  public static SEDNASession createProxy(final SEDNASession session, final Consumer1<Runnable1<ServerException>, ServerException> onClose,
          final Function1<Callable<Object>, Object, Exception> onOther) {
    // The proxy implements SEDNASessionBean, so the cast to SEDNASessionBean in
    // defaultResetSession also works on proxies made here.
    return (SEDNASession) Proxy.newProxyInstance(ClientFramewareUtils.class.getClassLoader(), new Class[] { SEDNASessionBean.class },
            (Object proxy, Method method, Object[] args) -> {
              // Runs the intercepted method on the real session with the original arguments;
              // handlers call it to pass the call through.
              Callable<Object> original = new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                  return LangBaseUtils.invoke(() -> method.invoke(session, args));
                }

                @Override
                public String toString() {
                  // Gives handlers a readable method signature, for example for logging which call
                  // they wrap.
                  return LangBaseUtils.getHumanReadableSignature(method);
                }
              };
              // Only close() with zero parameters is matched; any overload taking arguments goes
              // to onOther.
              if (onClose != null && "close".equals(method.getName()) && method.getParameterTypes().length == 0) {
                // The handler gets a runnable that closes the real session, and any exception from
                // that close is passed to throwTyped with ServerException.
                onClose.accept((Runnable1<ServerException>) () -> {
                  try {
                    original.call();
                  } catch (Exception e) {
                    LangUtils.throwTyped(e, ServerException.class);
                  }
                });
                // The proxy's close() returns null whatever the handler does.
                return null;
              }
              if (onOther != null) {
                return onOther.apply(original);
              } else {
                return original.call();
              }
            });
  }

  /**
   * Default implementation for resetting a session. A potentially open transaction is rolled back and reported with a
   * {@link SessionPoolException}; otherwise an active act-as is stopped.
   */
  public static void defaultResetSession(SEDNASession session) {
    if (session.hasOpenTransaction()) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("open client-transaction on session with ID \"" + session.getSessionID() + "\" returning to the pool; rolling back the transaction ...");
      }

      // The rollback runs as this resource closes while the SessionPoolException propagates; an
      // exception from the rollback is added as a suppressed exception, so callers still get the
      // pool error and the act-as check below is skipped.
      try (
              final TypedAutoCloseable<ServerException> rollback = new TypedAutoCloseable<ServerException>() {
                @Override
                public void close() throws ServerException {
                  session.rollbackTransaction();
                }
              }) {
        throw new SessionPoolException("open client-transaction on session with ID \"" + session.getSessionID() + "\" returning to the pool", null,
                ErrorCode.POOL0003);
      }
    }

    SEDNASessionBean sessionBean = (SEDNASessionBean) session;

    if (sessionBean.isActingOnInstructions()) {
      LOG.warn("session with ID \"" + session.getSessionID() + "\" in act-as mode returning to the pool, resetting ...");
      sessionBean.stopActingOnInstructions();
    }
  }
}
