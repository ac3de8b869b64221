/*
 * Drives a pool capped at one session whose sessions are dynamic proxies over Fake records, so a
 * test can flip what the server would report and then see what the pool did with the session.
 * newSession numbers sessions by how many were made, which lets a test tell a reused session from
 * a new login by its ID. Each test builds its pool with pool(), starts it for "admin" and closes
 * it; the SEDNAServer from server() only supplies the pool builder and is closed after each test.
 */
package com.sytavia.sedna.clientimpl.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.SessionPool;
import com.sytavia.sedna.client.exception.SessionPoolException;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The session pool of SEDNAServer.newPoolBuilder(): re-login of a session the server no longer
 * knows, and the default on-return check (lending and taking back: SessionJobsTest); sessions come
 * from a fake factory, so no server is needed.
 */
class SessionPoolTest {

  /** State of one fake session. */
  static class Fake {
    /**
     * Flags set by the test (validOnServer, openTransaction) and flags the proxy sets when the
     * pool calls into the session (rolledBack, loggedOut).
     */
    final String id;
    boolean validOnServer = true;
    boolean openTransaction;
    boolean rolledBack;
    boolean loggedOut;

    Fake(String id) {
      this.id = id;
    }
  }

  /**
   * One Fake per session the factory made, in order of creation; its size is the number of logins.
   */
  private final List<Fake> created = new ArrayList<>();
  private SEDNAServer sedna;

  @BeforeEach
  void server() throws Exception {
    final Properties p = new Properties();
    p.setProperty("com.sytavia.sedna.server", "127.0.0.1");
    // The port comes from a socket closed right away, so no server answers there.
    try (ServerSocket s = new ServerSocket(0)) {
      p.setProperty("com.sytavia.sedna.serverport", String.valueOf(s.getLocalPort()));
    }
    sedna = SEDNAServer.newInstance(p);
  }

  @AfterEach
  void close() {
    sedna.close();
  }

  private SEDNASession newSession(String user) {
    // IDs run session-1, session-2 and so on, from the count before this one is added.
    final Fake fake = new Fake("session-" + (created.size() + 1));
    created.add(fake);
    final Object sessionService = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SessionServiceInt.class},
        (proxy, method, args) -> method.getName().equals("isUserSessionValid") ? fake.validOnServer : null);
    final User u = (User) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {User.class},
        (proxy, method, args) -> method.getName().equals("getLoginName") ? user : null);
    // The proxy implements SEDNASessionBean and is returned as a SEDNASession; calls missing from
    // the switch throw, so any unexpected use by the pool fails the test.
    return (SEDNASession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SEDNASessionBean.class},
        (proxy, method, args) -> {
          switch (method.getName()) {
            case "getSessionID": return fake.id;
            case "getSessionService": return sessionService;
            case "getUser": return u;
            case "hasOpenTransaction": return fake.openTransaction;
            case "isActingOnInstructions": return false;
            case "rollbackTransaction": fake.rolledBack = true; return null;
            case "close": fake.loggedOut = true; return null;
            case "toString": return fake.id;
            // Object methods also reach the handler, so they are answered here by identity instead
            // of falling to the default and throwing.
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            default: throw new UnsupportedOperationException(method.getName());
          }
        });
  }

  private SessionPool pool(List<String> returned, boolean defaultOnReturn) {
    // Min 0, max 1 and no excess: at most one session exists, so a second getSession has to reuse
    // or replace the first.
    var builder = sedna.newPoolBuilder().setName("test").setMinSize(0).setMaxSize(1).setMaxSizeExcess(0)
        .setSessionFactory((server, user) -> newSession(user));
    // With defaultOnReturn the pool's own return check runs and returned is never touched, so the
    // caller may pass null.
    if (!defaultOnReturn) {
      builder.setOnReturnAction(s -> returned.add(s.getSessionID()));
    }
    final SessionPool pool = builder.build();
    pool.start("admin");
    return pool;
  }

  @Test
  void sessionUnknownToTheServerIsReplacedByANewLogin() {
    try (SessionPool pool = pool(new ArrayList<>(), false)) {
      // Closing hands the session back to the pool instead of logging it out.
      pool.getSession("admin").close();
      // The pool now finds session-1 unknown to the server and has to log in again, which makes a
      // second Fake.
      created.get(0).validOnServer = false;
      try (SEDNASession s = pool.getSession("admin")) {
        assertNotEquals("session-1", s.getSessionID());
      }
      assertEquals(2, created.size());
    }
  }

  @Test
  void sessionReturnedWithOpenTransactionIsRolledBackAndLoggedOut() {
    try (SessionPool pool = pool(null, true)) {
      final SEDNASession s = pool.getSession("admin");
      created.get(0).openTransaction = true;
      // Returning a session with an open transaction fails with POOL0003 once the default check
      // has rolled it back and logged it out.
      final SessionPoolException e = assertThrows(SessionPoolException.class, s::close);
      assertEquals(ErrorCode.POOL0003.name(), e.getErrorCode());
      assertTrue(created.get(0).rolledBack);
      assertTrue(created.get(0).loggedOut);
      // The broken session is not reused: the next one is a new login, session-2.
      try (SEDNASession next = pool.getSession("admin")) {
        assertEquals("session-2", next.getSessionID());
      }
    }
  }
}
