/*
 * Runs the session-level client calls against a test server started in-process once for the class
 * and closed after all tests. Tests that count sessions log in an extra observer session and
 * compare its active count before and after, so they assume no other session is opened or closed
 * meanwhile. The timeout test starts a second server with one-second sessions rather than changing
 * the shared one.
 */
package com.sytavia.sedna.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.exception.SessionPoolException;
import com.sytavia.sedna.client.licenseservice.LicenseServiceException;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.Customer;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;


/**
 * The session jobs of the client against the stand-in server: connect and list the customers, log
 * in, change the role and log out, the session pool, a wrong password, the server version, the
 * licence info, the session timeout.
 */
class SessionJobsTest {
  private static StandInFixture standIn;

  @BeforeAll
  static void start() throws Exception {
    // One server and one connected client are shared by all tests.
    standIn = StandInFixture.start();
  }

  @AfterAll
  static void stop() {
    standIn.close();
  }

  @Test
  void connectsAndListsTheCustomers() throws Exception {
    final List<Customer> customers = standIn.sedna.getCustomers();
    // The list must hold exactly one customer, the one configured in the settings.
    assertEquals(List.of(standIn.settings.getCustomer()), customers.stream().map(Customer::getName).collect(Collectors.toList()));
  }

  @Test
  void logsInChangesTheRoleAndLogsOut() throws Exception {
    final List<String> roles = standIn.settings.getRoles();
    // At least two roles must be configured; login takes the first, and changeRole switches to the
    // second.
    final SEDNASession session = standIn.login(roles.get(0));
    assertEquals(roles.get(0), session.getSessionService().getRoleUserIsLoggedIn().getName());
    session.getSessionService().changeRole(roles.get(1));
    assertEquals(roles.get(1), session.getSessionService().getRoleUserIsLoggedIn().getName());
    // The observer is closed by try-with-resources, so it is logged out even when an assertion
    // fails.
    try (SEDNASession observer = standIn.login(null)) {
      final int active = observer.getSessionService().getActiveSessionCount();
      session.close();
      // Closing the session logs it out, so the count drops by exactly one.
      assertEquals(active - 1, observer.getSessionService().getActiveSessionCount());
    }
  }

  @Test
  void poolsSessions() throws Exception {
    try (SEDNASession observer = standIn.login(null)) {
      final int active = observer.getSessionService().getActiveSessionCount();
      // The pool holds at most one session with no excess, so a second borrower must wait; the
      // factory logs in with the default role.
      try (SessionPool pool = standIn.sedna.newPoolBuilder().setName("stand-in").setMinSize(0).setMaxSize(1).setMaxSizeExcess(0)
          .setSessionFactory((server, user) -> standIn.login(null)).build()) {
        // The pool is started before any session is borrowed from it.
        pool.start(standIn.settings.getUser());
        final SEDNASession lent = pool.getSession(standIn.settings.getUser(), 1000);
        final String lentId = lent.getSessionID();
        lent.getSessionService().getRoleUserIsLoggedIn();
        // Closing a borrowed session gives it back to the pool rather than logging it out, since
        // the same id is handed out again below.
        lent.close();
        // a session given back refuses further calls
        assertThrows(IllegalStateException.class, lent::getSessionID);
        try (SEDNASession again = pool.getSession(standIn.settings.getUser(), 1000)) {
          assertEquals(lentId, again.getSessionID());
          again.getSessionService().getRoleUserIsLoggedIn();
          // the only session is lent: the next caller times out
          final SessionPoolException e = assertThrows(SessionPoolException.class, () -> pool.getSession(standIn.settings.getUser(), 200));
          assertEquals(ErrorCode.POOL0002.name(), e.getErrorCode());
        }
        // While the pool is open, its one session counts as one extra active session.
        assertEquals(active + 1, observer.getSessionService().getActiveSessionCount());
      }
      // closing the pool logs its session out
      assertEquals(active, observer.getSessionService().getActiveSessionCount());
    }
  }

  @Test
  void refusesAWrongPassword() {
    // The login uses the configured user and customer, so only the password is wrong.
    final ServerException e = assertThrows(ServerException.class, () -> standIn.sedna.getSEDNAServerSession(standIn.settings.getUser(),
        "not the password", null, standIn.settings.getCustomer(), null, standIn.properties(), "stand-in test"));
    assertEquals("ORGA0100I", e.getErrorCode());
  }

  @Test
  void readsTheServerVersion() throws Exception {
    final CsbServerVersion version = standIn.sedna.getCsbServerVersion();
    // The version parts are joined with dots to compare them in one assertion.
    assertEquals("4.2.1", version.getMajorVersion() + "." + version.getMinorVersion() + "." + version.getPatch());
  }

  @Test
  void licenceInfoIsRefused() throws Exception {
    try (SEDNASession session = standIn.login(null)) {
      final LicenseServiceException e = assertThrows(LicenseServiceException.class,
          () -> session.getLicenseService().getLicenseInfo(standIn.settings.getCustomer()));
      assertEquals("LICEN0002E", e.getErrorCode());
    }
  }

  @Test
  void aSessionTimesOutUnlessUsed() throws Exception {
    // A second server with one-second sessions, closed at the end of the try block.
    try (StandInFixture shortSessions = StandInFixture.start(standIn.settings.withSessionTimeout(1))) {
      final SEDNASession idle = shortSessions.login(null);
      final SEDNASession used = shortSessions.login(null);
      // The one-second setting is reported in milliseconds as 1000.
      assertEquals(1000L, used.getSessionTimeout());
      // Four calls 400 ms apart keep used alive, since no gap reaches a second, while idle sits
      // unused for about 1.6 s.
      for (int i = 0; i < 4; i++) {
        Thread.sleep(400);
        used.getSessionService().getRoleUserIsLoggedIn();
      }
      // By then idle has passed its timeout, and its next call is refused with a session error
      // code.
      final ServiceException e = assertThrows(ServiceException.class, () -> idle.getSessionService().getRoleUserIsLoggedIn());
      assertEquals("SESSN0005I", e.getErrorCode());
      assertTrue(used.getSessionService().getRoleUserIsLoggedIn() != null);
    }
  }
}
