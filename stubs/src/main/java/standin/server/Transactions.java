package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.ws.TransactionServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.TransferServiceErrorCode;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.cxf.message.Message;
import org.apache.cxf.phase.PhaseInterceptorChain;
import org.apache.cxf.transport.http.AbstractHTTPDestination;

/**
 * The client transactions of the stand-in for the server (used for tests and trials). The
 * transaction service takes no ticket: a transaction belongs to the client's HTTP session, which
 * the stand-in hands out as a cookie when a transaction begins and which the client's connection
 * sends with every later call. While a session's transaction is open, the {@link Store} journals
 * what the session's calls change (the object an id held before, or none; before a change made to
 * a stored object in place, as the generic update makes it, a copy of it); a rollback puts that
 * back, a commit drops the journal. Transactions with a timeout are not offered.
 */
final class Transactions {
  /** The cookie of the HTTP session. */
  private static final String COOKIE = "JSESSIONID";

  /** The journals of the open transactions, by HTTP session. */
  private final Map<String, Map<String, Object>> open = new HashMap<>();

  Transactions(Dispatcher dispatcher) {
    final Store store = dispatcher.store;
    store.journalWith(() -> open.get(httpSession(false)));
    final Class<?> t = TransactionServiceWS.class;
    dispatcher.register(t, "beginTransaction", call -> {
      final String session = httpSession(true);
      if (open.containsKey(session)) throw fault(TransferServiceErrorCode.TRANSACTION_ALREADY_ACTIVE, "A transaction is already active.");
      open.put(session, new HashMap<>());
      return null;
    });
    dispatcher.register(t, "commitTransaction", call -> {
      end(TransferServiceErrorCode.NO_ACTIVE_TRANSACTION_ON_COMMIT);
      return null;
    });
    dispatcher.register(t, "commitTransaction2", call -> {
      end(TransferServiceErrorCode.NO_ACTIVE_TRANSACTION_ON_COMMIT);
      return new Date();
    });
    dispatcher.register(t, "rollbackTransaction", call -> {
      store.restore(end(TransferServiceErrorCode.NO_ACTIVE_TRANSACTION));
      return null;
    });
  }

  /** Ends the transaction of the call's HTTP session and gives its journal; without one, the error of the code. */
  private Map<String, Object> end(TransferServiceErrorCode none) throws SednaWSException {
    final Map<String, Object> journal = open.remove(httpSession(false));
    if (journal == null) throw fault(none, "There is no active transaction.");
    return journal;
  }

  private static SednaWSException fault(TransferServiceErrorCode code, String message) {
    return Faults.fault("TransferService", code, message);
  }

  /**
   * The HTTP session of the current call, from its cookie; without one a new one (its cookie set
   * on the answer) or null.
   */
  private static String httpSession(boolean create) {
    final Message message = PhaseInterceptorChain.getCurrentMessage();
    if (message == null) return null;
    final HttpServletRequest request = (HttpServletRequest) message.get(AbstractHTTPDestination.HTTP_REQUEST);
    if (request.getCookies() != null) {
      for (final Cookie cookie : request.getCookies()) {
        if (COOKIE.equals(cookie.getName())) return cookie.getValue();
      }
    }
    if (!create) return null;
    final String session = Store.newId();
    ((HttpServletResponse) message.get(AbstractHTTPDestination.HTTP_RESPONSE)).addHeader("Set-Cookie",
        COOKIE + "=" + session + "; Path=" + StandInServer.BASE_PATH);
    return session;
  }
}
